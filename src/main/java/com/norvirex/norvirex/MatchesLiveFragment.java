/*
 * Shows a paged, pull-to-refresh list of matches fetched from the "get_matches" call, and opens
 * the matching detail screen when a match is tapped. loadMatches is the single path to the server.
 * loadMatchesDelayed, loadMatchesWithFilter, setFilters, onRefresh, onResume and
 * onLoadMoreRequested all end in it. Its callback either builds the adapter, on the first response
 * of a view, or replaces or appends rows. The fields isRequesting, loadedOnce and lastResponse are
 * shared across these entry points and gate refresh and load-more. The int page is both the page
 * sent to the server and the selector that decides which screen a tap opens.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.boost.listener.LiveMatchResumer;
import app.boost.listener.MatchItemListener;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.NearByMatchesActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter's load-more callback, the SwipeRefreshLayout's refresh callback and match-item
 * clicks all come back into this fragment, which is also handed to the LiveMatchResumer it
 * creates.
 */
public class MatchesLiveFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MatchItemListener {
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Null until the first response builds it, or until loadSavedMatches builds one over cached
     * rows; most methods that touch it check it for null first.
     */
    public MyMatchesAdapter adapter;
    /**
     * Set at the start of loadMatches and cleared at the end of either callback branch; onRefresh,
     * onResume and onLoadMoreRequested do not start a new request while it is true.
     */
    public boolean isRequesting = false;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    /**
     * The backing list given to the adapter by the first response; replace-mode responses clear
     * and refill it, while appended pages go through adapter.addData instead.
     */
    public ArrayList<MultipleMatchItem> matchItems;
    /**
     * Each list's own resumer (the past list extends this one); permission, activity-result and
     * state callbacks route through it.
     */
    public LiveMatchResumer liveMatchResumer;
    /**
     * "-1" stands for no association: showEmptyState picks the filter artwork for it. Any other
     * value comes from the arguments or from setFilters and is sent with every request.
     */
    public String associationId = "-1", tournamentFilter = null, groundFilter = null, seriesFilter = null, clubFilter = null;
    public String categoryFilter = null;
    /**
     * Sent as the query page and also read at tap time to choose the screen: 1 live, 2 upcoming, 3
     * completed, 4 by each item's own type; loadMatchesWithFilter is the only shown code that
     * changes it.
     */
    public int page = 1;
    /**
     * Null until the first successful response on the current list view. That first response
     * builds the adapter and its item touch listener; later ones only replace or append data.
     */
    public BaseResponse lastResponse;
    /**
     * Parsed from the response's filter, but only when that response's data array is non-null.
     */
    public JSONObject filterJson;
    /**
     * False before the first response and again while each request is in flight, true once a
     * response is handled; it decides whether the spinner shows and whether load-more may proceed.
     */
    public boolean loadedOnce;
    /**
     * The match last opened through the completed or upcoming paths; openTournamentAfterFinish
     * reads it after the launched screen returns.
     */
    public MultipleMatchItem selectedMatch;
    @BindView(R.id.btnFloatMap)
    public FloatingActionButton btnFloatMap;
    /**
     * Wall-clock millis of the last accepted swipe refresh; 0 means none yet, which lets the first
     * refresh through without a time check.
     */
    public long lastRefreshTime = 0;
    /**
     * Cached JSON read by loadSavedMatches; loadMatches sends, as its last query argument, whether
     * this is empty.
     */
    public String savedMatchesJson = "";

    public MatchesLiveFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Binding has to run before any @BindView field is used below, or those fields are still
        // null.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark, R.color.blue);

