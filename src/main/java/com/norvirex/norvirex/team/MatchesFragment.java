/*
 * Shows a paged list of matches for either a player or a team and opens the right match screen
 * when a row is tapped. applyPlayerFilter or applyTeamFilter stores the filter fields and clears
 * the list after a short delay. It then calls the matching loader for the first page. Each
 * response is parsed into MultipleMatchItem rows, which build the adapter on the first page and
 * are appended on later pages. Scrolling to the end calls onLoadMoreRequested, which reads the
 * stored response's page info to fetch the next page. canLoadMore and isLoading are shared by both
 * loaders, and the bound views must exist, so onCreateView has to run before any filter call.
 */
package com.norvirex.norvirex.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.logging.core.AppLogger;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls onLoadMoreRequested through this listener once it is registered on the first
 * successful page.
 */
public class MatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Sent only with the player request; it is set by applyPlayerFilter and not by
     * applyTeamFilter.
     */
    public int matchType;

    // Set once a page response has been handled, cleared while a request is running
    public boolean canLoadMore;
    /**
     * True from the start of a request until its callback ends; onLoadMoreRequested starts no page
     * while it is set.
     */
    public boolean isLoading = false;
    /**
     * Latest team page response, null until a team load succeeds; its page info supplies the next
     * team page and date-time for onLoadMoreRequested.
     */
    public BaseResponse teamMatchesResponse;
    /**
     * Also used as the team id by loadTeamMatches, which parses it with Integer.parseInt, so a
     * team request needs a numeric string here.
     */
    public String playerId;
    public String tournamentId;
    public String seasonId;
    public String groundId;
    public String extraFilter;
    public String matchFilter;
    /**
     * Seeded with the first page and handed to the adapter when it is created; the filter calls
     * clear it before a reload.
     */
    public ArrayList<MultipleMatchItem> matchItems = new ArrayList<>();
    /**
     * Latest player page response, null until a player load succeeds; it drives player paging the
     * same way teamMatchesResponse drives team paging.
     */
    public BaseResponse playerMatchesResponse;

    /**
     * Null until a first page parses, so every use outside the success path checks it first.
     */
    public MyMatchesAdapter matchesAdapter;
    /**
     * These views are filled by ButterKnife.bind in onCreateView and are unusable before it.
     */
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Hiding touches only the container, while showing also sets the fixed empty image, puts the
     * message in the title and hides the detail line.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Both arguments are null for the first page; later pages pass the next page and date-time
     * from playerMatchesResponse. The spinner appears only while canLoadMore is false, which holds
     * before any response has been handled.
     */
    public final void loadPlayerMatches(Long nextPage, Long dateTime) {
        if (!canLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before the request so a scroll-triggered onLoadMoreRequested cannot start a
        // second page while this one runs.
        canLoadMore = false;
        isLoading = true;
        txt_error.setVisibility(View.GONE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse resp, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On an error the footer's paging is ended. Rows already shown stay put, but an
                // empty list is replaced by the empty view with the server message.
                if (resp != null) {
                    canLoadMore = true;
                    isLoading = false;
                    AppLogger.log("player matches err " + resp);
                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                    if (matchesAdapter != null && matchesAdapter.getData().size() > 0) return;
                    showEmptyState(true, resp.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                playerMatchesResponse = baseResponse;
                List<MultipleMatchItem> matches = new ArrayList<>();
                // The data must be a Gson JsonArray or the cast throws. It is re-parsed through
                // its string form because MultipleMatchItem is built from org.json objects.
                JsonArray coinObject = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray = new JSONArray(coinObject.toString());

                    AppLogger.log("player matches " + coinObject);
                    // Hidden before rows are added; the size check after the try shows it again if
                    // nothing ends up in the list.
                    showEmptyState(false, "");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        matches.add(new MultipleMatchItem(jsonObject));
                    }

                    // First page: the adapter is built over matchItems. The load-more listener is
                    // attached only after setAdapter, with the same RecyclerView.
                    if (matchesAdapter == null) {
                        matchItems.addAll(matches);
                        matchesAdapter = new MyMatchesAdapter(getActivity(), matchItems, false);
                        matchesAdapter.showNotificationIcon = true;
                        matchesAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(matchesAdapter);
                        matchesAdapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);

                        // A response without a page block counts as a single page, so paging ends
                        // at once.
                        if (playerMatchesResponse != null && !playerMatchesResponse.hasPage()) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // Later pages are appended and loadMoreComplete resets the footer so it
                        // can trigger again. A next page of 0 marks the last page, so a page
                        // reporting next page 0 ends paging.
                        matchesAdapter.addData(matches);
                        matchesAdapter.loadMoreComplete();

                        if (playerMatchesResponse != null && playerMatchesResponse.hasPage() && playerMatchesResponse.getPage().getNextPage() == 0) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failure are dropped, because matches is only added
                    // after the loop finishes.
                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
                // Set even after a parse failure, so the next scroll may try again if the page
                // info allows it.
                canLoadMore = true;
                // The adapter stays null if the first page fails to parse, which also counts as
                // empty.
                if (matchesAdapter == null || matchesAdapter.getData().size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.player_match_blank_stat_msg));
                }
                isLoading = false;
            }
        };

        ApiClient.request("get_matches", NorviRex.apiService.getPlayerMatches(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), matchType, playerId, tournamentId, seasonId, groundId, extraFilter, matchFilter, nextPage, dateTime), callback);
    }

    /**
     * Same flow as loadPlayerMatches with the team response and endpoint. It sends no matchType
     * and shows no empty message when a successful response leaves the list empty.
     */
    public final void loadTeamMatches(Long nextPage, Long dateTime) {
        if (!canLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        canLoadMore = false;
        isLoading = true;
        txt_error.setVisibility(View.GONE);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse resp, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (resp != null) {
                    canLoadMore = true;
                    isLoading = false;
                    AppLogger.log("tean matches err " + resp);
                    if (matchesAdapter != null)
                        matchesAdapter.loadMoreEnd(true);

                    if (matchesAdapter != null && matchesAdapter.getData().size() > 0) return;
                    showEmptyState(true, resp.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                teamMatchesResponse = baseResponse;
                List<MultipleMatchItem> matches = new ArrayList<>();
                JsonArray coinObject = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray = new JSONArray(coinObject.toString());

                    AppLogger.log("Team matches " + coinObject);
                    showEmptyState(false, "");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        matches.add(new MultipleMatchItem(jsonObject));
                    }

                    if (matchesAdapter == null) {
                        matchItems.addAll(matches);
                        matchesAdapter = new MyMatchesAdapter(getActivity(), matchItems, false);
                        matchesAdapter.showNotificationIcon = true;
                        matchesAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(matchesAdapter);
                        matchesAdapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);

                        if (teamMatchesResponse != null && !teamMatchesResponse.hasPage()) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    } else {
                        matchesAdapter.addData(matches);
                        matchesAdapter.loadMoreComplete();

                        if (teamMatchesResponse != null && teamMatchesResponse.hasPage() && teamMatchesResponse.getPage().getNextPage() == 0) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
                canLoadMore = true;
                isLoading = false;
            }
        };

        // playerId is parsed as the team id, so "42" becomes 42; null or non-numeric text throws
        // NumberFormatException before any request is sent.
        ApiClient.request("get_matches", NorviRex.apiService.getTeamMatches(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(), Integer.parseInt(playerId), tournamentId, seasonId, groundId, extraFilter, matchFilter, nextPage, dateTime), callback);
    }

    /**
     * Inflates the list layout, binds the views and gives the list a vertical linear layout. Row
     * clicks are handled only when the host is one of the two profile activities.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (getActivity() instanceof PlayerProfileActivity || getActivity() instanceof TeamDetailProfileActivity) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);

                    switch (view.getId()) {
                        // Logged-out users only get a login message. Otherwise the match's
                        // notification settings open, and change is allowed unless the match type
                        // is 3.
                        case com.norvirex.norvirex.R.id.imgNotification:
                            if (NorviRex.getInstance().isUserMissing()) {
                                DialogUtils.showMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                            } else {
                                // Guards the get(position) below against a missing or empty
                                // adapter.
                                if (matchesAdapter == null || matchesAdapter.getData().size() <= 0) {
                                    return;
                                }

                                MultipleMatchItem item = matchesAdapter.getData().get(position);
                                Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);

                                intent.putExtra("match_id", item.getMatchId());
                                intent.putExtra("tournament_id", tournamentId);
                                intent.putExtra("type", "matches");
                                intent.putExtra("canChagne", item.getType() != 3);

                                AppLogger.log("can change " + (item.getType() != 3));

                                startActivity(intent);
                                AppUtils.applyTransition(getActivity(), true);
                            }
                            break;
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignores clicks when the list is empty, the position is negative or the
                    // fragment is detached, since openMatch needs all three.
                    if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                        return;
                    }

                    openMatch(position);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isLoading && canLoadMore && playerMatchesResponse != null && playerMatchesResponse.hasPage() && playerMatchesResponse.getPage().hasNextPage()) {
            loadPlayerMatches(playerMatchesResponse.getPage().getNextPage(), playerMatchesResponse.getPage().getDatetime());
        } else {
            // The no-argument Handler binds to the calling thread's Looper, here the thread the
            // adapter calls back on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canLoadMore && playerMatchesResponse != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }

        if (!isLoading && canLoadMore && teamMatchesResponse != null && teamMatchesResponse.hasPage() && teamMatchesResponse.getPage().hasNextPage()) {
            loadTeamMatches(teamMatchesResponse.getPage().getNextPage(), teamMatchesResponse.getPage().getDatetime());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canLoadMore && teamMatchesResponse != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * selectedTeamId is stored as tournamentId. The spinner shows at once and the reset and
     * first-page request run 400 ms later.
     */
    public void applyPlayerFilter(int matchType, String selectedUserId, String selectedTeamId, String selectedSeasonId, String selectedGroundId, String extraFilter, String typeFilter) {
        this.matchType = matchType;
        this.playerId = selectedUserId;
        this.tournamentId = selectedTeamId;
        this.seasonId = selectedSeasonId;
        this.groundId = selectedGroundId;
        this.extraFilter = extraFilter;
        this.matchFilter = typeFilter;

        progressBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchesAdapter != null) {
                    // The adapter gets a new empty list instead of matchItems. Clearing matchItems
                    // afterwards therefore leaves the adapter's data untouched, and later pages go
                    // through addData.
                    matchesAdapter.setNewData(new ArrayList<MultipleMatchItem>());
                    matchesAdapter.notifyDataSetChanged();
                }

                showEmptyState(false, "");
                matchItems.clear();
                // Null page and date-time request the first page for the new filters.
                loadPlayerMatches(null, null);
            }
        }, 400);
    }

    /**
     * Same as applyPlayerFilter without matchType; selectedPlayerId lands in playerId and is later
     * parsed as the team id.
     */
    public void applyTeamFilter(String selectedPlayerId, String selectedTeamId, String selectedSeasonId, String selectedGroundId, String extraFilter, String typeFilter) {
        this.playerId = selectedPlayerId;
        this.tournamentId = selectedTeamId;
        this.seasonId = selectedSeasonId;
        this.groundId = selectedGroundId;
        this.extraFilter = extraFilter;
        this.matchFilter = typeFilter;

        progressBar.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchesAdapter != null) {
                    matchesAdapter.setNewData(new ArrayList<MultipleMatchItem>());
                    matchesAdapter.notifyDataSetChanged();
                }

                showEmptyState(false, "");
                matchItems.clear();
                loadTeamMatches(null, null);
            }
        }, 400);
    }

    /**
     * Types 1 and 3 open the scoreboard unless the result is abandoned or the match was won by
     * walkover. Type 1 opens it as live without heroes and type 3 as finished with heroes.
     * Abandoned or walkover matches still reach the scoreboard if either side has innings, and
     * otherwise the upcoming-match screen opens. Every other type opens the upcoming-match screen.
     */
    public final void openMatch(int position) {

        MultipleMatchItem item = matchesAdapter.getData().get(position);
        if (item.getType() == 1 || item.getType() == 3) {

            // Both getMatchResult and getWinby must be non-null here. The checks ignore case, so
            // "Abandoned" matches.
            if (!item.getMatchResult().equalsIgnoreCase("abandoned") && !item.getWinby().equalsIgnoreCase("walkover")) {

                // start scoreboard intent
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                if (item.getType() == 1) {
                    intent.putExtra("isLiveMatch", true);
                    intent.putExtra("showHeroes", false);
                } else {
                    intent.putExtra("isLiveMatch", false);
                    intent.putExtra("showHeroes", true);
                }
                intent.putExtra("fromMatch", true);
                // Team names and ids are ordered so the side that batted first comes first. If the
                // bat-first id is 7 and team B's id is 7, team1 is team B.
                if (item.getBatFirstTeamId() == item.getTeamAId()) {
                    intent.putExtra("team1", item.getTeamA());
                    intent.putExtra("team2", item.getTeamB());
                    intent.putExtra("teamId_A", item.getTeamAId());
                    intent.putExtra("teamId_B", item.getTeamBId());
                    intent.putExtra("team_A_logo", item.getTeamBLogo());
                    intent.putExtra("team_B_logo", item.getTeamALogo());
                } else {
                    intent.putExtra("team1", item.getTeamB());
                    intent.putExtra("team2", item.getTeamA());
                    intent.putExtra("teamId_A", item.getTeamBId());
                    intent.putExtra("teamId_B", item.getTeamAId());
                    intent.putExtra("team_A_logo", item.getTeamALogo());
                    intent.putExtra("team_B_logo", item.getTeamBLogo());
                }
                intent.putExtra("groundName", item.getGroundName());
                intent.putExtra("match_id", item.getMatchId());

                startActivity(intent);
                AppUtils.applyTransition(getActivity(), true);
            } else {

                // && binds tighter than ||, so this holds when either team has at least one
                // innings.
                if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0 || item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                    Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                    intent.putExtra("isLiveMatch", false);
                    intent.putExtra("showHeroes", true);
                    intent.putExtra("fromMatch", true);

                    if (item.getBatFirstTeamId() == item.getTeamAId()) {
                        intent.putExtra("team1", item.getTeamA());
                        intent.putExtra("team2", item.getTeamB());
                        intent.putExtra("teamId_A", item.getTeamAId());
                        intent.putExtra("teamId_B", item.getTeamBId());
                        intent.putExtra("team_A_logo", item.getTeamBLogo());
                        intent.putExtra("team_B_logo", item.getTeamALogo());
                    } else {
                        intent.putExtra("team1", item.getTeamB());
                        intent.putExtra("team2", item.getTeamA());
                        intent.putExtra("teamId_A", item.getTeamBId());
                        intent.putExtra("teamId_B", item.getTeamAId());
                        intent.putExtra("team_A_logo", item.getTeamALogo());
                        intent.putExtra("team_B_logo", item.getTeamBLogo());
                    }
                    intent.putExtra("groundName", item.getGroundName());
                    intent.putExtra("match_id", item.getMatchId());

                    startActivity(intent);
                    AppUtils.applyTransition(getActivity(), true);
                } else {
                    // The upcoming screen uses its own extra keys and keeps team A first,
                    // whichever side batted first.
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", item.getMatchId());
                    intent.putExtra("team1", item.getTeamA());
                    intent.putExtra("team2", item.getTeamB());
                    intent.putExtra("team_A", item.getTeamAId());
                    intent.putExtra("team_B", item.getTeamBId());
                    intent.putExtra("tournament_id", item.getTournamentId());
                    startActivity(intent);
                }
            }
        } else {
            // Any type other than 1 or 3 goes straight to the upcoming-match screen.
            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", item.getMatchId());
            intent.putExtra("team1", item.getTeamA());
            intent.putExtra("team2", item.getTeamB());
            intent.putExtra("team_A", item.getTeamAId());
            intent.putExtra("team_B", item.getTeamBId());
            intent.putExtra("tournament_id", item.getTournamentId());
            startActivity(intent);
        }
    }
}
