/*
 * A fragment that shows one tab of a paged tournament list, where the tab is the "position"
 * argument read in onCreateView. fetchTournaments picks an API call by position and sends it under
 * the tag "get_tournament". Its callback builds the adapter from the first page, then appends or
 * replaces rows on later pages. lastResponse, dataLoaded, tournaments and errorCode are shared by
 * loading, load-more, the empty view and the filter button. Positions 1 and above 4 save their
 * first page to preferences and show it again when a first load fails. Follow buttons flip a
 * tournament's favourite flag through a second request, and onStop cancels any pending list
 * request.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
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
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.search.AnalyticsHelper;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.boost.dialog.ValueCallback;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as both the adapter's load-more listener and the swipe layout's refresh listener, so paging
 * and pull-to-refresh both end up in fetchTournaments with the same position and searchQuery.
 */
public class TournamentFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(com.norvirex.norvirex.R.id.recycle_tournament)
    public RecyclerView recycleTournament;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Stays null until a first page or the cached list arrives, so code that runs before then must
     * not assume an adapter exists.
     */
    public TournamentAdapter tournamentAdapter;
    @BindView(com.norvirex.norvirex.R.id.btnLogin)
    public Button btnLogin;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionSecondary)
    public Button btnActionSecondary;
    /**
     * The tab index from the arguments, or -1 when absent. Positions 0, 2, 3 and 4 each choose an
     * endpoint, and every other value, including -1 and 1, uses the fallback all-tournaments call.
     */
    public int position;
    /**
     * Null until the first successful page. Once set, later responses replace or append rows
     * instead of creating a new adapter, and its page data supplies nextPage and datetime for
     * load-more.
     */
    public BaseResponse lastResponse;
    /**
     * False while a request is in flight, which blocks onLoadMoreRequested from starting a second
     * one. It is also false before the first load, which is when the progress bar is shown.
     */
    public boolean dataLoaded;
    /**
     * Created in onCreateView and handed to the adapter built from the first page.
     */
    public ArrayList<TournamentModel> tournaments;
    public String searchQuery;
    public String status;
    public String filterKey;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.layoutGuestUser)
    public View vHide;
    /**
     * Set from the response's filter object, and only for position 4.
     */
    public JSONObject filter;
    public String associationId;
    /**
     * Starts empty and is filled only by showCachedTournaments. While it is empty, the fallback
     * endpoint gets true as its last argument.
     */
    public String cachedTournamentJson = "";
    /**
     * The code of the last failed first load. The value 1998 picks the search variant of the empty
     * image in updateEmptyView and the search tooltip in filterClicked.
     */
    public int errorCode;
    /**
     * Zero means no pull-to-refresh has run yet, so the first one always goes through.
     */
    public long lastRefreshTime = 0;

    /**
     * Android recreates fragments through a public no-argument constructor, so all settings come
     * from arguments and setters instead.
     */
    public TournamentFragment() {
    }

    /**
     * nextPage and datetime are null for a first load or a refresh. isRefresh matters only once
     * lastResponse is set, where it chooses replacing rows over appending them. query is passed
     * only to the association endpoint (pos 4), and the other endpoints read the searchQuery
     * field.
     */
    public void fetchTournaments(final Long nextPage, final Long datetime, final boolean isRefresh, final int pos, final String query) {
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before the call so that load-more requests arriving during this fetch fall into
        // the end-of-list branch.
        dataLoaded = false;
        updateEmptyView(false, "");
        Call<JsonObject> call;

        // The endpoints are: 0 for the user's tournaments, 2 for all tournaments filtered by
        // status, 3 for favourites (paging only), and 4 for one association's tournaments.
        if (pos == 0) {
            call = NorviRex.apiService.getMyTournaments(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), groupId, searchQuery, filterKey, nextPage, datetime);
        } else if (pos == 2) {
            call = NorviRex.apiService.getAllTournaments(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), groupId, searchQuery, filterKey, this.status, nextPage, datetime, false);
        } else if (pos == 3) {
            call = NorviRex.apiService.getMyFavouriteTournaments(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), nextPage, datetime);
        } else if (pos == 4) {
            call = NorviRex.apiService.getTournamentsByAssociation(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), associationId, query, nextPage, datetime);
        } else {
            // The fallback all-tournaments call, whose last flag is true only while no cached list
            // has been loaded in this fragment.
            call = NorviRex.apiService.getAllTournaments(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), groupId, searchQuery, filterKey, this.status, nextPage, datetime, AppUtils.isEmptyString(cachedTournamentJson));
        }

        // The fixed tag lets onStop cancel this call. A newer fetch uses the same tag, and
        // ApiClient decides how the two are tracked.
        ApiClient.enqueue("get_tournament", call, new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The callback can arrive after the fragment is detached, and getString or view
                // updates would then fail, so it returns early.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recycleTournament.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    dataLoaded = true;
                    Logger.debug("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On an error, rows already shown are kept and the pending load-more is
                    // marked failed.
                    if (tournamentAdapter != null && tournaments.size() > 0) {
                        tournamentAdapter.loadMoreFail();
                    }

                    // With rows already on screen, an error leaves the list untouched and shows no
                    // empty view.
                    if (tournaments.size() > 0) {
                        return;
                    }
                    // Saved for later reads by updateEmptyView and filterClicked.
                    errorCode = errorResponse.getCode();
                    // Position 1 and positions above 4 fall back to the cached list
                    if (pos <= 4 && pos != 1) {
                        recycleTournament.setVisibility(View.GONE);
                        updateEmptyView(true, errorResponse.getMessage());
                    } else {
                        showCachedTournaments(errorResponse.getMessage());
                    }
                } else {
                    ArrayList<TournamentModel> result = new ArrayList<>();
                    Logger.debug("getTournamentList " + baseResponse);

                    // The list payload is cast to a Gson JsonArray. A null payload goes to the "no
                    // tournament" empty view further down.
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    updateEmptyView(false, "");
                    if (jsonArray != null) {
                        try {
                            if (pos == 4) {
                                filter = new JSONObject(String.valueOf(baseResponse.getFilter()));
                            }
                            // Re-parses the Gson array as org.json, because TournamentModel is
                            // built from a JSONObject. A malformed entry throws JSONException, and
                            // the whole page is then dropped.
                            JSONArray tournamentArray = new JSONArray(jsonArray.toString());
                            for (int i = 0; i < tournamentArray.length(); i++) {
                                JSONObject c = tournamentArray.getJSONObject(i);
                                TournamentModel tournamentModel = new TournamentModel(c);
                                result.add(tournamentModel);
                            }
                            // First successful page. The adapter is created over the tournaments
                            // list itself, and load-more is enabled.
                            if (lastResponse == null) {
                                lastResponse = baseResponse;
                                tournaments.addAll(result);

                                // Only the positions that use the cache save it, storing the raw
                                // first page under "pref_tournament_data", which
                                // showCachedTournaments reads back.
                                if (pos > 4 || pos == 1) {
                                    PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_FILE_NAME).putString("pref_tournament_data", tournamentArray.toString());
                                }

                                tournamentAdapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, tournaments);
                                tournamentAdapter.setEnableLoadMore(true);
                                recycleTournament.setAdapter(tournamentAdapter);
                                // The load-more listener is attached after setAdapter and tied to
                                // this RecyclerView.
                                tournamentAdapter.setOnLoadMoreListener(TournamentFragment.this, recycleTournament);

                                if (lastResponse != null) {
                                    // A response with no page info is treated as a single page, so
                                    // load-more is closed at once.
                                    if (!lastResponse.hasPage()) {
                                        tournamentAdapter.loadMoreEnd(true);
                                    }
                                }
                            } else {
                                lastResponse = baseResponse;
                                // Refresh clears the adapter's rows and the tournaments field,
                                // refills tournaments, and gives the adapter the new result list.
                                // Load-more is re-enabled in case an earlier page had closed it.
                                if (isRefresh) {
                                    tournamentAdapter.getData().clear();
                                    tournaments.clear();
                                    tournaments.addAll(result);
                                    tournamentAdapter.setNewData(result);
                                    tournamentAdapter.setEnableLoadMore(true);
                                } else {
                                    // Appends the page, and loadMoreComplete lets the adapter ask
                                    // for the next one when the user scrolls to the end.
                                    tournamentAdapter.addData(result);
                                    tournamentAdapter.loadMoreComplete();
                                }
                                if (lastResponse != null) {
                                    // A nextPage of 0 marks the last page. For example, a page
                                    // with nextPage 0 closes load-more even though rows were just
                                    // added.
                                    if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                        tournamentAdapter.loadMoreEnd(true);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        updateEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    dataLoaded = true;
                    // Also covers a successful first page with zero entries, which creates an
                    // empty adapter and then shows the "no tournament" empty view.
                    if (tournaments.size() == 0) {
                        updateEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                    }
                }
            }
        });
    }

    /**
     * With flag false the empty view is hidden. With flag true it is filled according to position.
     * Failures in the layout-params cast or the bound views are caught and printed, and the view
     * is left as it was.
     */
    public final void updateEmptyView(boolean flag, String errorMsg) {
        try {
            if (!isAdded()) {
                return;
            }
            if (!flag) {
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.VISIBLE);

                // The favourites tab always shows its fixed title and detail, and errorMsg is
                // ignored.
                if (position == 3) {
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.favourite_blankstate);
                    tvTitle.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_title));
                    tvDetail.setText(getString(com.norvirex.norvirex.R.string.tournament_favorite_detail));
                } else if (position == 1 || position == 2) {
                    // Positions 1 and 2 get a 10-pixel top margin and the error message as title,
                    // with detail and both buttons hidden. For example, errorCode 1998 from a
                    // failed search shows the search blank-state image.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    params.setMargins(0, 10, 0, 0);
                    viewEmpty.setLayoutParams(params);
                    if (errorCode == 1998) {
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_blankstate_with_search);
                    } else {
                        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_all_blank_state);
                    }
                    tvTitle.setText(errorMsg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setVisibility(View.GONE);
                    btnActionSecondary.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.go_to_filters));
                } else {
                    // Any other position zeroes the margins on the params object and shows the
                    // my-tournaments image. The action buttons are labelled for registering and
                    // for viewing tournaments.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_tournaments_blankstate);
                    tvTitle.setText(errorMsg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.register));
                    btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.btn_view_tournament));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.debug("LOAD MORE " + dataLoaded);
        if (dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            // Passes the stored nextPage and datetime with isRefresh false, so the callback
            // appends rows.
            fetchTournaments(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, position, searchQuery);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on a new Handler, which is bound to the thread that called
                    // onLoadMoreRequested.
                    tournamentAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    /**
     * Skips loading while the guest layout is visible, because that layout replaces the list for
     * users without an account.
     */
    public void fetchTournamentsIfVisible() {
        if (vHide.getVisibility() != View.VISIBLE) {
            fetchTournaments(null, null, true, position, searchQuery);
        }
    }

    public String groupId;

    /**
     * Stores every filter value before the fetch, because fetchTournaments reads them from fields.
     * The fetch is a refresh, so an existing list is replaced instead of appended to.
     */
    public void applyFilters(String searchQuery, String groupId, String filterKey, String status) {

        this.searchQuery = searchQuery;
        this.groupId = groupId;
        this.filterKey = filterKey;
        this.status = status;
        if (vHide.getVisibility() != View.VISIBLE) {
            fetchTournaments(null, null, true, position, searchQuery);
        }
    }

    /**
     * Reads the list saved by the first-page branch. When it exists, a new adapter is built over a
     * fresh list with no load-more listener, replacing whatever adapter was shown. When no list
     * was saved, the list is hidden and errorMsg goes to the empty view.
     */
    public final void showCachedTournaments(String errorMsg) {
        // Storing the read value here also changes the fallback endpoint's last argument to false
        // on later fetches, once a cache was found.
        cachedTournamentJson = PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_FILE_NAME).getString("pref_tournament_data");
        if (!AppUtils.isEmptyString(cachedTournamentJson)) {
            try {
                ArrayList<TournamentModel> result = new ArrayList<>();
                JSONArray tournamentArray = new JSONArray(cachedTournamentJson);
                Logger.debug("old data " + tournamentArray.toString());
                for (int i = 0; i < tournamentArray.length(); i++) {
                    JSONObject c = tournamentArray.getJSONObject(i);
                    TournamentModel tournamentModel = new TournamentModel(c);
                    result.add(tournamentModel);
                }
                tournamentAdapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, result);
                recycleTournament.setAdapter(tournamentAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            recycleTournament.setVisibility(View.GONE);
            updateEmptyView(true, errorMsg);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads at most once every 20 seconds
        if (lastRefreshTime == 0 || (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000)) {
            lastRefreshTime = System.currentTimeMillis();
            fetchTournaments(null, null, true, position, searchQuery);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The help icon shows a search or filter tooltip on the parent for positions 1 and 2, and
     * reloads position 0. It does nothing when the fragment is not inside that parent fragment.
     */
    @OnClick(R.id.ivHelp)
    public void filterClicked() {
        if (getActivity() != null && getParentFragment()instanceof MyCricketFragmentHome && isAdded()) {
            if (position == 1 || position == 2) {
                // 1998 is the same error code that selects the search blank-state image, so the
                // tooltip matches the image.
                if (errorCode == 1998) {
                    ((MyCricketFragmentHome) getParentFragment()).showSearchTooltipCurrent();
                } else {
                    ((MyCricketFragmentHome) getParentFragment()).showFilterTooltipCurrent();
                }
            } else if (position == 0) {
                fetchTournaments(null, null, true, position, searchQuery);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Logger.debug("fregmrnt result");
            // The extras are read only when the result is OK and data is present, so a cancelled
            // screen never triggers a reload.
            if (requestCode == 5 && data != null) {
                if (data.hasExtra("is_refresh") && data.getExtras().getBoolean("is_refresh")) {
                    onRefresh();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before any bound field is used. The order that follows sets up the
        // swipe layout and list, reads the arguments, then decides between the guest layout and a
        // first fetch.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament, container, false);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));
        tournaments = new ArrayList<>();
        recycleTournament.setItemAnimator(null);
        // This assumes arguments were set. A missing "position" becomes -1, which behaves as the
        // fallback tab.
        position = getArguments().getInt("position", -1);
        // Keeps "-1" as associationId when no association is given, and that value is then sent to
        // the association endpoint for position 4.
        if (getArguments().getString("association_id", "-1") != null) {
            associationId = getArguments().getString("association_id", "-1");
        }
        Logger.debug("POS" + position);

        // Users without an account on tabs other than 1 and 2 see the guest layout inside
        // TournamentActivity and NewsFeedActivity. Hosted anywhere else, the list is fetched
        // anyway.
        if (NorviRex.getInstance().isUserMissing() && (position != 1 && position != 2)) {
            Logger.debug("POS >> " + position);
            if (getActivity() instanceof TournamentActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                updateEmptyView(false, "");
            } else if (getActivity() instanceof NewsFeedActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                updateEmptyView(false, "");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (getActivity() instanceof TournamentActivity && position == 0) {
                    fetchTournaments(null, null, false, position, searchQuery);
                } else {
                    fetchTournaments(null, null, false, position, searchQuery);
                }
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Inside TournamentActivity only position 0 loads here, and inside NewsFeedActivity
            // nothing loads. Those tabs load only through fetchTournamentsIfVisible, applyFilters
            // or a refresh.
            if (getActivity() instanceof TournamentActivity) {
                if (position == 0) {
                    fetchTournaments(null, null, false, position, searchQuery);
                }
            } else if (getActivity() instanceof NewsFeedActivity) {
            } else {
                fetchTournaments(null, null, false, position, searchQuery);
            }
        }

        // Opens sign-up and finishes the host activity, so going back does not return to this
        // screen.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SignUpActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        // The empty-view action button only acts when the host is NewsFeedActivity, and elsewhere
        // a tap does nothing.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).onRegisterTournamentClick();
                }
            }
        });

        // Switches the parent's tournament pager to page 3, which matches the favourites position
        // used here.
        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof MyCricketFragmentHome) {
                    ((MyCricketFragmentHome) getParentFragment()).pagerTournament.setCurrentItem(3);
                }
            }
        });

        // The click position indexes the adapter's current rows, and the guard drops clicks on an
        // empty or missing adapter. The lambda's position parameter shadows the fragment's
        // position field.
        recycleTournament.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

                if (adapter == null || adapter.getData().size() <= 0 || position < 0) {
                    return;
                }

                // The name, id, logo and cover are passed as extras so the matches screen can open
                // without looking them up again.
                Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                intent.putExtra("title", tournamentAdapter.getData().get(position).getName());
                intent.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                intent.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                intent.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                if (getActivity() instanceof AssociationDetailActivity) {
                    intent.putExtra("isFromAssociation", true);
                }
                // Code 5 links this launch to onActivityResult, which can trigger a refresh on
                // return.
                startActivityForResult(intent, 5);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the follow button is handled. Guests get a login prompt, organizers get the
                // invite dialog, and everyone else toggles the favourite.
                if (position < 0) {
                    return;
                }
                Logger.debug("position " + position);

                if (view.getId() == R.id.btnFollow) {
                    if (NorviRex.getInstance().isUserMissing()) {
                        DialogUtils.showLoginMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        if (tournamentAdapter.getData().get(position).isOrganizer()) {
                            inviteToTournament(tournamentAdapter.getData().get(position).getTournamentId());
                        } else if (tournamentAdapter.getData().get(position).getIsFavourite() == 1) {
                            toggleFavourite(position);
                        } else {
                            toggleFavourite(position);
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * The invite dialog opens only while the fragment is attached, and its callbacks take no
     * action here.
     */
    public final void inviteToTournament(int tournamentId) {
        if (isAdded() && getActivity() != null) {
            DialogUtils.showInviteDialog(getActivity(), tournamentId, "tournament", new ValueCallback() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onError(Object object) {
                }
            });
        }
    }

    public void updateNewsFeedActivity() {
        // Only a NewsFeedActivity host is told to update its tournament view, and other hosts are
        // left alone.
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).updateTournamentView();
        }
    }

    /**
     * Sends the opposite of the row's current flag, so 1 becomes 0 and 0 becomes 1. The position
     * is checked against the adapter before sending and again when the answer arrives.
     */
    public final void toggleFavourite(final int position) {
        if (tournamentAdapter.getData().size() > position) {
            final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(tournamentAdapter.getData().get(position).getTournamentId(), tournamentAdapter.getData().get(position).getIsFavourite() == 1 ? 0 : 1);
            ApiClient.enqueue("endorse-player", NorviRex.apiService.setTournamentsAsFavourite(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
                @Override
                public void onResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                    if (!isAdded()) {
                        return;
                    }
                    if (errorResponse != null) {
                        Logger.debug("err " + errorResponse);
                    } else {
                        // A success with no data object leaves the row unchanged.
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        if (jsonObject != null) {
                            Logger.debug("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                // The list can shrink while the request is pending, for example
                                // after a refresh, so a stale index is dropped instead of being
                                // used.
                                if (position >= tournamentAdapter.getData().size()) {
                                    return;
                                }
                                // Following shows the server's message and marks the row. The
                                // analytics event is logged inside its own try block, so an
                                // analytics failure does not undo the row change.
                                if (request.isFavourite == 1) {
                                    DialogUtils.showAlert(getActivity(), "", jsonObject1.optString("message"));
                                    if (tournamentAdapter.getData().size() > 0) {
                                        tournamentAdapter.getData().get(position).setIsFavourite(request.isFavourite);
                                        tournamentAdapter.notifyItemChanged(position);
                                    }
                                    try {
                                        AnalyticsHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // On tab 3, unfollowing removes the row. When the last row
                                    // goes, the list is hidden and the empty view is shown.
                                    if (TournamentFragment.this.position == 3 && tournamentAdapter.getData().size() > 0) {
                                        // Removing a row that leaves others uses an item-removed
                                        // notification. Removing the last row uses a full data
                                        // change, after which the list is hidden and the empty
                                        // view is shown.
                                        tournamentAdapter.getData().remove(position);
                                        if (tournamentAdapter.getData().size() > 0) {
                                            tournamentAdapter.notifyItemRemoved(position);
                                        } else {
                                            tournamentAdapter.notifyDataSetChanged();
                                        }

                                        if (tournamentAdapter.getData().size() == 0) {
                                            recycleTournament.setVisibility(View.GONE);
                                            updateEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                                        }
                                    } else {
                                        // On other tabs, unfollowing only clears the flag and
                                        // redraws that row.
                                        if (tournamentAdapter.getData().size() > 0) {
                                            tournamentAdapter.getData().get(position).setIsFavourite(request.isFavourite);
                                            tournamentAdapter.notifyItemChanged(position);
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Cancels the list request before the fragment stops. The favourite request is not
        // cancelled here and relies on its own isAdded check.
        ApiClient.cancelCall("get_tournament");
        super.onStop();
    }
}
