/*
 * Shows a paged, searchable list of tournaments fetched through ApiClient under the tag
 * "get_association", with pull-to-refresh and load-more. onCreateView only binds views and creates
 * an empty list. Requests start from onRefresh, searchTournaments or onLoadMoreRequested, and all
 * of them go through loadTournaments. Its callback creates the adapter on the first successful
 * response, then either replaces or appends rows. canLoadMore, response and tournaments are shared
 * between the request side and the callback: canLoadMore is false while a request is in flight,
 * and response carries the page cursor for the next load-more.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.google.gson.JsonArray;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.analytics.ApiConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

  @BindView(com.norvirex.norvirex.R.id.recycle_tournament)
  public RecyclerView mRecycleView;
  @BindView(R.id.progressBar)
  public ProgressBar progressBar;
  @BindView(R.id.txt_error)
  public TextView txt_error;
  @BindView(R.id.mainLayoutForTab)
  public RelativeLayout mainRel;
  @BindView(R.id.btnRetry)
  public Button btnRetry;
  @BindView(R.id.layoutNoInternet)
  public View vHide;
  @BindView(R.id.swipeLayout)
  public SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * Last successful response. Its page supplies the next page number and datetime for load-more,
   * and hasPage() decides whether more pages can follow.
   */
  public BaseResponse response;
  /**
   * Backing list handed to the adapter when it is created; an empty list after a response makes
   * the no-moments text appear.
   */
  public ArrayList<TournamentModel> tournaments;
  public TournamentAdapter adapter;
  /**
   * Starts false so the first load shows the progress bar. It is cleared when a request starts and
   * set back to true on every callback path (error, success, and JSON failure), so load-more never
   * overlaps a running request.
   */
  public boolean canLoadMore;
  /**
   * Sent as a string to getAssociationList; set in onCreateView and replaced by searchTournaments.
   */
  public int listId;
  /**
   * Search text sent with every request, including refresh and load-more; stays null until
   * searchTournaments sets it.
   */
  public String query = null;
  /**
   * Rebuilt from the response filter on each successful response with non-null data; read through
   * getFilter().
   */
  public JSONObject filter;


  public TournamentListFragment() {
  }

  @Override
  public void onRefresh() {
    // Null page and datetime request the first page, and refresh=true replaces existing rows
    // rather than appending.
    loadTournaments(null, null, true, listId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.activity_moment, container, false);
    ButterKnife.bind(this, rootView);
    // Each view creation resets listId to ASSOCIATION_ID, replacing any id stored by an earlier
    // searchTournaments call.
    listId = ApiConstants.ASSOCIATION_ID;
    // searchTournaments only starts a load while this layout is not visible, so hiding it here
    // allows searches to load.
    vHide.setVisibility(View.GONE);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
        com.norvirex.norvirex.R.color.green_background_color,
        com.norvirex.norvirex.R.color.orange_dark,
        com.norvirex.norvirex.R.color.blue);
    // Padding is in raw pixels, not dp.
    mRecycleView.setPadding(15, 15, 15, 15);
    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    mRecycleView.setLayoutManager(mLayoutManager);
    tournaments = new ArrayList<>();
    return rootView;
  }

  @Override
  public void onLoadMoreRequested() {
    AppLogger.log("LOAD MORE " + canLoadMore);
    // Load the next page only when no request is running and the last response reports a next
    // page; the cursor is that page's next page number and datetime.
    if (canLoadMore && response != null && response.hasPage() && response.getPage()
        .hasNextPage()) {
      loadTournaments(response.getPage()
          .getNextPage(), response.getPage()
          .getDatetime(), false, listId);
    } else {
      // Otherwise load-more is ended after 1500 ms on the current thread's looper; adapter must
      // already exist by then.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          adapter.loadMoreEnd(true);
        }
      }, 1500);
    }
  }

  @Override
  public void onStop() {
    // Uses the same tag as the request in loadTournaments, so a running list request is dropped
    // when the fragment stops and its callback does not run against stopped views.
    ApiClient.cancelRequest("get_association");
    super.onStop();
  }

  public JSONObject getFilter() {
    return filter;
  }

  /**
   * nextPage and dateTime are null for the first page. refresh only matters once the adapter
   * exists: true replaces all rows, false appends. iListId is sent as a string together with the
   * current query.
   */
  public void loadTournaments(Long nextPage, Long dateTime, boolean refresh, int iListId) {
    // The spinner appears only if canLoadMore is false, meaning before the first response or while
    // another request is running. Clearing the flag next makes onLoadMoreRequested a no-op until
    // the callback returns.
    if (!canLoadMore) {
      progressBar.setVisibility(View.VISIBLE);
    }
    canLoadMore = false;
    txt_error.setVisibility(View.GONE);
    ApiCallback callback = new ApiCallback() {
      @Override
      public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        progressBar.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        // On error, load-more is re-enabled and ended. If rows are already shown, they are kept
        // and no message appears; only an empty list is swapped for the error text.
        if (errorResponse != null) {
          canLoadMore = true;
          AppLogger.log("err " + errorResponse);
          mSwipeRefreshLayout.setRefreshing(false);
          if (adapter != null) {
            adapter.loadMoreEnd(true);
          }

          if (getTournaments().size() > 0) {
            return;
          }

          txt_error.setText(errorResponse.getMessage());
          txt_error.setVisibility(View.VISIBLE);
          mRecycleView.setVisibility(View.GONE);
        } else {
          // Stored before parsing so the getResponse() page checks below see this page.
          setResponse(baseResponse);
          ArrayList<TournamentModel>  tempList = new ArrayList<>();
          AppLogger.log("getAssociationList " + baseResponse);
          // Gson array, re-parsed into org.json at the next steps.
          JsonArray data = (JsonArray) baseResponse.getData();
          txt_error.setVisibility(View.GONE);
          if (data != null)
          {
            try {
              // If getFilter() returns null, String.valueOf gives "null", which JSONObject
              // rejects. Control then jumps to the catch, and no row from this page is added.
              filter = new JSONObject(String.valueOf(baseResponse.getFilter()));
              JSONArray jsonArrayContent = new JSONArray(data.toString());
              // Any element that is not a JSON object throws into the catch, so one bad element
              // discards the whole page.
              for (int i = 0; i < jsonArrayContent.length(); i++) {
                JSONObject tournamentObject = jsonArrayContent.getJSONObject(i);
                TournamentModel tournament = new TournamentModel(tournamentObject);
                tempList.add(tournament);
              }

              // First successful response: the adapter is built over getTournaments(), and the
              // click and load-more listeners are attached once.
              if (adapter == null)
              {
                getTournaments().addAll(tempList);
                adapter = new TournamentAdapter(getActivity(),com.norvirex.norvirex.R.layout.raw_tournament, getTournaments());
                adapter.notificationEnabled = true;
                adapter.setEnableLoadMore(true);
                mRecycleView.setAdapter(adapter);
                mRecycleView.addOnItemTouchListener(new OnItemClickListener() {
                  @Override
                  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // A tap on the notification icon needs a logged-in user; otherwise only the
                    // login message is shown.
                    if (view.getId() == com.norvirex.norvirex.R.id.imgNotification) {
                      if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                      } else {
                        if (TournamentListFragment.this.adapter != null
                            && TournamentListFragment.this.adapter.getData().size() > 0) {
                          TournamentModel tournamentModel = TournamentListFragment.this.adapter.getData().get(position);
                          Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                          // Extra keys must match what NotificationSettingsActivityKt reads;
                          // canChagne is true for every tournament type except 3.
                          intent.putExtra("match_id", -1);
                          intent.putExtra("tournament_id", tournamentModel.getTournamentId());
                          intent.putExtra("type", "tournaments");
                          intent.putExtra("canChagne", (tournamentModel.getType() != 3));
                          startActivity(intent);
                          AppUtils.setFlag(getActivity(), (true));
                        }
                      }
                    }
                  }

                  @Override
                  public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    // A negative position or empty data is ignored, so no activity starts.
                    if (adapter1 != null && adapter1.getData().size() > 0 && position >= 0 ) {
                      Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                      intent.putExtra("tournamentId", ((TournamentModel) adapter1.getData().get(position)).getTournamentId());
                      startActivity(intent);
                    }
                  }
                });
                // Routes the adapter's load-more events to onLoadMoreRequested.
                adapter.setOnLoadMoreListener(TournamentListFragment.this, mRecycleView);
                // A response with no page has nothing further to load, so load-more ends at once.
                if (getResponse() != null && !getResponse().hasPage()) {
                  adapter.loadMoreEnd(true);
                }
              }
              else
              {
                if (refresh)
                {
                  // Both the adapter data and getTournaments() are cleared and refilled, so the
                  // empty check at the end counts only the new page.
                  adapter.getData().clear();
                  getTournaments().clear();
                  getTournaments().addAll(tempList);
                  adapter.setNewData(tempList);
                  adapter.setEnableLoadMore(true);
                }
                else
                {
                  adapter.addData(tempList);
                  adapter.loadMoreComplete();
                }
                // A nextPage of 0 marks the last page. For example, a response with nextPage 0
                // ends load-more, so scrolling to the bottom does not trigger another request.
                if (getResponse() != null && getResponse().hasPage() && getResponse().getPage().getNextPage() == 0) {
                  adapter.loadMoreEnd(true);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
              // The adapter shows load failure; execution still continues below, which resets the
              // refresh spinner and canLoadMore.
              if (adapter != null) {
                adapter.loadMoreFail();
              }
            }
          }
          else
          {
            // Null data leaves existing rows in place but shows the no-moments message.
            txt_error.setText(getString(com.norvirex.norvirex.R.string.error_no_moments));
            txt_error.setVisibility(View.VISIBLE);
          }
          mSwipeRefreshLayout.setRefreshing(false);
          canLoadMore = true;

          // Also covers a successful response whose array was empty or failed to parse before the
          // first rows arrived.
          if (getTournaments().size() == 0) {
            txt_error.setText(getString(com.norvirex.norvirex.R.string.error_no_moments));
            txt_error.setVisibility(View.VISIBLE);
          }
        }
      }
    };

    // query may be null; nextPage and dateTime are null for a first-page request.
    ApiClient.request("get_association", NorviRex.apiService.getAssociationList(AppUtils.getUserId(getActivity()),
        NorviRex.getInstance().getAccessToken2(), String.valueOf(iListId),query, nextPage, dateTime), callback);
  }

  public ArrayList<TournamentModel> getTournaments() {
    return tournaments;
  }

  public void setResponse(BaseResponse response) {
    this.response = response;
  }

  public BaseResponse getResponse() {
    return response;
  }

  /**
   * Stores the query and list id even when no load is started, so the next refresh and load-more
   * use them.
   */
  public void searchTournaments(int listId, String searchText) {
    query = searchText;
    this.listId = listId;
    // Loads only while the no-internet layout is hidden; refresh=true replaces the current rows.
    if (vHide.getVisibility() != View.VISIBLE)
      loadTournaments(null, null, true, listId);
  }
}
