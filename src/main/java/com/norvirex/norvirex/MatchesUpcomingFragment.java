/*
 * Loads a paged list of upcoming matches from the server and shows it in a RecyclerView, or shows
 * an empty or error view when there is nothing to list. Every load goes through loadMatches, which
 * sends one "get_matches" request. applyFilters, loadWithDelay, onRefresh, onResume and
 * onLoadMoreRequested all call it, passing different page cursors and flags. Its callback builds
 * the adapter on the first success, and after that either replaces the list or appends a page.
 * isLoading, isDataLoaded and lastResponse are the shared state that blocks overlapping requests
 * and supplies the cursor for the next page, and onStop cancels any pending request.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.boost.listener.LiveMatchResumer;
import app.boost.listener.MatchItemListener;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the upcoming-matches list. Pages are fetched on demand, and a pull-to-refresh reloads from
 * the first page. Item taps open the match info screen or hand the match to matchActionHelper,
 * depending on NorviRex.getInstance().isUserMissing().
 */
public class MatchesUpcomingFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MatchItemListener {

    /**
     * Assigned by ButterKnife.bind in onCreateView, so every view field is unset before that call.
     */
    @BindView(com.norvirex.cau.R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.cau.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.btnAction)
    public Button btnAction;
    /**
     * "-1" stands for no association. It is sent with each request and also picks the filter-style
     * blank state in updateEmptyView.
     */
    public String associationId = "-1";
    /**
     * Set on an item tap when isUserMissing() is false, and read later by handleFinishActivity to
     * get the tournament to open.
     */
    public MultipleMatchItem selectedMatch;
    /**
     * Static, so it is shared by every instance. Each onCreateView replaces it, and onDestroy
     * releases it only if it is still the helper this instance installed.
     */
    public static LiveMatchResumer matchActionHelper;
    /**
     * Keeps the helper this instance created, so that onDestroy can tell whether the shared static
     * still points to it.
     */
    private LiveMatchResumer ownMatchActionHelper;

    /**
     * Created empty in onCreateView, and the adapter is first built over this list, so loadMatches
     * must not run before onCreateView.
     */
    public ArrayList<MultipleMatchItem> matchList;
    public MyMatchesAdapter adapter;
    /**
     * True from the start of a request until its callback has finished. Refresh, load-more and the
     * resume reload all do nothing while it is set.
     */
    public boolean isLoading = false;
    /**
     * The most recent successful response. Its page info is the cursor that onLoadMoreRequested
     * sends for the next page.
     */
    public BaseResponse lastResponse;
    /**
     * Cleared while a request is in flight and set again by the callback on both success and
     * error.
     */
    public boolean isDataLoaded;
    /**
     * These hold the filters of the last loadMatches call, so refresh, resume and load-more repeat
     * the same query.
     */
    public String groundFilter = null;
    public String teamFilter = null;
    public String matchTypeFilter = null;
    public String seriesFilter = null;
    public String statusFilter = null;

    /**
     * Stores the association, ground and team filters, then reloads from the first page after 300
     * ms. Match type, series and status are passed as null, and loadMatches stores those nulls, so
     * those filters are cleared. isTeamFiltersApplied becomes needToClearData.
     */
    public void applyFilters(String associationId, String groundFilter, String teamFilter, boolean isTeamFiltersApplied) {
        this.associationId = associationId;
        this.groundFilter = groundFilter;
        this.teamFilter = teamFilter;

        loadWithDelay(null, null, null, isTeamFiltersApplied);
    }

