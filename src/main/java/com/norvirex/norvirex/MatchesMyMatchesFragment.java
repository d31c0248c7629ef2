/*
 * Shows the signed-in user's matches as a paged list with pull-to-refresh, and sends each tap to a
 * scoreboard, match-info or match-start screen. loadMatches asks ApiClient for one page under the
 * tag "get_matches", passing the five filter fields. Its callback fills matchItems and the adapter
 * and sets pageInfo, loaded and loading. Those three values decide whether onLoadMoreRequested,
 * onRefresh, setFilters and the resume reload may start another request. onStop cancels pending
 * requests and sets reloadOnResume so onResume starts again from page one. onActivityResult
 * reloads the list, hands the result to the static matchActionHandler, or posts a tournament
 * screen.
 */
package com.norvirex.norvirex;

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
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesMyMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MatchItemListener {
    /**
     * Scoreboard and match-info screens opened from a completed match use this code, so an OK
     * result goes to handleFinishResult.
     */
    private static final int REQUEST_CODE_SKIP_MATCH = 99;
    /**
     * Match-info screens opened through onMatchItemClick use this code; an OK result reloads the
     * first page in replace mode.
     */
    private static final int REQUEST_CODE_UPCOMING_MATCH = 3;
    /**
     * This code and REQUEST_CODE_START_MATCH are not handled here; onActivityResult passes them on
     * to matchActionHandler.
     */
    private static final int REQUEST_CODE_MATCH_INFO = 5;
    private static final int REQUEST_CODE_START_MATCH = 4;
    /**
     * Static, and replaced in every onCreateView, so it always points to the fragment whose view
     * was created last. It is null until then, which is why the lifecycle callbacks check it
     * first.
     */
    public static LiveMatchResumer matchActionHandler;
    /**
     * Null until the first successful page arrives. setFilters sets it back to null so that the
     * next response builds a fresh adapter over matchItems.
     */
    public MyMatchesAdapter adapter;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.cau.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.cau.R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.btnActionSecondary)
    public Button btnActionSecondary;
    @BindView(R.id.btnLogin)
    public Button btnLogin;
    /**
     * Time in milliseconds of the last accepted swipe refresh; 0 means no refresh has been
     * accepted yet.
     */
    public long lastRefreshTime;
    /**
     * The last successful response. It supplies hasPage, the next page id and the datetime that
     * onLoadMoreRequested sends with the next request.
     */
    public BaseResponse pageInfo;
    /**
     * Created in onCreateView and handed to the adapter when the adapter is first built, so the
     * load callbacks and setFilters need onCreateView to have run.
     */
    public ArrayList<MultipleMatchItem> matchItems;
    @BindView(com.norvirex.cau.R.id.rvMatches)
    public RecyclerView recyclerView;
    /**
     * loaded becomes true when a response has been handled, and loading is true while a request is
     * in flight. Together they keep two requests from running at once.
     */
    public boolean loaded, loading = false;
    // Set when onStop cancels a load; onResume then loads the first page again.
    private boolean reloadOnResume;
    /**
     * The five filter fields are sent to getMyMatches on every page request; they stay null until
     * setFilters assigns them.
     */
    public String teamFilter = null;
    public String groundFilter = null, seriesFilter = null;
    public String dateFilter = null;
    public String statusFilter = null;
    @BindView(com.norvirex.cau.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layoutGuestUser)
    public View vHide;
    @BindView(com.norvirex.cau.R.id.ivImage)
    public ImageView ivImage;
    @BindView(com.norvirex.cau.R.id.viewEmpty)
    public View viewEmpty;
    /**
     * Set to the last tapped item by the touch listener; handleFinishResult reads its tournament
     * id later.
     */
    public MultipleMatchItem selectedMatch;

    /**
     * A null nextPageId means the first page, which empties the list. If an adapter already
     * exists, showProgressDialog chooses between replacing the list (true) and appending a page
     * (false).
     */
    public final void loadMatches(Long nextPageId, Long datetime, final boolean showProgressDialog) {
        // The spinner shows only while nothing has finished loading yet: at first load, or after
        // setFilters resets loaded.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        loaded = false;
        // Marked before the request goes out, so load-more, refresh and setFilters calls that
        // arrive meanwhile are ignored.
        loading = true;
        if (nextPageId == null) {
            if (adapter != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }

        // The empty view is hidden during the request, so an earlier error or blank state does not
        // stay visible over the spinner.
        updateEmptyView(false, "");

        // The "get_matches" tag is the one onStop passes to ApiClient.cancel.
        ApiClient.call("get_matches", NorviRex.apiService.getMyMatches(AppUtils.getRequestHeader(getActivity()), NorviRex.getInstance().getAccessToken2(),
                teamFilter, statusFilter, groundFilter, dateFilter, seriesFilter, nextPageId, datetime), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse message) {
                // The response can arrive after the fragment has been detached. Without this
                // return, the view calls and getString below would run on a detached fragment.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The error path clears both flags so that later loads are allowed, and tells the
                // adapter that loading more failed.
                if (errorResponse != null) {
                    loaded = true;
                    loading = false;

                    AppLogger.log("getMyMatches " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    // If items are already listed, the error is only logged, and the list stays in
                    // place instead of being replaced by the error message.
                    if (matchItems.size() > 0) {
                        return;
                    }

                    updateEmptyView(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);

                    return;
                }
                pageInfo = message;
                // The Gson array is turned into a string and parsed again with org.json, because
                // each MultipleMatchItem is built from a JSONObject.
                JsonArray jArray = (JsonArray) message.getData();
                AppLogger.log("getMyMatches " + message);
                ArrayList<MultipleMatchItem> tempMatches = new ArrayList<>();
                JSONArray array;
                try {
                    array = new JSONArray(jArray.toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        tempMatches.add(new MultipleMatchItem(object));
                    }
                    // First successful page: the adapter wraps matchItems and this fragment is
                    // registered as its load-more listener. From here on, pages go to the adapter.
                    if (adapter == null) {
                        matchItems.addAll(tempMatches);
                        adapter = new MyMatchesAdapter(getActivity(), matchItems, false);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnLoadMoreListener(MatchesMyMatchesFragment.this, recyclerView);

                        // A response without paging info is treated as the only page, so load-more
                        // is ended straight away.
                        if (pageInfo != null && !pageInfo.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // true comes from refresh, retry, resume and upcoming-match results, which
                        // replace the list; false comes from onLoadMoreRequested, which appends to
                        // it.
                        if (showProgressDialog) {
                            adapter.getData().clear();
                            matchItems.clear();
                            matchItems.addAll(tempMatches);
                            adapter.setNewData(tempMatches);
                            adapter.setEnableLoadMore(true);
                        } else {
                            adapter.addData(tempMatches);
                            adapter.loadMoreComplete();
                        }

                        // A next page id of 0 marks the last page. For example, a response with
                        // hasPage true and getNextPage() == 0 ends load-more after that page is
                        // added.
                        if (pageInfo != null && pageInfo.hasPage() && pageInfo.getPage().getNextPage() == 0L) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A successful response that leaves the list empty shows the blank-state message
                // instead of the error text.
                if (matchItems.size() == 0) {
                    updateEmptyView(true, getString(R.string.my_matches_blank_stat));
                }

                mSwipeRefreshLayout.setRefreshing(false);
                // The flags are set last, after the list and load-more state are updated, so a
                // load-more check never sees a finished state with stale data.
                loaded = true;
                loading = false;
            }
        });
    }

    /**
     * With show false, only the empty view is hidden. With show true, it is filled with the
     * blank-state image, the given message as title, and the two action buttons. The isAdded guard
     * matters because getString and getActivity need an attached fragment.
     */
    public final void updateEmptyView(boolean show, String message) {
        if (!isAdded()) {
            return;
        }
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);

            // The cast needs the empty view's parent to be a RelativeLayout; all four margins are
            // reset to zero.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);

            ivImage.setImageResource(R.drawable.my_matches_blankstate);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
            // Start a match opens the profile, which only the home (NewsFeedActivity) can do.
            btnAction.setVisibility(getActivity() instanceof NewsFeedActivity ? View.VISIBLE : View.GONE);
            btnAction.setText(getString(R.string.menu_start_a_match));
            btnActionSecondary.setVisibility(View.VISIBLE);
            btnActionSecondary.setText(getString(R.string.menu_arrange_match));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind has to run before any bound field is used below; until then those
        // fields are null.
        View rootView = layoutInflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        matchItems = new ArrayList<>();
        // Built with this fragment, so the start, resume and permission flows inside it can call
        // back into it.
        matchActionHandler = new LiveMatchResumer(getActivity(), layoutInflater, this);
        // For guest users: shows the list area again, hides the guest layout, opens sign-up and
        // finishes the host activity.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The position i indexes the adapter's current data. The check skips taps that
                // land while the list is empty, for example during a first-page reload.
                if (MatchesMyMatchesFragment.this.adapter != null && MatchesMyMatchesFragment.this.adapter.getData().size() > 0) {
                    selectedMatch = MatchesMyMatchesFragment.this.adapter.getData().get(i);
                    AppLogger.log("Type " + selectedMatch.getType());

                    // Type 3 is a completed match, 1 a live one and 2 an upcoming one
                    if (selectedMatch.getType() == 3) {
                        // Abandoned or walkover results are compared case-insensitively with
                        // localized strings. Such a match opens the scoreboard only if either team
                        // has innings; otherwise it opens match info with its tournament ids.
                        if (selectedMatch.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || selectedMatch.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {

                            if ((selectedMatch.getTeamAInnings() != null && selectedMatch.getTeamAInnings().size() > 0) || (selectedMatch.getTeamBInnings() != null && selectedMatch.getTeamBInnings().size() > 0)) {
                                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                intent.putExtra("isLiveMatch", false);
                                intent.putExtra("fromMatch", true);
                                intent.putExtra("showHeroes", true);
                                intent.putExtra("team1", selectedMatch.getTeamA());
                                intent.putExtra("team2", selectedMatch.getTeamB());
                                intent.putExtra("teamId_A", selectedMatch.getTeamAId());
                                intent.putExtra("teamId_B", selectedMatch.getTeamBId());
                                intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                                intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                                intent.putExtra("groundName", selectedMatch.getGroundName());
                                intent.putExtra("match_id", selectedMatch.getMatchId());
                                intent.putExtra("is_match_player", true);
                                startActivityForResult(intent, REQUEST_CODE_SKIP_MATCH);
                                AppUtils.applyScreenTransition(getActivity(), true);
                            } else {
                                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                intent.putExtra("matchId", selectedMatch.getMatchId());
                                intent.putExtra("team1", selectedMatch.getTeamA());
                                intent.putExtra("team2", selectedMatch.getTeamB());
                                intent.putExtra("team_A", selectedMatch.getTeamAId());
                                intent.putExtra("team_B", selectedMatch.getTeamBId());
                                intent.putExtra("tournament_id", selectedMatch.getTournamentId());
                                intent.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());
                                startActivityForResult(intent, REQUEST_CODE_SKIP_MATCH);
                            }
                        } else {
                            // Every other completed match opens the scoreboard with heroes shown,
                            // using the same result code so a finish result can be routed.
                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                            intent.putExtra("isLiveMatch", false);
                            intent.putExtra("fromMatch", true);
                            intent.putExtra("showHeroes", true);
                            intent.putExtra("team1", selectedMatch.getTeamA());
                            intent.putExtra("team2", selectedMatch.getTeamB());
                            intent.putExtra("teamId_A", selectedMatch.getTeamAId());
                            intent.putExtra("teamId_B", selectedMatch.getTeamBId());
                            intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                            intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                            intent.putExtra("groundName", selectedMatch.getGroundName());
                            intent.putExtra("match_id", selectedMatch.getMatchId());
                            intent.putExtra("is_match_player", true);
                            startActivityForResult(intent, REQUEST_CODE_SKIP_MATCH);
                            AppUtils.applyScreenTransition(getActivity(), true);
                        }
                    } else if (selectedMatch.getType() == 1) {
                        // Types 1 and 2 are passed to matchActionHandler together with the list
                        // position and the item.
                        matchActionHandler.checkUserCanStartMatch(i, selectedMatch.getMatchId(), null, selectedMatch);
                    } else if (selectedMatch.getType() == 2) {
                        matchActionHandler.resumeScoringScreen(i, selectedMatch.getMatchId(), null, selectedMatch);
                    }
                }
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile is only reachable when hosted by NewsFeedActivity, the only host
                // that shows the button.
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).openProfile();
                }
            }
        });

        // Guest users get a login message; signed-in users open the arrange-match screen.
        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.please_login_msg));
                    return;
                }

                Intent intent = new Intent(getActivity(), ArrangeMatchActivityKt.class);
                startActivity(intent);
                AppUtils.applyScreenTransition(getActivity(), true);
            }
        });
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when the last load has finished, paging info exists and it
        // reports a next page. The request carries that page id and datetime and uses append mode.
        if (!loading && loaded && pageInfo != null && pageInfo.hasPage() && pageInfo.getPage().hasNextPage()) {
            loadMatches(pageInfo.getPage().getNextPage(), pageInfo.getPage().getDatetime(), false);
        } else {
            // Otherwise load-more is ended after 1500 ms. If a load is still running at that
            // moment, nothing is done, and the response in flight settles the footer.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    public final void openScoreBoard(int itemPosition) {
        // Positions at or past the end of the data are ignored, and so are negative ones (checked
        // in the condition below). The match is read from adapter data, not from a passed item.
        if (adapter == null || itemPosition >= adapter.getData().size()) {
            return;
        }

        if (adapter != null && adapter.getData().size() > 0 && itemPosition >= 0) {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            // Type 1 opens as live without heroes; every other type opens as finished with heroes.
            // The screen is started without asking for a result.
            if (adapter.getData().get(itemPosition).getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }

            intent.putExtra("fromMatch", true);
            intent.putExtra("team1", adapter.getData().get(itemPosition).getTeamA());
            intent.putExtra("team2", adapter.getData().get(itemPosition).getTeamB());
            intent.putExtra("teamId_A", adapter.getData().get(itemPosition).getTeamAId());
            intent.putExtra("teamId_B", adapter.getData().get(itemPosition).getTeamBId());
            intent.putExtra("team_A_logo", adapter.getData().get(itemPosition).getTeamALogo());
            intent.putExtra("team_B_logo", adapter.getData().get(itemPosition).getTeamBLogo());
            intent.putExtra("groundName", adapter.getData().get(itemPosition).getGroundName());
            intent.putExtra("match_id", adapter.getData().get(itemPosition).getMatchId());
            intent.putExtra("is_match_player", true);
            startActivity(intent);
        }
    }

    public void setFilters(String dateString, String filterTeam, String filterGround, String filterSeries, String filterStatus) {
        // Ignored while a request is in flight, so the filters cannot change partway through
        // paging.
        if (loading) {
            return;
        }

        // Guest users get the guest layout instead of a request, and the filter fields stay
        // unchanged.
        if (NorviRex.getInstance().isUserMissing()) {
            progressBar.setVisibility(View.GONE);
            vHide.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            return;
        }

        // The five arguments are stored into the filter fields in the order shown; loadMatches
        // sends the fields, not the arguments.
        teamFilter = dateString;
        groundFilter = filterTeam;
        seriesFilter = filterGround;
        dateFilter = filterSeries;
        statusFilter = filterStatus;
        progressBar.setVisibility(View.VISIBLE);
        vHide.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // Paging state, adapter, list and loaded are all reset, so the first-page response shows
        // the spinner and builds a new adapter over the emptied matchItems.
        recyclerView.getRecycledViewPool().clear();
        pageInfo = null;
        adapter = null;
        matchItems.clear();
        loaded = false;
        loadMatches(null, null, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (matchActionHandler != null) {
            // Only the handler's state is saved; the list is not saved and is fetched again.
            matchActionHandler.saveState(outState);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (matchActionHandler != null) {
            // Permission results are forwarded because permission requests from the match handler
            // return to this fragment.
            matchActionHandler.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Acts only when the result carries isFinishActivity set to true and the last tapped match
     * belongs to a tournament (id > 0). It then clears the activity's filter flag and opens that
     * tournament's matches.
     */
    public final void handleFinishResult(Intent data) {
        if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
            if (selectedMatch != null) {
                if (selectedMatch.getTournamentId() > 0) {
                    final Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    intent.putExtra("tournamentId", selectedMatch.getTournamentId());
                    MatchesActivity.filterApplied = false;
                    intent.putExtra("extra_show_menu", true);
                    // The intent is built now but started after a 10 ms post, so it starts after
                    // the current result callback returns.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.logWithTag("My matches", "onActivityResult");

        getActivity();

        // Only RESULT_OK is acted on; cancelled and other result codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_SKIP_MATCH:
                        handleFinishResult(data);
                        break;
                    case REQUEST_CODE_UPCOMING_MATCH:
                        loadMatches(null, null, true);
                        break;
                    case REQUEST_CODE_START_MATCH:
                    // Start-match and match-info codes, and any code not listed, go to
                    // matchActionHandler with the original result code.
                    case REQUEST_CODE_MATCH_INFO:
                        if (matchActionHandler != null) {
                            matchActionHandler.handleActivityResult(requestCode, resultCode, data);
                        }
                        break;
                    default:
                        if (matchActionHandler != null) {
                            matchActionHandler.handleActivityResult(requestCode, resultCode, data);
                        }
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    /**
     * A NewsFeed.Match is used when given; otherwise the MultipleMatchItem is used. Types 1 and 3
     * open the scoreboard by list position. Type 2 opens match info with
     * REQUEST_CODE_UPCOMING_MATCH, so an OK result reloads the list. Other types do nothing.
     */
    @Override
    public void onMatchItemClick(int position, NewsFeed.Match match, MultipleMatchItem matchItem) {
        if (getActivity() == null) {
            return;
        }

        if (match != null) {
            if (match.getType() == 1 || match.getType() == 3) {
                openScoreBoard(position);
            } else if (match.getType() == 2) {

                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", match.getMatchId());
                intent.putExtra("team1", match.getTeamA());
                intent.putExtra("team2", match.getTeamB());
                intent.putExtra("team_A", match.getTeamAId());
                intent.putExtra("team_B", match.getTeamBId());
                intent.putExtra("tournament_id", match.getTournamentId());
                startActivityForResult(intent, REQUEST_CODE_UPCOMING_MATCH);
                AppUtils.applyScreenTransition(getActivity(), true);
            }
        } else {
            if (matchItem != null) {
                if (matchItem.getType() == 1 || matchItem.getType() == 3) {
                    openScoreBoard(position);
                } else if (matchItem.getType() == 2) {

                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", matchItem.getMatchId());
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("team_A", matchItem.getTeamAId());
                    intent.putExtra("team_B", matchItem.getTeamBId());
                    intent.putExtra("tournament_id", matchItem.getTournamentId());
                    startActivityForResult(intent, REQUEST_CODE_UPCOMING_MATCH);
                    AppUtils.applyScreenTransition(getActivity(), true);
                }
            }
        }
    }

    /**
     * The retry button reloads the first page in replace mode, but only when the fragment is
     * attached and its parent is MatchesFragmentHome or MyCricketFragmentHome.
     */
    @OnClick(R.id.btnRetry)
    public void blackStatClicked() {
        if (getActivity() != null && getParentFragment() instanceof MatchesFragmentHome && isAdded()) {
            loadMatches(null, null, true);
        } else if (getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome && isAdded()) {
            loadMatches(null, null, true);
        }
    }

    @Override
    public void onStop() {
        // Cancels this fragment's match request along with the scoring and start-check requests,
        // so none of them can come back while the fragment is stopped.
        ApiClient.cancel("get_sync_scoring");
        ApiClient.cancel("check_user_start_match");
        ApiClient.cancel("check_user_token");
        ApiClient.cancel("get_matches");
        // A load cut short here is remembered so onResume can fetch it again. loading is then
        // cleared so that the later reload and other requests are not blocked.
        if (loading)
            reloadOnResume = true;
        loading = false;
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Guests and refreshes that arrive during a load stop the spinner at once and make no
        // request.
        if (loading || NorviRex.getInstance().isUserMissing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Refresh at most once every 20 seconds after the first refresh
        if (lastRefreshTime != 0 && (lastRefreshTime <= 0 || (System.currentTimeMillis() - lastRefreshTime) < 20000)) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        } else {
            lastRefreshTime = System.currentTimeMillis();
            loadMatches(null, null, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When filters were applied elsewhere, or onStop cancelled a load, reload after 100 ms.
        // This is skipped if the fragment is detached by then or a load is already running.
        if (MatchesActivity.filterApplied || reloadOnResume) {
            // The flag is cleared before the post, so a second resume does not schedule another
            // reload for the same cancelled load. MatchesActivity.filterApplied is not cleared
            // here.
            reloadOnResume = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !loading) {
                        AppLogger.log("Resume call");
                        loadMatches(null, null, true);
                    }
                }
            }, 100);
        }
    }
}
