/*
 * Shows one page of global search results at a time in a single RecyclerView, as teams, players,
 * tournaments or matches, each parsed from a JSONArray into its model list and adapter. The first
 * call of a show method for a kind builds that kind's adapter, layout manager and click handlers,
 * and later calls append the page and mark the load as complete. When an adapter scrolls to its
 * end, onLoadMoreRequested passes currentTitle to the host's PinEntryListener, guarded by
 * canLoadMore, which each show method clears while it works and sets again once it's done. Row
 * clicks open profile, scoreboard, notification and tournament screens. Two fetch methods load a
 * team's players or a player's teams from the API and show them in a dialog tagged with the verify
 * string.
 */
package com.norvirex.norvirex;

import androidx.fragment.app.DialogFragment;
import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.pin.ui.PinEntryListener;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.SearchPlayerAdapter;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentAdapter;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the load-more listener of every adapter a show method builds, so
 * onLoadMoreRequested is shared by all four lists.
 */
public class GlobalSearchFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Backing list handed to the team adapter when it's built; the first page is added here before
     * the adapter exists, and its size drives the empty-results message.
     */
    public ArrayList<Team> teamList;
    public ArrayList<Player> playerList;
    public SearchTeamAdapter teamAdapter;

    public SearchPlayerAdapter playerAdapter;
    public TournamentAdapter tournamentAdapter;
    /**
     * toggleTournamentFavourite indexes this list by the clicked adapter position and writes the
     * new favourite flag on the item it finds there.
     */
    public ArrayList<TournamentModel> tournamentList;

    public MyMatchesAdapter matchesAdapter;
    public ArrayList<MultipleMatchItem> matchList;
    /**
     * Gate for onLoadMoreRequested: false while a show method applies a page, true once it
     * finishes or finishLoadMore runs, and cleared again as soon as one request is passed on, so
     * each finished page lets at most one request reach the listener.
     */
    public boolean canLoadMore = false;

    @BindView(com.norvirex.cau.R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.cau.R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.cau.R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(com.norvirex.cau.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.cau.R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Set by each show method to the string resource of its kind and passed to the listener when
     * more results are wanted; finishLoadMore compares its argument against the same four strings.
     */
    public String currentTitle;

    /**
     * The host activity, cast in onAttach, which receives load-more requests.
     */
    public PinEntryListener listener;

    public GlobalSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement PinEntryListener makes this cast throw
            // ClassCastException; that case is only logged, and listener keeps whatever value it
            // had.
            listener = (PinEntryListener) context;
        } catch (ClassCastException e) {
            AppLogger.logError("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes. The show methods append to the existing adapter
        // instead of rebuilding it, until onCreateView drops the adapters for a new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        // The layout supplies the root, list, swipe layout, error text and progress bar bound
        // below.
        view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Binds the @BindView fields to this view; every show method touches these views, so none
        // of them may run before onCreateView.
        ButterKnife.bind(this, view);

        recyclerView.setNestedScrollingEnabled(false);
        // setPadding takes raw pixels; showTeams, showTournaments and showMatches replace this
        // padding when they build their adapter, while showPlayers keeps it.
        recyclerView.setPadding(16, 16, 16, 16);
        // Pull-to-refresh is turned off; paging happens only through the adapters' load-more.
        swipeLayout.setEnabled(false);
        txt_error.setVisibility(View.GONE);
        // The spinner stays up until a show method applies the first page of any kind and hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        // The lists are created again on each view creation, and the adapters are dropped so the
        // next page builds one on the new view.
        teamList = new ArrayList<>();
        teamAdapter = null;
        playerList = new ArrayList<>();
        playerAdapter = null;
        tournamentList = new ArrayList<>();
        tournamentAdapter = null;
        matchList = new ArrayList<>();
        matchesAdapter = null;
        layRoot.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_color));
        return view;
    }

    /**
     * Ends load-more on the adapter whose kind matches title, compared without regard to case
     * against the strings the show methods store; title must not be null. canLoadMore is set at
     * once, while the adapter update waits 600 ms on a Handler bound to the calling thread's
     * looper.
     */
    public void finishLoadMore(final String title) {
        canLoadMore = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delayed task fires, because getString needs the fragment to be
                // attached; a detached fragment skips the update.
                if (isAdded()) {
                    if (title.equalsIgnoreCase(getString(R.string.fr_players)) && playerAdapter != null)
                        playerAdapter.loadMoreEnd(true);
                    if (title.equalsIgnoreCase(getString(R.string.title_teams)) && teamAdapter != null)
                        teamAdapter.loadMoreEnd(true);
                    if (title.equalsIgnoreCase(getString(R.string.title_tournament)) && tournamentAdapter != null)
                        tournamentAdapter.loadMoreEnd(true);
                    if (title.equalsIgnoreCase(getString(R.string.title_matches)) && matchesAdapter != null)
                        matchesAdapter.loadMoreEnd(true);
                }
            }
        }, 600);
    }

    /**
     * Applies one page of team results, building the adapter on the first page after onCreateView
     * and appending otherwise. A null response still runs the adapter steps, with an empty page.
     */
    public void showTeams(JSONArray response) {
        // Does nothing unless the fragment is added, shown and has a visible view, so a page
        // delivered while it's hidden is dropped and canLoadMore is left as it was.
        if (!isVisible()) return;
        currentTitle = getString(R.string.title_teams);
        // Cleared while the page is applied, so a load-more request arriving meanwhile takes the
        // delayed-end branch of onLoadMoreRequested instead of reaching the listener.
        canLoadMore = false;
        txt_error.setVisibility(View.GONE);
        // First page for this kind: the layout manager and padding are set once here, and later
        // pages only append.
        if (teamAdapter == null) {
            recyclerView.setPadding(10, 16, 10, 16);
            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
        }

        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<Team> list = new ArrayList<>();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                // The try sits inside the loop, so a malformed element is skipped and the rest of
                // the page is still parsed.
                try {
                    Team item = new Team();
                    JSONObject jsonObject = response.getJSONObject(i);
                    // optInt and optString don't throw on a missing key; they return defaults, so
                    // only getJSONObject can raise JSONException in this block.
                    item.setPk_teamID(jsonObject.optInt("team_id"));
                    item.setCityName(jsonObject.optString("city_name"));
                    item.setCaptainName(jsonObject.optString("captain_name"));

                    // Uses team_name unless AppUtils.isEmptyString rejects it, then falls back to
                    // the name key.
                    if (!AppUtils.isEmptyString(jsonObject.optString("team_name")))
                        item.setName(jsonObject.optString("team_name"));
                    else item.setName(jsonObject.optString("name"));
                    item.setTeamLogoUrl(jsonObject.optString("logo"));

                    list.add(item);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        progressBar.setVisibility(View.GONE);
        // Builds the adapter over teamList with the first page already in it.
        if (teamAdapter == null) {
            teamList.addAll(list);
            teamAdapter = new SearchTeamAdapter(R.layout.raw_team_search,
                    teamList, getActivity(), true);
            teamAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(teamAdapter);
            // A child click on the members view fetches that team's players; a plain row click
            // opens the team profile.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    if (view.getId() == R.id.tvMembers) {
                        // Reads the row from teamAdapter at the clicked position and asks for its
                        // player list, passing false as isVerified.
                        Team item = teamAdapter.getData().get(position);
                        fetchAndShowTeamVerification(item, false);
                    }

                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Guards against a click on an empty list before indexing getData().
                    if (adapter != null && adapter.getData().size() > 0) {

                        Intent teamIntent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                        // The int id is turned into its decimal text, e.g. 42 becomes "42", so the
                        // extra is sent as a String.
                        teamIntent.putExtra("teamId", "" + ((ArrayList<Team>) adapter.getData()).get(position).getPk_teamID());
                        startActivity(teamIntent);

                    }
                }
            });
            // Registers this fragment for load-more on this adapter; onLoadMoreRequested then
            // decides whether to pass the request on.
            teamAdapter.setOnLoadMoreListener(GlobalSearchFragment.this, recyclerView);

            // A first page under 10 rows is taken as the whole result and paging ends at once;
            // e.g. 7 teams end it, 10 leave load-more on. The true argument hides the end footer.
            if (teamAdapter.getData().size() < 10) teamAdapter.loadMoreEnd(true);
        } else {
            // Later pages append and reset the load-more footer so the next scroll to the end can
            // fire again.
            teamAdapter.addData(list);
            teamAdapter.loadMoreComplete();
        }

        // Reopened only after the page is in, so the next load-more request reaches the listener.
        canLoadMore = true;
        // teamList holds at least the first page, so the message appears when that page had no
        // teams.
        if (teamList.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a progress dialog, asks the API for the teams of the given player, and on success
     * opens TeamListFragment as a dialog with the parsed TeamData list. The null arguments are
     * passed through as they are.
     */
    public final void fetchAndShowPlayerTeams(Player item) {
        Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        NorviRex.apiService.getPlayerTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), item.getPkPlayerId(), null, null, null,
                null, null, null, null, null).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errResponse, BaseResponse baseResponse) {
                // The progress dialog is dismissed before the isAdded check, so it closes even if
                // the fragment was detached while the call ran.
                AppUtils.dismissProgressDialog(progressDialog);
                if (!isAdded()) return;

                // On an error response only a message is shown and no dialog opens.
                if (errResponse != null) {
                    AppLogger.log("getTeamPlayer err " + errResponse);
                    DialogUtils.showError(getActivity(), getString(R.string.not_teams_for_player));
                    return;
                }
                ArrayList<TeamData> list = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    // The Gson array is reparsed from its text into org.json, since TeamData is
                    // built from a JSONObject.
                    JSONArray response = new JSONArray(jsonArray.toString());
                    AppLogger.log("getPlayerTeams " + jsonArray);

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        TeamData item = new TeamData(jsonObject);
                        list.add(item);
                    }

                    // Any fragment already shown under the verify tag is removed in this same
                    // transaction, so this dialog and the team-verification dialog replace each
                    // other rather than stack.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // Putting the transaction on the back stack lets Back undo it as a whole,
                    // including the removal.
                    ft.addToBackStack(null);

                    TeamListFragment dialogFragment = TeamListFragment.newInstance(item, list);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    // show(ft, tag) adds the dialog to the transaction and commits it.
                    dialogFragment.show(ft,
                            getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the players of the given team and shows them in TeamVerificationFragment, passing
     * isVerified through unchanged. The 100 goes to the API as it is.
     */
    public final void fetchAndShowTeamVerification(Team item, boolean isVerified) {
        Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        NorviRex.apiService.getTeamPlayers(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                String.valueOf(item.getPk_teamID()), 100).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errResponse, BaseResponse baseResponse) {
                // As in fetchAndShowPlayerTeams, the dialog closes before the isAdded check.
                AppUtils.dismissProgressDialog(progressDialog);
                if (!isAdded()) return;

                if (errResponse != null) {
                    AppLogger.log("getTeamPlayer err " + errResponse);

                    DialogUtils.showError(getActivity(), getString(R.string.no_team_players));
                    return;
                }
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    AppLogger.log("getTeamPlayer " + jsonArray);
                    ArrayList<Player> list = new ArrayList<>();

                    JSONArray response = new JSONArray(jsonArray.toString());
                    // The try covers the loop and the dialog code, so one malformed element aborts
                    // the whole list and no dialog is shown.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Player player = new Player(jsonObject, false);
                        list.add(player);
                    }


                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    TeamVerificationFragment dialogFragment = TeamVerificationFragment.newInstance(item, list, isVerified);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialogFragment.show(ft,
                            getString(R.string.verify));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Same flow as showTeams for players, but the try wraps the whole loop, so parsing stops at
     * the first malformed element and keeps the players read before it. The padding from
     * onCreateView is kept.
     */
    public void showPlayers(JSONArray response) {
        if (!isVisible()) return;
        currentTitle = getString(R.string.fr_players);
        canLoadMore = false;
        txt_error.setVisibility(View.GONE);
        if (playerAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
        }
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<Player> list = new ArrayList<>();
        if (response != null) {
            try {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    Player item = new Player(jsonObject, true);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        progressBar.setVisibility(View.GONE);
        if (playerAdapter == null) {
            playerList.addAll(list);
            playerAdapter = new SearchPlayerAdapter(R.layout.raw_player_search,
                    playerList, getActivity(), false);
            playerAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(playerAdapter);


            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // The teams view in a row opens that player's teams; a plain row click opens
                    // the player profile.
                    if (view.getId() == com.norvirex.cau.R.id.tvTeams) {
                        Player item = playerAdapter.getData().get(position);
                        fetchAndShowPlayerTeams(item);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter != null && adapter.getData().size() > 0) {
                        Player item = ((ArrayList<Player>) adapter.getData()).get(position);

                        // The activity is cast to AppCompatActivity, so the host must be one.
                        AppUtils.openPlayerProfile((AppCompatActivity) getActivity(), item.getPkPlayerId(), null, null);

                    }
                }
            });

            playerAdapter.setOnLoadMoreListener(GlobalSearchFragment.this, recyclerView);
            canLoadMore = false;
            // Same 10-row rule as showTeams: a short first page ends paging.
            if (playerAdapter.getData().size() < 10) playerAdapter.loadMoreEnd(true);
        } else {
            playerAdapter.addData(list);
            playerAdapter.loadMoreComplete();
        }

        // Reopened after the page is applied; the empty check below uses playerList.
        canLoadMore = true;
        if (playerList.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (canLoadMore) {
            canLoadMore = false;
            listener.onPinEntered(currentTitle);
        } else {
            // Adapters still null are skipped; e.g. with only a team adapter built, only that one
            // is ended.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerAdapter != null)
                        playerAdapter.loadMoreEnd(true);
                    if (teamAdapter != null)
                        teamAdapter.loadMoreEnd(true);
                    if (tournamentAdapter != null)
                        tournamentAdapter.loadMoreEnd(true);
                    if (matchesAdapter != null)
                        matchesAdapter.loadMoreEnd(true);
                }
            }, 1000);
        }
    }

    /**
     * Applies one page of tournaments, and isSelectMode decides what a row click does: return the
     * tournament to the calling activity, or open its matches. A null response leaves the adapter
     * untouched, and a JSONException skips to the catch.
     */
    public void showTournaments(JSONArray response, boolean isSelectMode) {
        try {
            currentTitle = getString(R.string.title_tournament);
            canLoadMore = false;

            txt_error.setVisibility(View.GONE);
            if (tournamentAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
            }
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<TournamentModel> list = new ArrayList<>();
            if (response != null) {
                // getJSONObject throws on a non-object element, which jumps to the catch and drops
                // the whole page, while the steps after the catch still run.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    TournamentModel match = new TournamentModel(jsonObject);
                    list.add(match);
                }
                progressBar.setVisibility(View.GONE);
                if (tournamentAdapter == null) {
                    tournamentList.addAll(list);
                    tournamentAdapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament,
                            tournamentList);
                    tournamentAdapter.notificationEnabled = true;
                    tournamentAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(tournamentAdapter);
                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);
                            // Both the notification and the follow button need a signed-in user;
                            // without one only a login message is shown.
                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getInstance().isUserMissing()) {
                                    DialogUtils.showError(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    if (adapter != null && adapter.getData().size() > 0) {
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        // match_id is set to -1 here, while the matches list
                                        // passes the real match id.
                                        intent.putExtra("match_id", -1);
                                        intent.putExtra("tournament_id", tournamentAdapter.getData().get(position).getTournamentId());
                                        intent.putExtra("type", "tournaments");
                                        // canChagne is true for every type except 3; e.g. type 1
                                        // gives true, type 3 gives false.
                                        intent.putExtra("canChagne", tournamentAdapter.getData().get(position).getType() != 3);
                                        startActivity(intent);
                                        AppUtils.applyActivityTransition(getActivity(), true);
                                    }
                                }
                            } else if (view.getId() == com.norvirex.cau.R.id.btnFollow) {
                                if (NorviRex.getInstance().isUserMissing()) {
                                    DialogUtils.showError(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    // Follows or unfollows the clicked row.
                                    toggleTournamentFavourite(position);
                                }
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                            // isSelectMode is captured from the call that built the adapter, so
                            // later pages keep the mode of the first page.
                            if (isSelectMode) {
                                Intent intent = new Intent();
                                // Returns the tournament as the result with Activity.RESULT_OK and
                                // closes the screen.
                                intent.putExtra("tournaments", (Parcelable) tournamentAdapter.getData().get(position));
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                Intent i;
                                // Opens the tournament's matches screen with its name, id, logo
                                // and cover photo.
                                i = new Intent(getActivity(), TournamentMatchesActivity.class);
                                i.putExtra("title", tournamentAdapter.getData().get(position).getName());
                                i.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                                i.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                                i.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                                startActivity(i);
                            }
                        }
                    });
                    tournamentAdapter.setOnLoadMoreListener(GlobalSearchFragment.this, recyclerView);
                    // Same 10-row rule as the other lists.
                    if (tournamentAdapter.getData().size() < 10) tournamentAdapter.loadMoreEnd(true);
                } else {
                    tournamentAdapter.addData(list);
                    tournamentAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so a bad page or a null response still hides the spinner
        // and reopens load-more.
        progressBar.setVisibility(View.GONE);
        canLoadMore = true;
    }

    /**
     * Flips the favourite flag of the tournament at position: a current value of 1 sends 0, and
     * any other value sends 1. The model is updated only after a successful reply, so a failed
     * call leaves the item's flag as it was.
     */
    public final void toggleTournamentFavourite(final int position) {
        SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(tournamentList.get(position).getTournamentId(), tournamentList.get(position).getIsFavourite() == 1 ? 0 : 1);
        ApiClient.enqueue("endorse-player", NorviRex.apiService.setTournamentsAsFavourite(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errResponse, BaseResponse baseResponse) {
                // Errors are only logged; the user sees no message.
                if (errResponse != null) {
                    AppLogger.log("err " + errResponse);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                // A null data object also leaves the flag unchanged.
                if (jsonObject != null) {
                    AppLogger.log("jsonObject " + jsonObject);

                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        // The success message and the global_follow_click analytics event happen
                        // only on follow, not on unfollow.
                        if (request.isFavourite == 1) {
                            DialogUtils.showSuccess(getActivity(), "", object.optString("message"));
                            // Analytics failures are caught here so they can't stop the flag
                            // update below.
                            try {
                                AnalyticsHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // request.isFavourite is the value that was sent; notifyDataSetChanged
                        // redraws every row to show it.
                        tournamentList.get(position).setIsFavourite(request.isFavourite);
                        tournamentAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Applies one page of matches with the same first-page or append pattern as showTournaments: a
     * null response leaves the adapter alone, and a JSONException drops the page.
     */
    public void showMatches(JSONArray response) {
        try {
            currentTitle = getString(R.string.title_matches);
            canLoadMore = false;
            txt_error.setVisibility(View.GONE);
            if (matchesAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(llm);
            }

            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<MultipleMatchItem> list = new ArrayList<>();
            if (response != null) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = response.getJSONObject(i);
                    MultipleMatchItem multipleMatchItem = new MultipleMatchItem(jsonObject);
                    list.add(multipleMatchItem);
                }

                progressBar.setVisibility(View.GONE);
                if (matchesAdapter == null) {
                    matchList.addAll(list);
                    matchesAdapter = new MyMatchesAdapter(getActivity(), matchList, false);
                    matchesAdapter.showNotificationIcon = true;
                    matchesAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(matchesAdapter);
                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);

                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getInstance().isUserMissing()) {
                                    DialogUtils.showError(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    // This handler reads matchesAdapter instead of the adapter
                                    // argument and checks it isn't empty before indexing.
                                    if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                                        MultipleMatchItem matchItem = matchesAdapter.getData().get(position);
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", matchItem.getMatchId());
                                        intent.putExtra("tournament_id", matchItem.getTournamentId());
                                        intent.putExtra("type", "matches");
                                        // canChagne is again true for any type but 3.
                                        intent.putExtra("canChagne", matchItem.getType() != 3);
                                        startActivity(intent);
                                        AppUtils.applyActivityTransition(getActivity(), true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Row clicks route by match type and result: types 1 and 3 mostly open
                            // the scoreboard, and any other type opens the upcoming-match screen;
                            // e.g. type 2 goes straight to UpcomingMatchInfoActivityKt.
                            if (adapter != null && adapter.getData().size() > 0) {
                                MultipleMatchItem matchItem = ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position);
                                if ((matchItem.getType() == 1) || (matchItem.getType() == 3)) {
                                    // Abandoned or walkover matches, compared without case against
                                    // string resources, get the scoreboard only if either team has
                                    // innings; e.g. an abandoned match with both innings lists
                                    // null or empty opens the upcoming-match screen instead.
                                    if (matchItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || matchItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                        if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) || (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                            intent.putExtra("fromMatch", true);
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                            // The team that batted first fills the team1, teamId_A
                                            // and team_A_logo slots; e.g. if team B batted first,
                                            // B's name, id and logo go there and A's fill the
                                            // second set.
                                            if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                                                intent.putExtra("team1", matchItem.getTeamA());
                                                intent.putExtra("team2", matchItem.getTeamB());
                                                intent.putExtra("teamId_A", matchItem.getTeamAId());
                                                intent.putExtra("teamId_B", matchItem.getTeamBId());
                                                intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                                                intent.putExtra("team_B_logo", matchItem.getTeamBLogo());

                                            } else {
                                                intent.putExtra("team1", matchItem.getTeamB());
                                                intent.putExtra("team2", matchItem.getTeamA());
                                                intent.putExtra("teamId_A", matchItem.getTeamBId());
                                                intent.putExtra("teamId_B", matchItem.getTeamAId());
                                                intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                                                intent.putExtra("team_B_logo", matchItem.getTeamALogo());
                                            }
                                            intent.putExtra("groundName", matchItem.getGroundName());
                                            intent.putExtra("match_id", matchItem.getMatchId());
                                            startActivity(intent);
                                            AppUtils.applyActivityTransition(getActivity(), true);
                                        } else {
                                            // The extras here are matchId, team_A and team_B
                                            // rather than the scoreboard's match_id, teamId_A and
                                            // teamId_B.
                                            Intent i = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                            i.putExtra("matchId", matchItem.getMatchId());
                                            i.putExtra("team1", matchItem.getTeamA());
                                            i.putExtra("team2", matchItem.getTeamB());
                                            i.putExtra("team_A", matchItem.getTeamAId());
                                            i.putExtra("team_B", matchItem.getTeamBId());
                                            i.putExtra("tournament_id", matchItem.getTournamentId());
                                            startActivity(i);
                                        }

                                    } else {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("fromMatch", true);
                                        // Type 1 opens the scoreboard as live without heroes; type
                                        // 3 opens it as not live with heroes.
                                        if (matchItem.getType() == 1) {
                                            intent.putExtra("showHeroes", false);
                                            intent.putExtra("isLiveMatch", true);
                                        } else {
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                        }
                                        // Same batting-first ordering as in the abandoned branch.
                                        if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                                            intent.putExtra("team1", matchItem.getTeamA());
                                            intent.putExtra("team2", matchItem.getTeamB());
                                            intent.putExtra("teamId_A", matchItem.getTeamAId());
                                            intent.putExtra("teamId_B", matchItem.getTeamBId());
                                            intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                                            intent.putExtra("team_B_logo", matchItem.getTeamBLogo());

                                        } else {
                                            intent.putExtra("team1", matchItem.getTeamB());
                                            intent.putExtra("team2", matchItem.getTeamA());
                                            intent.putExtra("teamId_A", matchItem.getTeamBId());
                                            intent.putExtra("teamId_B", matchItem.getTeamAId());
                                            intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                                            intent.putExtra("team_B_logo", matchItem.getTeamALogo());
                                        }
                                        intent.putExtra("groundName", matchItem.getGroundName());
                                        intent.putExtra("match_id", matchItem.getMatchId());
                                        startActivity(intent);
                                        AppUtils.applyActivityTransition(getActivity(), true);
                                    }
                                } else {
                                    // Any type other than 1 or 3 lands here.
                                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                    intent.putExtra("matchId", matchItem.getMatchId());
                                    intent.putExtra("team1", matchItem.getTeamA());
                                    intent.putExtra("team2", matchItem.getTeamB());
                                    intent.putExtra("team_A", matchItem.getTeamAId());
                                    intent.putExtra("team_B", matchItem.getTeamBId());
                                    intent.putExtra("tournament_id", matchItem.getTournamentId());
                                    startActivity(intent);
                                    AppUtils.applyActivityTransition(getActivity(), true);
                                }
                            }
                        }
                    });
                    matchesAdapter.setOnLoadMoreListener(GlobalSearchFragment.this, recyclerView);

                    // Load-more is registered above, and the 10-row rule ends paging on a short
                    // first page.
                    if (matchesAdapter.getData().size() < 10) matchesAdapter.loadMoreEnd(true);
                } else {
                    matchesAdapter.addData(list);
                    matchesAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // As in showTournaments, this runs after the catch too, so the spinner is hidden and
        // load-more reopened even when the page failed to parse.
        progressBar.setVisibility(View.GONE);

        canLoadMore = true;
    }
}