    /**
     * A null matchIdNextPage and datetime request the first page, and the values from lastResponse
     * request the next one. With showProgressBar true the result replaces the list, and with false
     * it is appended. needToClearData is only read on failure.
     */
    public void loadMatches(final String matchTypeId, String seriesId, String status, Long matchIdNextPage, Long datetime,
                            final boolean showProgressBar, final boolean needToClearData) {
        // Saved before the request so that later reloads reuse these values even if this request
        // fails.
        matchTypeFilter = matchTypeId;
        seriesFilter = seriesId;
        statusFilter = status;

        // The spinner is shown only when no load has finished since the last reset, so appending a
        // page does not cover the list.
        if (!isDataLoaded)
            progressBar.setVisibility(View.VISIBLE);
        isDataLoaded = false;
        isLoading = true;
        updateEmptyView(false, "");

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse response) {

                // The response can arrive after the fragment has been detached, when getString and
                // the views can no longer be used.
                if (getActivity() == null || !isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    //failed
                    isDataLoaded = true;
                    isLoading = false;
                    AppLogger.log("getUpcomingMatches err " + errorResponse);
                    String errorMessage = getString(R.string.error_upcoming_matches);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null)
                        adapter.loadMoreFail();
                    // A failed reload that asked to clear data empties the list, so results from
                    // the old filters do not stay on screen.
                    if (needToClearData) {
                        matchList.clear();
                        if (adapter != null) {
                            adapter.setNewData(matchList);
                        }
                    }

                    // The server's message is shown on a full reload or when the list is empty. A
                    // failed page append that still has items keeps the list and relies on
                    // loadMoreFail instead.
                    if (showProgressBar || matchList.size() <= 0) {
                        errorMessage = errorResponse.getMessage();
                        updateEmptyView(true, errorMessage);
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }

                // Saved before parsing, so the paging cursor is updated even if parsing later
                // throws.
                lastResponse = response;

                ArrayList<MultipleMatchItem> items = new ArrayList<>();

                // The cast assumes the payload is a JSON array. The data is then turned into a
                // string and parsed again as an org.json array so MultipleMatchItem can read it.
                JsonElement matchesArray = (JsonArray) response.getData();

                try {
                    updateEmptyView(false, "");
                    JSONArray matchArray = new JSONArray(matchesArray.toString());

                    AppLogger.log("getUpcomingMatches " + matchesArray);
                    for (int i = 0; i < matchArray.length(); i++) {

                        JSONObject v = matchArray.getJSONObject(i);

                        MultipleMatchItem item = new MultipleMatchItem(v);

                        items.add(item);
                    }

                    // The first success builds the adapter over matchList and registers the tap
                    // listener and load-more listener exactly once. Every later response takes the
                    // else branch.
                    if (adapter == null) {
                        matchList.addAll(items);
                        adapter = new MyMatchesAdapter(getActivity(), matchList, false);
                        adapter.setEnableLoadMore(true);

                        recyclerView.setAdapter(adapter);
                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                                // Ignores taps that arrive before there is data or after the
                                // fragment has lost its activity.
                                if (!(adapter != null && adapter.getData().size() > 0 && position >= 0
                                        && getActivity() != null)) {
                                    return;
                                }
                                Intent intent;
                                // When isUserMissing() is true, the tap opens the match info
                                // screen with the match and team ids. Otherwise the match goes to
                                // the shared static helper.
                                if (NorviRex.getInstance().isUserMissing()) {
                                    intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                    intent.putExtra("matchId", MatchesUpcomingFragment.this.adapter.getData().get(position).getMatchId());
                                    intent.putExtra("team1", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamA());
                                    intent.putExtra("team2", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamB());
                                    intent.putExtra("team_A", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamAId());
                                    intent.putExtra("team_B", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamBId());
                                    intent.putExtra("tournament_id", MatchesUpcomingFragment.this.adapter.getData().get(position).getTournamentId());
                                    startActivity(intent);
                                } else {

                                    selectedMatch = ((MultipleMatchItem) adapter.getData().get(position));
                                    // The static can be null if the instance that installed it was
                                    // destroyed, or it can belong to a newer instance.
                                    if (matchActionHelper != null) {

                                        matchActionHelper.resumeScoringScreen(position, MatchesUpcomingFragment.this.adapter.getData().get(position).getMatchId(), null, MatchesUpcomingFragment.this.adapter.getData().get(position));
                                    }
                                }
                            }
                        });