        matchItems = new ArrayList<>();
        // A new list view has no adapter or item touch listener yet, so the next response builds them.
        lastResponse = null;
        // Recreated on each view creation.
        liveMatchResumer = new LiveMatchResumer(getActivity(), inflater, this);
        Logger.logTagged("onCreateView", "LIVE");
        // An association_id argument pins the list to that association and disables
        // pull-to-refresh, so swipe gestures never reach onRefresh for it.
        if (getArguments() != null) {
            if (getArguments().getString("association_id") != null) {
                associationId = getArguments().getString("association_id", "-1");
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
        // No request is started here; under NewsFeedActivity the cached list is shown at once, and
        // every host has to trigger a load through the public load methods.
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            loadSavedMatches(getString(R.string.error_live_matches));
        }
        // Both tints come from the activity's resources, so getActivity must be non-null here.
        btnFloatMap.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        btnFloatMap.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.white)));

        btnFloatMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NearByMatchesActivity.class);
                startActivity(intent);
            }
        });

        return view;

    }

    /**
     * Starts one request and handles its response. pageNo and offset are null for a fresh first
     * page and come from the previous response's page info for load-more. isReplaceData chooses
     * between replacing and appending rows on later responses. isRefresh matters only on failure,
     * where it clears the list.
     */
    public void loadMatches(String tournamentFilter, String groundFilter, String seriesFilter, Long pageNo, Long offset, final boolean isReplaceData, final boolean isRefresh) {
        // Stored so onRefresh, onResume and onLoadMoreRequested can repeat the same filters later.
        this.tournamentFilter = tournamentFilter;
        this.groundFilter = groundFilter;
        this.seriesFilter = seriesFilter;
        if (!loadedOnce) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared so onLoadMoreRequested refuses to fetch until this response has been handled.
        loadedOnce = false;
        isRequesting = true;
        showEmptyState(false, "");
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponsePrm) {
                // A response can arrive after the fragment is detached, when getString and the
                // views can no longer be used, so it is dropped.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {

                    loadedOnce = true;
                    isRequesting = false;

                    // Logged only; the message shown to the user is the server's own, taken from
                    // errorResponse below.
                    String errorMessage = getString(R.string.error_live_matches);
                    Logger.log("getLiveMatches err " + errorResponse);

                    mSwipeRefreshLayout.setRefreshing(false);

                    // Puts the load-more footer into its failed state, so a failed page does not
                    // leave it spinning.
                    if (adapter != null)
                        adapter.loadMoreFail();
                    // On a refresh, stale rows are removed so the error state replaces them
                    // instead of showing over old data.
                    if (isRefresh) {
                        matchItems.clear();
                        if (adapter != null) {
                            adapter.setNewData(matchItems);
                        }
                    }

                    // Example: a failed load-more (isReplaceData false) with 20 rows on screen
                    // keeps them visible. With 0 rows, or on any failed replace, the list is
                    // hidden and the server's message fills the empty view.
                    if (isReplaceData || matchItems.size() <= 0) {
                        showEmptyState(true, errorResponse.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    final ArrayList<MultipleMatchItem> matchItemsPrm = new ArrayList<>();

                    // Assumes the payload is a Gson JsonArray. A null payload is treated as an
                    // empty list.
                    JsonArray jsonArray = (JsonArray) baseResponsePrm.getData();
                    try {
                        showEmptyState(false, "");
                        if (jsonArray != null) {
                            if (baseResponsePrm.getFilter() != null) {
                                filterJson = new JSONObject(String.valueOf(baseResponsePrm.getFilter()));
                            }
                        }
                        // Converted from Gson to org.json so each element can be passed to the
                        // MultipleMatchItem JSONObject constructor; a null payload becomes an
                        // empty array.
                        JSONArray jsonArrayResponse = jsonArray != null ? new JSONArray(jsonArray.toString()) : new JSONArray();
                        Logger.log("getLiveMatches " + isReplaceData + " >" + jsonArray);
                        for (int count = 0; count < jsonArrayResponse.length(); count++) {
                            JSONObject jsonObject = jsonArrayResponse.getJSONObject(count);
                            matchItemsPrm.add(new MultipleMatchItem(jsonObject));
                        }

                        // First response on this view. It is cached, copied into matchItems and
                        // wrapped in a new adapter, which also replaces any adapter
                        // loadSavedMatches built from cached rows.
                        if (lastResponse == null) {
                            lastResponse = baseResponsePrm;
                            // loadSavedMatches reads this key back, so only the first response of
                            // each view is cached; later pages and replacements never overwrite
                            // it.
                            PreferenceStore.getInstance(getActivity(), PrefKeys.PREFERENCE_NAME).putString("pref_my_matches_data", jsonArrayResponse.toString());
                            matchItems.addAll(matchItemsPrm);
                            adapter = new MyMatchesAdapter(getActivity(), matchItems, false);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // Added once per view, because this branch runs once per view; the
                            // listener receives whichever adapter the RecyclerView holds when the
                            // tap happens.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                                    if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                                        // page is read at tap time, not when the listener was
                                        // added. For 4, each item's type picks the screen, and a
                                        // null item or a type other than 1 to 3 opens nothing.
                                        switch (page) {
                                            case 1:
                                                openLiveMatchAt(adapter, position);
                                                break;
                                            case 2:
                                                openUpcomingMatchAt(adapter, position);
                                                break;
                                            case 3:
                                                openCompletedMatchAt(adapter, position);
                                                break;
                                            case 4:
                                                MultipleMatchItem multipleMatchItem = (MultipleMatchItem) adapter.getData().get(position);
                                                if (multipleMatchItem != null && multipleMatchItem.getType() == 1) {
                                                    openLiveMatchAt(adapter, position);
                                                } else if (multipleMatchItem != null && multipleMatchItem.getType() == 2) {
                                                    openUpcomingMatchAt(adapter, position);
                                                } else if (multipleMatchItem != null && multipleMatchItem.getType() == 3) {
                                                    openCompletedMatchAt(adapter, position);
                                                }
                                                break;
                                        }

                                    }
                                }
                            });

                            // Registers this fragment for load-more. A first response without page
                            // info has nothing more to fetch, so the footer is ended at once.
                            adapter.setOnLoadMoreListener(MatchesLiveFragment.this, recyclerView);
                            if (lastResponse != null) {
                                if (!lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // Overwritten so the next load-more uses this response's next page and
                            // datetime.
                            lastResponse = baseResponsePrm;
                            // Replace empties the adapter's data and matchItems before setting the
                            // fresh rows; the else branch appends and marks the load-more footer
                            // complete.
                            if (isReplaceData) {
                                adapter.getData().clear();
                                matchItems.clear();
                                matchItems.addAll(matchItemsPrm);
                                adapter.setNewData(matchItemsPrm);
                                // Load-more is re-enabled because a previous response may have
                                // ended it with loadMoreEnd.
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(matchItemsPrm);
                                adapter.loadMoreComplete();
                            }

                            if (lastResponse != null) {
                                // Example: nextPage 0 marks the last page and stops load-more. A
                                // later response without page info leaves the footer unchanged
                                // here.
                                if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }

                        }

                    } catch (JSONException e) {
                        // A malformed element aborts the whole response before any rows reach the
                        // adapter; the steps below still run, so the spinner and flags are reset.
                        e.printStackTrace();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);

                    loadedOnce = true;

                    // An empty list after handling, for example a first page of 0 items, shows the
                    // generic message; the server's message is used only on errors.
                    if (matchItems.size() == 0) {

                        showEmptyState(true, getString(R.string.error_live_matches));
                    }

                    isRequesting = false;
                }
            }
        };

        // Only the local parameter becomes "-1" for the request; the field assigned at the top
        // keeps null.
        if (tournamentFilter == null) {
            tournamentFilter = String.valueOf(-1);
        }

        // The "get_matches" tag lets onStop cancel this call by name. page goes out twice, once as
        // a number and once as a string.
        ApiClient.enqueue("get_matches", NorviRex.apiService.getMatches(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), page, -1, -1, tournamentFilter,
                categoryFilter, associationId, seriesFilter, groundFilter, null, null,
                clubFilter, String.valueOf(page), pageNo, offset, AppUtils.isEmptyString(savedMatchesJson)), callback);

    }

    /**
     * Live tap. When isUserMissing is true, the scoreboard opens directly as live, with the row's
     * teams, ids, logos, ground and match id. Otherwise the resumer's checkUserCanStartMatch takes
     * the position, match id and item.
     */
    public final void openLiveMatchAt(final BaseQuickAdapter adapter, int position) {
        if (NorviRex.getInstance().isUserMissing()) {
            Intent intentGoTo = new Intent(getActivity(), ScoreBoardActivity.class);
            intentGoTo.putExtra("isLiveMatch", true);
            intentGoTo.putExtra("fromMatch", true);
            intentGoTo.putExtra("showHeroes", false);
            intentGoTo.putExtra("team1", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamA());
            intentGoTo.putExtra("team2", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamB());
            intentGoTo.putExtra("teamId_A", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamAId());
            intentGoTo.putExtra("teamId_B", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamBId());

            intentGoTo.putExtra("team_A_logo", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamALogo());
            intentGoTo.putExtra("team_B_logo", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamBLogo());
            intentGoTo.putExtra("groundName", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getGroundName());
            intentGoTo.putExtra("match_id", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getMatchId());

            startActivity(intentGoTo);
            AppUtils.applyActivityTransition(getActivity(), true);
        } else if (liveMatchResumer != null)
            liveMatchResumer.checkUserCanStartMatch(position, ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getMatchId(), null, ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position));

    }

    /**
     * Completed tap. An abandoned or walkover match opens the scoreboard if either team has
     * innings, and the match-info screen otherwise; every other result opens the scoreboard. Each
     * branch uses request code 99, which onActivityResult routes to openTournamentAfterFinish.
     */
    public final void openCompletedMatchAt(final BaseQuickAdapter adapter, int position) {
        // Kept in a field because openTournamentAfterFinish needs the tapped match after the
        // launched screen returns.
        selectedMatch = ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position);
        // The result and winby texts are compared with localized resource strings, ignoring case.
        if (selectedMatch.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || selectedMatch.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            if ((selectedMatch.getTeamAInnings() != null && selectedMatch.getTeamAInnings().size() > 0) || (selectedMatch.getTeamBInnings() != null && selectedMatch.getTeamBInnings().size() > 0)) {
                Intent intentGoTo = new Intent(getActivity(), ScoreBoardActivity.class);
                intentGoTo.putExtra("isLiveMatch", false);
                intentGoTo.putExtra("fromMatch", true);
                intentGoTo.putExtra("showHeroes", true);
                intentGoTo.putExtra("team1", selectedMatch.getTeamA());
                intentGoTo.putExtra("team2", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamB());
                intentGoTo.putExtra("teamId_A", selectedMatch.getTeamAId());
                intentGoTo.putExtra("teamId_B", selectedMatch.getTeamBId());

                intentGoTo.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                intentGoTo.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                intentGoTo.putExtra("groundName", selectedMatch.getGroundName());
                intentGoTo.putExtra("match_id", selectedMatch.getMatchId());
                startActivityForResult(intentGoTo, 99);
                AppUtils.applyActivityTransition(getActivity(), true);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", selectedMatch.getMatchId());
                intent.putExtra("team1", selectedMatch.getTeamA());
                intent.putExtra("team2", selectedMatch.getTeamB());
                intent.putExtra("team_A", selectedMatch.getTeamAId());
                intent.putExtra("team_B", selectedMatch.getTeamBId());
                intent.putExtra("tournament_id", selectedMatch.getTournamentId());
                intent.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            Intent intentGoTo = new Intent(getActivity(), ScoreBoardActivity.class);
            intentGoTo.putExtra("isLiveMatch", false);
            intentGoTo.putExtra("fromMatch", true);
            intentGoTo.putExtra("showHeroes", true);
            intentGoTo.putExtra("team1", selectedMatch.getTeamA());
            intentGoTo.putExtra("team2", ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamB());
            intentGoTo.putExtra("teamId_A", selectedMatch.getTeamAId());
            intentGoTo.putExtra("teamId_B", selectedMatch.getTeamBId());

            intentGoTo.putExtra("team_A_logo", selectedMatch.getTeamALogo());
            intentGoTo.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
            intentGoTo.putExtra("groundName", selectedMatch.getGroundName());
            intentGoTo.putExtra("match_id", selectedMatch.getMatchId());
            startActivityForResult(intentGoTo, 99);
            AppUtils.applyActivityTransition(getActivity(), true);
        }
    }

    /**
     * Upcoming tap. Rows are read from the fragment's adapter field rather than from the adapter
     * argument. When isUserMissing is false, selectedMatch is stored and the resumer's
     * resumeScoringScreen takes over.
     */
    public final void openUpcomingMatchAt(final BaseQuickAdapter adapter, int position) {
        if (NorviRex.getInstance().isUserMissing()) {
            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", this.adapter.getData().get(position).getMatchId());
            intent.putExtra("team1", this.adapter.getData().get(position).getTeamA());
            intent.putExtra("team2", this.adapter.getData().get(position).getTeamB());
            intent.putExtra("team_A", this.adapter.getData().get(position).getTeamAId());
            intent.putExtra("team_B", this.adapter.getData().get(position).getTeamBId());
            intent.putExtra("tournament_id", this.adapter.getData().get(position).getTournamentId());
            startActivity(intent);
        } else {
            selectedMatch = ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position);
            if (liveMatchResumer != null)
                liveMatchResumer.resumeScoringScreen(position, this.adapter.getData().get(position).getMatchId(), null, this.adapter.getData().get(position));
        }
    }

    /**
     * Only position is used; the NewsFeed.Match and item arguments are ignored, and the row is
     * looked up again in the current adapter. The upcoming tab opens match info after its own
     * bounds check; every other tab goes through openMatchAt.
     */
    @Override
    public void onMatchItemClick(int position, NewsFeed.Match match, MultipleMatchItem multipleMatchItem) {
        //if it's upcoming tab
        if (page == 2) {
            if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                if (position < adapter.getData().size()) {
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", adapter.getData().get(position).getMatchId());
                    intent.putExtra("team1", adapter.getData().get(position).getTeamA());
                    intent.putExtra("team2", adapter.getData().get(position).getTeamB());
                    intent.putExtra("team_A", adapter.getData().get(position).getTeamAId());
                    intent.putExtra("team_B", adapter.getData().get(position).getTeamBId());
                    intent.putExtra("tournament_id", adapter.getData().get(position).getTournamentId());
                    startActivity(intent);
                }
            }

        } else {
            openMatchAt(position);
        }
    }

    /**
     * Type 1 opens the scoreboard as live without heroes; any other type opens it as finished with
     * heroes. A position at or past the end returns before any row is read.
     */
    public final void openMatchAt(int position) {
        if (adapter != null && position >= adapter.getData().size()) {
            return;
        }
        if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
            Intent intentGoTo = new Intent(getActivity(), ScoreBoardActivity.class);
            if (adapter.getData().get(position).getType() == 1) {
                intentGoTo.putExtra("isLiveMatch", true);
                intentGoTo.putExtra("showHeroes", false);
            } else {
                intentGoTo.putExtra("isLiveMatch", false);
                intentGoTo.putExtra("showHeroes", true);
            }
            intentGoTo.putExtra("fromMatch", true);
            intentGoTo.putExtra("team1", adapter.getData().get(position).getTeamA());
            intentGoTo.putExtra("team2", adapter.getData().get(position).getTeamB());
            intentGoTo.putExtra("teamId_A", adapter.getData().get(position).getTeamAId());
            intentGoTo.putExtra("teamId_B", adapter.getData().get(position).getTeamBId());

            intentGoTo.putExtra("team_A_logo", adapter.getData().get(position).getTeamALogo());
            intentGoTo.putExtra("team_B_logo", adapter.getData().get(position).getTeamBLogo());
            intentGoTo.putExtra("groundName", adapter.getData().get(position).getGroundName());
            intentGoTo.putExtra("match_id", adapter.getData().get(position).getMatchId());
            intentGoTo.putExtra("is_match_player", false);

            startActivity(intentGoTo);
        }
    }

    /**
     * Forwarded to the resumer so it can act on permission results that arrive through this
     * fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (liveMatchResumer != null)
            liveMatchResumer.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Stores association, club and category, then reloads after 300 ms with the tournament, ground
     * and series filters reset to null. isReplaceData is passed on as the refresh flag, so a
     * failed load also clears the rows.
     */
    public void setFilters(String association_id, String club, String category, boolean isReplaceData) {
        associationId = association_id;
        clubFilter = club;
        categoryFilter = category;
        loadMatchesDelayed(null, null, null, isReplaceData);
    }

    /**
     * Refused while a request runs, before any response, or when the last response has no next
     * page. In that case the footer is ended 1.5 s later, but only if loadedOnce is true by then.
     */
    @Override
    public void onLoadMoreRequested() {
        if (isRequesting || !loadedOnce || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadedOnce) {
                        Logger.log("END LOAD MORE");
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
            return;
        }

        // The next page and the previous response's datetime are sent as page number and offset,
        // and the rows are appended rather than replaced.
        loadMatches(tournamentFilter, groundFilter, seriesFilter, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);

    }

    /**
     * The Filter button in the empty view asks the parent for its filter UI. MatchesFragmentHome
     * shows its filter popup, MyCricketFragmentHome its tooltip, and any other parent ignores the
     * tap.
     */
    @OnClick(R.id.btnFilter)
    public void filterClicked() {

        if ((getActivity() != null && (getParentFragment() instanceof MatchesFragmentHome)) && isAdded()) {
            ((MatchesFragmentHome) getParentFragment()).showFilterPopupFromFeed();
        } else {
            if (getActivity() != null && (getParentFragment() instanceof MyCricketFragmentHome) && isAdded()) {
                ((MyCricketFragmentHome) getParentFragment()).showFilterTooltipCurrent();
            }
        }
    }

    /**
     * While the static MatchesActivity.filterApplied flag is set, each resume reloads in replace
     * mode after 300 ms, unless a request is already running at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MatchesActivity.filterApplied) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRequesting && getActivity() != null) {
                        Logger.log("Resume call");
                        loadMatches(tournamentFilter, groundFilter, seriesFilter, null, null, true, false);
                    }
                }
            }, 300);
        }
    }

    /**
     * Only RESULT_OK returns are handled. The resumer sees each of them, and code 99, set by
     * openCompletedMatchAt, may also open the tournament screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logTagged("My matches", "onActivityResult");
        final Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (liveMatchResumer != null)
                liveMatchResumer.handleActivityResult(requestCode, resultCode, intent);
            if (requestCode == 99) {
                openTournamentAfterFinish(intent);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Hides the empty view, or shows it with msg as its title; msg is ignored when isEmpty is
     * false.
     */
    public final void showEmptyState(boolean isEmpty, String msg) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(msg);
            // The filter artwork, the Filter button and a 10 px top margin apply only with no
            // association; btnAction's text is set but that button stays hidden.
            if (associationId.equalsIgnoreCase("-1")) {
                // The cast requires viewEmpty's layout params to be RelativeLayout.LayoutParams,
                // that is, a RelativeLayout parent.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                layoutParams.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(layoutParams);
                ivImage.setImageResource(R.drawable.live_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
                viewEmpty.findViewById(R.id.btnFilter).setVisibility(View.VISIBLE);
            } else {
                ivImage.setImageResource(R.drawable.my_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The resumer's state is stored in the same bundle as the fragment's own saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (liveMatchResumer != null)
            liveMatchResumer.saveState(outState);
    }

    @Override
    public void onStop() {
        // Cancels the pending request by its tag; a response that still gets delivered is dropped
        // by the callback's detach check.
        ApiClient.cancel("get_matches");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The resumer's state is cleared before the fragment's own teardown runs.
        if (liveMatchResumer != null)
            liveMatchResumer.clearState();
        super.onDestroy();
    }

    /**
     * Opens the tournament's matches only when the returned intent carries isFinishActivity true
     * and the selected match has a tournament id above 0. It clears the shared flag that onResume
     * checks, then starts the screen 10 ms later.
     */
    public final void openTournamentAfterFinish(Intent intent) {
        if (intent != null && intent.hasExtra("isFinishActivity")) {
            if (intent.getExtras().getBoolean("isFinishActivity", false)) {
                if (selectedMatch != null) {
                    if (selectedMatch.getTournamentId() > 0) {
                        final Intent tournamentIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
                        tournamentIntent.putExtra("tournamentId", selectedMatch.getTournamentId());
                        MatchesActivity.filterApplied = false;
                        tournamentIntent.putExtra("extra_show_menu", true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(tournamentIntent);
                            }
                        }, 10);
                    }
                }
            }
        }
    }

    /**
     * Reloads with the given filters on a given page, replacing data and clearing rows if the load
     * fails. Example: "3,4" keeps "3", an empty string becomes "1", and "x" fails to parse and
     * also gives page 1.
     */
    public void loadMatchesWithFilter(final String tournamentFilter, final String groundFilter, final String seriesFilter, String pageNumber) {
        if (AppUtils.isEmptyString(pageNumber)) {
            pageNumber = "1";
        } else if (pageNumber.contains(",")) {
            pageNumber = pageNumber.split(",")[0];
        }
        final String finalPageNumber = pageNumber;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("setData call");
                if (matchItems != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                try {
                    // Parsing happens inside the delayed run, so page changes 300 ms after the
                    // call and any tap in between still uses the old value.
                    page = Integer.parseInt(finalPageNumber);
                } catch (Exception e) {
                    page = 1;
                }

                loadMatches(tournamentFilter, groundFilter, seriesFilter, null, null, true, true);
            }
        }, 300);
    }

    /**
     * Reloads in replace mode after 300 ms with the given filters; isRefresh is passed on so a
     * failed load clears the rows. loadedOnce is reset here only while matchItems is null, that
     * is, before onCreateView has run.
     */
    public void loadMatchesDelayed(final String tournamentFilter, final String groundFilter, final String seriesFilter, final boolean isRefresh) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("setData call");
                if (matchItems != null) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (isRefresh)
                        loadedOnce = false;
                }

                loadMatches(tournamentFilter, groundFilter, seriesFilter, null, null, true, isRefresh);
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        // Example: a refresh at 0 s runs; one at 12 s only stops the spinner; one at 25 s runs and
        // starts a new 20 s window. A refresh is also refused while a request is in flight.
        if (!isRequesting && (lastRefreshTime == 0 || (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20000))) {
            lastRefreshTime = System.currentTimeMillis();
            loadMatches(tournamentFilter, groundFilter, seriesFilter, null, null, true, false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Only a NewsFeedActivity host can show the filter help; with any other host this does
     * nothing.
     */
    public void showFilterHelp() {
        if (getActivity() != null) {
            if (getActivity() instanceof NewsFeedActivity)
                ((NewsFeedActivity) getActivity()).showMatchFilterHelp();
        }
    }

    /**
     * Shows the list cached by an earlier first response in its own adapter, outside matchItems.
     * lastResponse stays null, so the next network response builds a fresh adapter over
     * matchItems. Unparsable JSON leaves the list as it was; with no cache, the list is hidden and
     * msg is shown.
     */
    public final void loadSavedMatches(String msg) {
        savedMatchesJson = PreferenceStore.getInstance(getActivity(), PrefKeys.PREFERENCE_NAME).getString("pref_my_matches_data");
        if (!AppUtils.isEmptyString(savedMatchesJson)) {
            try {
                ArrayList<MultipleMatchItem> savedMatchItems = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(savedMatchesJson);
                Logger.log("old data " + jsonArray.toString());
                for (int count = 0; count < jsonArray.length(); count++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(count);
                    savedMatchItems.add(new MultipleMatchItem(jsonObject));
                }
                // No load-more listener or item-touch listener is attached here; the first network
                // response adds both.
                adapter = new MyMatchesAdapter(getActivity(), savedMatchItems, false);
                recyclerView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            showEmptyState(true, msg);
        }
    }

}