                        adapter.setOnLoadMoreListener(MatchesUpcomingFragment.this,
                                recyclerView);

                        // A response with no page info means there are no further pages, so
                        // load-more is ended straight away.
                        if (lastResponse != null && !lastResponse.hasPage())
                            adapter.loadMoreEnd(true);

                    } else {
                        // A full reload clears the adapter data and sets the new items. matchList
                        // is refilled as well, so the empty check below sees the new count.
                        // Load-more is enabled again in case an earlier loadMoreEnd turned it off.
                        if (showProgressBar) {
                            adapter.getData().clear();
                            matchList.clear();
                            matchList.addAll(items);
                            adapter.setNewData(items);

                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData(items);
                            adapter.loadMoreComplete();
                        }

                        // A next page of 0 marks the last page. For example, if getNextPage()
                        // returns 0 after this append, loadMoreEnd(true) stops further requests.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mSwipeRefreshLayout.setRefreshing(false);
                isDataLoaded = true;

                // A successful response with no matches shows the default message in the empty
                // view.
                if (matchList.size() == 0) {
                    String errorMessage = getString(R.string.error_upcoming_matches);
                    updateEmptyView(true, errorMessage);
                }
                // Cleared last, so refresh and load-more stay blocked until all of the UI updates
                // above are done.
                isLoading = false;
            }
        };

        // The request is tagged "get_matches" so that onStop can cancel it. A null match type is
        // sent as "-1".
        ApiClient.execute("get_matches", NorviRex.apiService.getMatches(AppUtils.getUserId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), 2, -1, -1, (matchTypeId
                        == null ? String.valueOf(-1)
                        : matchTypeId), teamFilter, associationId, status, seriesId, null, null, groundFilter, String.valueOf(2), matchIdNextPage, datetime,
                false), callback);
    }

    /**
     * Passing false hides the empty view. Passing true shows it with the given message as the
     * title, and the image depends on whether an association is set.
     */
    public final void updateEmptyView(boolean iEmptyView, String errorMessage) {

        if (!iEmptyView) {

            viewEmpty.setVisibility(View.GONE);

        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(errorMessage);

            // Without an association, the view gets a top margin of 10 and the filter-state image.
            // The cast assumes the parent of viewEmpty is a RelativeLayout.
            if (associationId.equalsIgnoreCase("-1")) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                lp.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(lp);
                ivImage.setImageResource(R.drawable.upcoming_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            } else {
                ivImage.setImageResource(R.drawable.upcoming_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Implements MatchItemListener. The helper receives this fragment in onCreateView. Only
     * position is used: the match data is read from the adapter, after checking both bounds.
     */
    @Override
    public void onMatchItemClick(int position, NewsFeed.Match match, MultipleMatchItem model) {

        if (!(adapter != null && adapter.getData().size() > 0 && position >= 0
                && getActivity() != null && position < adapter.getData().size())) {
            return;
        }
        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
        intent.putExtra("matchId", adapter.getData().get(position).getMatchId());
        intent.putExtra("team1", adapter.getData().get(position).getTeamA());
        intent.putExtra("team2", adapter.getData().get(position).getTeamB());
        intent.putExtra("team_A", adapter.getData().get(position).getTeamAId());
        intent.putExtra("team_B", adapter.getData().get(position).getTeamBId());
        intent.putExtra("tournament_id", adapter.getData().get(position).getTournamentId());
        startActivity(intent);
    }

    /**
     * Runs only when the result holds isFinishActivity set to true and the selected match has a
     * tournament id greater than 0. It resets MatchesActivity.filterApplied so onResume does not
     * reload, then opens the tournament screen 10 ms later.
     */
    public final void handleFinishActivity(Intent data) {
        if (data != null && data.hasExtra("isFinishActivity")) {
            if (data.getExtras().getBoolean("isFinishActivity", false)) {
                if (selectedMatch != null && selectedMatch.getTournamentId() > 0) {
                    Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    intent.putExtra("tournamentId", selectedMatch.getTournamentId());
                    MatchesActivity.filterApplied = false;
                    intent.putExtra("extra_show_menu", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent);
                        }
                    }, 10);
                }
            }
        }
    }

    /**
     * Reloads the first page with the stored filters and replaces the list. If a load is already
     * running, the call is ignored, and that running load's callback turns the refresh indicator
     * off.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            loadMatches(matchTypeFilter, seriesFilter, statusFilter, null, null, true, false);
        }
    }

    public MatchesUpcomingFragment() {
    }

    /**
     * Bound to the empty-state image. It does something only when the parent fragment is a
     * MatchesFragmentHome.
     */
    @OnClick(com.norvirex.cau.R.id.ivImage)
    public void filterClicked() {
        if (getActivity() != null && getParentFragment() instanceof MatchesFragmentHome && isAdded()) {
            ((MatchesFragmentHome) getParentFragment()).showFilterPopupFromFeed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Only request code 99 with RESULT_OK is handled, and getActivity() is assumed to be non-null
     * here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLogger.logWithTag("My matches", "onActivityResult");

        switch (requestCode) {
            case 99:
                if (resultCode == getActivity().RESULT_OK) {
                    handleFinishActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and creates matchList, but starts no load. Loading starts from applyFilters,
     * loadWithDelay or onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color
                , R.color.orange_dark, R.color.blue);
        matchList = new ArrayList<>();


        txt_error.setText(getActivity().getString(R.string.error_upcoming_matches));

        // The new helper replaces whatever helper another instance had installed in the shared
        // static.
        ownMatchActionHelper = new LiveMatchResumer(getActivity(), inflater, this);
        matchActionHelper = ownMatchActionHelper;

        if (getArguments() != null) {
            // A fragment opened for an association loads only that association, and
            // pull-to-refresh is turned off for it.
            if (getArguments().getString("association_id") != null) {

                associationId = getArguments().getString("association_id", "-1");
                mSwipeRefreshLayout.setEnabled(false);

            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The helper is cleared only if it is still this instance's, so a helper installed by a
        // newer instance is left alone.
        if (matchActionHelper == ownMatchActionHelper) {
            matchActionHelper = null;
            if (ownMatchActionHelper != null) {
                ownMatchActionHelper.clearState();
            }
        }
        super.onDestroy();
    }

    /**
     * Asks for the next page only when nothing is loading, the last load has finished and the
     * server reported a next page. The cursor comes from lastResponse.
     */
    @Override
    public void onLoadMoreRequested() {

        if (!isLoading && isDataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadMatches(matchTypeFilter, seriesFilter, statusFilter, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);
            return;
        }

        // Otherwise load-more is ended after 1500 ms. The adapter exists at this point because
        // this listener is registered only after it is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.loadMoreEnd(true);
            }
        }, 1500);
    }

    /**
     * When MatchesActivity.filterApplied is set, the list is reloaded 300 ms after resuming,
     * unless a load is running or the activity is gone. The flag is not cleared here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MatchesActivity.filterApplied) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLoading && getActivity() != null) {
                        AppLogger.log("Resume call");
                        loadMatches(matchTypeFilter, seriesFilter, statusFilter, null, null, true, false);
                    }
                }
            }, 300);
        }
    }

    /**
     * Shows the spinner at once and then, after 300 ms, does a full reload from the first page.
     * When needToClearData is false, isDataLoaded is cleared so that loadMatches shows the spinner
     * itself.
     */
    public void loadWithDelay(final String matchTypeId, String seriesId, String status, final boolean needToClearData) {
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLogger.log("setData call");
                if (needToClearData)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    isDataLoaded = false;
                loadMatches(matchTypeId, seriesId, status, null, null, true, needToClearData);
            }
        }, 300);
    }

    @Override
    public void onStop() {
        // Cancels any pending "get_matches" request when the fragment stops.
        ApiClient.cancel("get_matches");
        super.onStop();
    }
}
