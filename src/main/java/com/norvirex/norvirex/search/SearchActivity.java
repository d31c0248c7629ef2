/*
 * Lets the user search players or teams by name and hands the chosen item back to the calling
 * screen as an activity result. The "extra_search_type" extra fixes the mode in onCreate. Text
 * longer than two characters is debounced by a 1.5 second Timer; then the list, adapter and paging
 * flags are reset and loadPlayers or loadTeams fetches the first page. Each response either builds
 * the adapter or appends to it, and onLoadMoreRequested follows the stored response's page cursor,
 * with the loading and canLoadMore flags gating each next-page request. A row tap either returns
 * the item at once or first fetches related data and shows a dialog under the "verify" tag; static
 * accessors reach the instance fields for the anonymous callbacks.
 */
package com.norvirex.norvirex.search;

import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.analytics.ApiConstants;

import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar and empty-state views, and as the load-more
 * listener handed to whichever search adapter is built when the first page of results arrives.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.img_tool_back)
    public ImageView ivback;
    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;

    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;

    /**
     * One list serves both modes; the adapter set on it in loadPlayers or loadTeams decides
     * whether it shows players or teams.
     */
    @BindView(com.norvirex.norvirex.R.id.list_search)
    public RecyclerView recyclerView;
    /**
     * tvAddNew and tvAddNewNoData, like layNoData, all route to the same "add new" branch of
     * onClick.
     */
    @BindView(com.norvirex.norvirex.R.id.txt_empty)
    public TextView tvAddNew;
    @BindView(com.norvirex.norvirex.R.id.layNoData)
    public RelativeLayout layNoData;
    @BindView(com.norvirex.norvirex.R.id.tvAddNew)
    public TextView tvAddNewNoData;
    @BindView(com.norvirex.norvirex.R.id.card)
    public View cardView;
    @BindView(com.norvirex.norvirex.R.id.txt_no_data)
    public TextView tvNodata;

    @BindView(R.id.btnDone)
    public Button btnDone;

    @BindView(com.norvirex.norvirex.R.id.layTabBar)
    public LinearLayout layTabBar;

    /**
     * Shown for a first page and while the debounce wait runs; each search response hides it
     * again, on success or error.
     */
    @BindView(com.norvirex.norvirex.R.id.dialogProgressBar)
    public ProgressBar dialogProgressBar;

    /**
     * Set from "extra_search_type" in onCreate and compared case-insensitively with "player"; in
     * the timer and click paths, any other value is handled as a team search.
     */
    public String searchType;
    /**
     * Starts true, but onCreate always overwrites it from the "hasAddOption" extra, which defaults
     * to false.
     */
    public Boolean hasAddOption = true;
    /**
     * loading is true while a page request is in flight. canLoadMore is false from the start of a
     * request until its response, success or error, sets it true. loadPlayers and loadTeams show
     * the full progress bar only while canLoadMore is false, that is, for the first page of a new
     * query.
     */
    public boolean loading, canLoadMore;
    /**
     * Last successful responses. Their page data drives onLoadMoreRequested, and the player
     * response also supplies the scorer flag checked on a row tap.
     */
    public BaseResponse playerResponse, teamResponse;
    /**
     * Team left out of team results in loadTeams; stays 0 when the "teamId" extra is absent.
     */
    public int teamId;
    public Boolean isAddScorer = false;
    public SearchTeamAdapter teamAdapter;
    public SearchPlayerAdapter playerAdapter;
    /**
     * Backing lists passed to the adapters on the first page of a query, and cleared by the
     * debounce task before each new query.
     */
    public List<Team> teams = new ArrayList<>();
    public List<Player> players = new ArrayList<>();
    /**
     * Query text sent to the server; it also fills the "ADD" label shown when the add option is
     * on.
     */
    public String playerQuery = "", teamQuery = "";
    /**
     * Filled in team mode from the cache manager for the signed-in user's id, or for 0 when nobody
     * is signed in.
     */
    public ArrayList<String> cachedTeamIds = new ArrayList<>();
    /**
     * Teams in this list are returned directly in plain team mode, without the membership check
     * that verifyTeam runs.
     */
    public ArrayList<Integer> extraTeamIds = new ArrayList<>();
    public boolean isTournamentMatch = false;
    public boolean isSelectTeam = false;
    /**
     * Always points at the current debounce Timer, so onDestroy can cancel a search that is still
     * waiting to run.
     */
    private Timer searchTimer;

    @Override
    public void onClick(View view) {
        // Back hides the keyboard before leaving, because the window asks for the keyboard to stay
        // visible.
        switch (view.getId()) {
            case R.id.img_tool_back:
                AppUtils.hideKeyboard(SearchActivity.this, view);
                onBackPressed();
                break;
            case R.id.img_tool_cross:
                // Clearing the text fires the TextWatcher, which hides the list and empty-state
                // views because the text is now two characters or fewer.
                edtSearch.setText("");
                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                break;
            // The three empty-state views return pos 0 and the current text under "search", so the
            // caller can create a new entry from it. The result is set before onBackPressed, so it
            // is in place when the screen closes.
            case com.norvirex.norvirex.R.id.txt_empty:
            case com.norvirex.norvirex.R.id.layNoData:
            case com.norvirex.norvirex.R.id.tvAddNew:
                AppUtils.hideKeyboard(SearchActivity.this, view);
                Intent intent = new Intent();
                intent.putExtra("pos", 0);
                intent.putExtra("search", edtSearch.getText().toString());
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
        }
    }

    /**
     * Reads the mode and its options from the intent extras, binds views, then wires the debounced
     * search, row taps and the Done button.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The content-transition feature has to be requested before super.onCreate and
        // setContentView, or requestFeature throws. It enables the shared-element transition named
        // on cardView below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().
                    requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);

        setContentView(com.norvirex.norvirex.R.layout.activity_search);
        // Must follow setContentView: every @BindView field stays null until the views exist and
        // are bound here.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
        }
        // The keyboard opens with the screen so the user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The launching intent must carry extras holding "extra_search_type": getExtras() and the
        // equalsIgnoreCase calls below are used without a null check.
        searchType = getIntent().getExtras().getString("extra_search_type");
        ivback.setImageResource(com.norvirex.norvirex.R.drawable.ic_back_arrow_dark);
        ivCross.setVisibility(View.VISIBLE);


        // Player mode hides the tabs and shows the list directly. "isAddScorer" and
        // "searchMassage" are read only in this mode.
        if (searchType.equalsIgnoreCase("player")) {
            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            edtSearch.setHint(getString(com.norvirex.norvirex.R.string.search_by_player_name));
            if (getIntent().hasExtra("isAddScorer")) {
                isAddScorer = getIntent().getExtras().getBoolean("isAddScorer");
            }

            if (getIntent().hasExtra("searchMassage")) {
                // The "searchMassage" text replaces the player hint; the generic search string is
                // used when that extra maps to null.
                edtSearch.setHint(getIntent().getExtras().getString("searchMassage", getString(com.norvirex.norvirex.R.string.search)));
            }
        }else if (searchType.equalsIgnoreCase("team")) {
            NorviRex.getInstance();
            // Uses user id 0 when nobody is signed in, matching the rule in fetchTeamPlayers.
            cachedTeamIds = NorviRex.cacheManager.getTeamNames(NorviRex.getInstance().getCurrentUser()!=null?NorviRex.getInstance().getCurrentUser().getUserId():0,0);
            Logger.log("team id "+cachedTeamIds);
            if (getIntent().hasExtra("teamId")) {
                teamId = getIntent().getExtras().getInt("teamId");
            }

            if (getIntent().hasExtra("tournament_id")) {
                getIntent().getExtras().getInt("tournament_id");
            }

            if (getIntent().hasExtra("is_tournament_match")) {
                isTournamentMatch = getIntent().getExtras().getBoolean("is_tournament_match");
            }

            if (getIntent().hasExtra("isSelectTeam")) {
                isSelectTeam = getIntent().getExtras().getBoolean("isSelectTeam");
            }

            // Replaces the empty default list with the caller's list of team ids.
            if (getIntent().hasExtra("extra_team_ids")) {
                extraTeamIds = getIntent().getExtras().getIntegerArrayList("extra_team_ids");
            }
            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Read for every mode and defaulting to false, so the "ADD" option appears only when the
        // caller asks for it.
        hasAddOption = getIntent().getExtras().getBoolean("hasAddOption", false);

        // The tab bar is hidden in every mode.
        layTabBar.setVisibility(View.GONE);
        ivback.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        tvAddNew.setOnClickListener(this);
        layNoData.setOnClickListener(this);
        tvAddNewNoData.setOnClickListener(this);

        edtSearch.addTextChangedListener(new TextWatcher() {
            // The field initialiser creates the first Timer and stores it in searchTimer as well,
            // so onDestroy can cancel it even if nothing is ever typed.
            Timer timer = searchTimer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged still sees the old text, so a list already showing results for
                // a searchable query stays visible while the text changes.
                if (edtSearch.getText().toString().length()>2){
                    setRecyclerVisible(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At two characters or fewer the list and empty-state views are hidden at once,
                // not after the debounce delay.
                if (s.toString().length() <= 2) {
                    setRecyclerVisible(false);
                    tvAddNew.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.GONE);
                    layNoData.setVisibility(View.GONE);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                }


            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Cancelling the old Timer drops its pending task, and a cancelled Timer cannot
                // schedule again, so a new one is made. Typing "abcd" quickly leaves only the task
                // from "d", which runs 1.5 s after the last keystroke; "ab" never starts a query.
                timer.cancel();
                timer = searchTimer = new Timer();

                // The progress bar replaces the list as soon as the query is long enough, covering
                // the wait before the request starts.
                if (s.toString().length() > 2) {
                    dialogProgressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    dialogProgressBar.setVisibility(View.GONE);
                }

                // Search only once typing has paused
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so all view and adapter work
                        // is posted to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (s.toString().length() > 2) {
                                    if (getSearchType(SearchActivity.this).equalsIgnoreCase("player")) {
                                        // Reset order matters. The query is stored before the
                                        // request reads it. The list is cleared and the old
                                        // adapter told so, and stale rows vanish. Both flags are
                                        // reset and the adapter nulled, so loadPlayers treats the
                                        // reply as a first page, shows the progress bar and builds
                                        // a new adapter.
                                        setPlayerQuery(SearchActivity.this, edtSearch.getText().toString());
                                        getPlayers(SearchActivity.this).clear();
                                        if (getPlayerAdapter(SearchActivity.this) != null) {
                                            getPlayerAdapter(SearchActivity.this).notifyDataSetChanged();
                                        }

                                        setLoading(SearchActivity.this, false);
                                        setCanLoadMore(SearchActivity.this, false);
                                        setPlayerAdapter(SearchActivity.this, null);

                                        // Null page and datetime ask for the first page of the new
                                        // query.
                                        loadPlayersPage(SearchActivity.this, null, null);
                                    } else {
                                        // Same reset as the player path. teamQuery is set after
                                        // the reset, but still before loadTeams reads it.
                                        getTeams(SearchActivity.this).clear();
                                        if (getTeamAdapter(SearchActivity.this) != null) {
                                            getTeamAdapter(SearchActivity.this).notifyDataSetChanged();
                                        }

                                        setLoading(SearchActivity.this, false);
                                        setCanLoadMore(SearchActivity.this, false);
                                        setTeamAdapter(SearchActivity.this, null);
                                        setTeamQuery(SearchActivity.this, edtSearch.getText().toString());
                                        loadTeamsPage(SearchActivity.this, null, null);
                                    }
                                } else {
                                    // Text fell to two characters or fewer before the delay ran
                                    // out, so nothing is fetched and the empty state stays hidden.
                                    setRecyclerVisible(false);
                                    tvAddNew.setVisibility(View.GONE);
                                    tvNodata.setVisibility(View.GONE);
                                    layNoData.setVisibility(View.GONE);
                                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                }

                            }
                        });


                    }
                }, 1500);
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                AppUtils.hideKeyboard(SearchActivity.this,edtSearch);
                // Ignores taps when there is no adapter, no data or a negative position.
                if (adapter != null && adapter.getData().size() >0 && position >= 0) {

                    if (getSearchType(SearchActivity.this).equalsIgnoreCase("player")) {
                        // With the add option, some players need verification before they can be
                        // returned. Without it, any tapped player is returned directly.
                        if (getHasAddOption(SearchActivity.this)) {
                            Player player = getPlayerAdapter(SearchActivity.this).getData().get(position);
                            Logger.log("is secured " + player.getIsSecured());
                            // Verification opens when the last response's scorer flag is 0, the
                            // player's secured flag is 1 and their id is not in "my_player_ids".
                            // It also opens whenever isAddScorer is true. For example, flag 0,
                            // secured 1 and id 45 with saved ids "12" opens the dialog; with saved
                            // ids "12,45" the player is returned directly.
                            if ((getPlayerResponse(SearchActivity.this).getIsUserIsTournamentScorer() == 0 && player.getIsSecured() == 1 && !checkMyPlayer(SearchActivity.this, player.getPkPlayerId())) || getIsAddScorer(SearchActivity.this)) {
                                // Any dialog already shown under the "verify" tag is removed in
                                // the same transaction. The transaction is added to the back
                                // stack, so Back closes the new dialog.
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                // The list position goes with the player, so the dialog can tell
                                // which row it came from.
                                AddPlayerVerificationFragment addPlayerVerificationFragment = AddPlayerVerificationFragment.newInstance(player, getIsAddScorer(SearchActivity.this), position);
                                addPlayerVerificationFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                addPlayerVerificationFragment.show(ft, getString(com.norvirex.norvirex.R.string.verify));

                            } else {
                                Intent intent = new Intent();
                                // Returned under "Selected Player"; the activity finishes straight
                                // after setting the result.
                                intent.putExtra("Selected Player", (Player) adapter.getData().get(position));

                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("Selected Player", (Parcelable) getPlayerAdapter(SearchActivity.this).getData().get(position));

                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // Three team cases: a tournament match asks for confirmation first,
                        // team-select mode returns the team at once, and otherwise the team is
                        // returned only if the user administers it, it is in extraTeamIds, or the
                        // membership check passes.
                        final Team team = getTeamAdapter(SearchActivity.this).getData().get(position);

                        if (getIsTournamentMatch(SearchActivity.this)) {
                            showAddTeamConfirm(team);
                        } else if (getIsSelectTeam(SearchActivity.this)) {
                            Intent intent = new Intent();
                            intent.putExtra("Selected Team", team);
                            intent.putExtra("from_search", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // isUserTeam delegates to isUserTeamAdmin. Other teams go to
                            // verifyTeam with isAddCall true, which returns the team only if the
                            // current user is one of its players.
                            if (isUserTeam(SearchActivity.this, team) || extraTeamIds.contains(team.getPk_teamID())) {
                                Intent intent = new Intent();
                                intent.putExtra("Selected Team", team);
                                intent.putExtra("from_search", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                verifyTeam(SearchActivity.this, team, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views: tvMembers on a team row opens the members dialog (isAddCall false),
                // and tvTeams on a player row lists that player's teams.
                super.onItemChildClick(adapter, view, position);

                if (!getSearchType(SearchActivity.this).equalsIgnoreCase("player")) {
                    if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                        Team team = getTeamAdapter(SearchActivity.this).getData().get(position);
                        verifyTeam(SearchActivity.this, team, false);
                    }
                } else {
                    if (getSearchType(SearchActivity.this).equalsIgnoreCase("player") && view.getId() == R.id.tvTeams) {
                        Player player = getPlayerAdapter(SearchActivity.this).getData().get(position);
                        fetchPlayerTeams(player);


                    }
                }
            }
        });


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a player search has built the adapter, for example before any
                // query or in team mode.
                if (getPlayerAdapter(SearchActivity.this) == null) {
                    return;
                }
                Intent intent = new Intent();
                // This returns the adapter's multi-select choice once playerAdapter exists,
                // that is, once a player search has returned.
                intent.putExtra("Selected Player", getPlayerAdapter(SearchActivity.this).getSelectedPlayer());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Asks for confirmation before a tournament match takes the team. Only a click on the view
     * with id btnAction sets the result and finishes; clicks on other views are ignored by this
     * listener.
     */
    public void showAddTeamConfirm(final Team team) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnAction) {
                    if (isUserTeam(SearchActivity.this, team)) {
                        Intent intent = new Intent();
                        intent.putExtra("Selected Team", team);
                        intent.putExtra("from_search", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("Selected Team", team);
                        intent.putExtra("from_search", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        };
        // The team's name is formatted into the confirmation message, and the listener above is
        // passed along for the dialog's buttons.
        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.add_teams), getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_add_team, team.getName()), "", true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), clickListener, false);
    }


    /**
     * Both adapters use this one listener, so it checks the player cursor and then the team
     * cursor. In a session only the response for the chosen mode is ever set, so only one block
     * acts. Example: a page whose next page is 2, with datetime D, leads to loadPlayers(2, D).
     */
    @Override
    public void onLoadMoreRequested() {
        // Fetches only when no request is in flight, the last response has succeeded, and it
        // reports a next page.
        if (!loading && canLoadMore && playerResponse != null && playerResponse.hasPage()
                && playerResponse.getPage().hasNextPage()) {
            loadPlayers(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime());
        } else if (canLoadMore && playerAdapter != null) {
            playerAdapter.loadMoreEnd(true);
        }


        if (!loading && canLoadMore && teamResponse != null && teamResponse.hasPage()
                && teamResponse.getPage().hasNextPage()) {
            loadTeams(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime());
        } else if (canLoadMore && teamAdapter != null) {
            teamAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onStop() {
        // Cancels requests filed under the same tags that loadPlayers and loadTeams use to enqueue
        // them.
        ApiClient.cancelRequests("search_player");
        ApiClient.cancelRequests("search_team");

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels a debounce task still waiting, so it cannot run against this activity after it
        // is destroyed.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches up to a fixed 100 of a team's players, from the registration endpoint when the sport
     * API is on and from the plain one otherwise. With isAddCall true the team is returned if the
     * user plays for it; otherwise a dialog lists the players.
     */
    public final void fetchTeamPlayers(final Team team, final boolean isAddCall) {
        (AppUtils.isSportApiEnabled()
                ? NorviRex.apiService.getTeamPlayersWithRegistration(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), ApiConstants.ASSOCIATION_ID, String.valueOf(team.getPk_teamID()), 100)
                : NorviRex.apiService.getTeamPlayers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100))
                .enqueue(new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // On error, the message depends on the call: add calls get a tournament or a
                // start-match wording, and member views get the no-players message.
                if (error != null) {
                    Logger.log("getTeamPlayer err " + error);
                    if (isAddCall) {
                        if (getIsTournamentMatch(SearchActivity.this)) {
                            DialogUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_add_tournament));
                        } else {
                            DialogUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_start_match));
                        }
                    } else {
                        DialogUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.no_team_players));
                    }
                } else {
                    // The Gson array is reparsed through its string form into org.json, because
                    // Player is built from a JSONObject.
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    try {
                        Logger.log("getTeamPlayer " + jsonArray);
                        ArrayList<Player> players = new ArrayList<>();
                        JSONArray jsonArrayPlayers = new JSONArray(jsonArray.toString());

                        // A signed-out user is taken as user 0, as for the cached team ids.
                        int playerId = NorviRex.getInstance().getCurrentUser() != null ? NorviRex.getInstance().getCurrentUser().getUserId() : 0;
                        boolean isUserInTeam = false;
                        for (int i = 0; i < jsonArrayPlayers.length(); i++) {

                            JSONObject jsonObjectPlayer = jsonArrayPlayers.getJSONObject(i);
                            Player p = new Player(jsonObjectPlayer, false);
                            players.add(p);
                            if (p.getPkPlayerId() == playerId) {
                                isUserInTeam = true;
                                // For an add call the loop stops at the user's own entry, since
                                // the team is then returned without showing the list. Otherwise
                                // the full list is kept for the dialog.
                                if (isAddCall) {
                                    break;
                                }
                            }
                        }

                        // Because of the early break, the players list can be cut short, but only
                        // when isUserInTeam is true. In that case the team is returned and the
                        // list is never shown.
                        if (isAddCall) {
                            if (isUserInTeam) {
                                Intent intent = new Intent();
                                intent.putExtra("Selected Team", team);
                                intent.putExtra("from_search", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                // Create and show the dialog.
                                TeamVerificationFragment fragment = TeamVerificationFragment.newInstance(team, players, isAddCall);
                                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                fragment.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                            }
                        } else {
                            // Member views always show the dialog with the full player list, even
                            // when the user is on the team.
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            // Create and show the dialog.
                            TeamVerificationFragment fragment = TeamVerificationFragment.newInstance(team, players, isAddCall);
                            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            fragment.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Asks for the teams of one player by id, with all other query arguments null, and shows them
     * in a list dialog.
     */
    public final void fetchPlayerTeams(final Player player) {
        NorviRex.apiService.getPlayerTeam(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), player.getPkPlayerId(), null, null, null, null, null, null, null, null)
                .enqueue(new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.log("getTeamPlayer err " + error);
                    // On error, only a message is shown; no dialog opens.
                    DialogUtils.showMessage(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_teams_for_player));
                } else {
                    ArrayList<TeamData> teams = new ArrayList<>();
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    try {
                        JSONArray jsonArrayTeam = new JSONArray(jsonArray.toString());
                        Logger.log("getPlayerTeams " + jsonArray);
                        for (int i = 0; i < jsonArrayTeam.length(); i++) {
                            JSONObject jsonObjectTeam = jsonArrayTeam.getJSONObject(i);
                            TeamData team = new TeamData(jsonObjectTeam);
                            teams.add(team);
                        }

                        // Uses the same "verify" tag, so this list replaces any verification
                        // dialog that is still showing.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Create and show the dialog.
                        TeamListFragment fragment = TeamListFragment.newInstance(player, teams);
                        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        fragment.show(ft, getString(com.norvirex.norvirex.R.string.verify));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Used through isUserTeam: an admin of a team can take it straight from the search results.
     */
    public final boolean isUserTeamAdmin(Team team) {
        // True only when the team's creator flag is 1 and the creator is the current, signed-in user.
        return team.getIsCreatorTeamAdmin() == 1 && NorviRex.getInstance().getCurrentUser() != null && team.getFk_createdBy() == NorviRex.getInstance().getCurrentUser().getUserId();
    }

    public final boolean isMyPlayer(int playerId) {

        // Player ids are kept in preferences as one comma-separated string under "my_player_ids".
        String playerIds = PreferenceStore.getInstance(this, PrefKeys.PREF_NAME).getString("my_player_ids");
        Logger.log("PREF_MY_PLAYER_IDS " + playerIds);
        if (!playerIds.equalsIgnoreCase("")) {

            // Each piece is compared as text with the number's decimal form. For "12,45", player
            // 45 matches, but "12, 45" would not, because the space stays in the piece. An empty
            // string returns false.
            String ids[] = playerIds.split(",");
            for (String id : ids) {
                if (id.equalsIgnoreCase(String.valueOf(playerId))) {
                    return true;
                }

            }

        }

        return false;
    }

    /**
     * Null page and datetime mean the first page of playerQuery. A fixed 12 is sent with each
     * request. Both flags are set before enqueueing, so onLoadMoreRequested will not start another
     * page until this response arrives.
     */
    public final void loadPlayers(final Long page, final Long datetime) {

        // canLoadMore is false only on a first page, so a load-more call keeps the adapter's own
        // footer and skips the full progress bar.
        if (!canLoadMore) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }
        canLoadMore = false;
        loading = true;
        ApiClient.enqueueRequest("search_player", NorviRex.apiService.searchPlayers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), String.valueOf(ApiConstants.ASSOCIATION_ID), playerQuery, page, datetime, 12), new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Hidden on every response, before the error or success handling.
                dialogProgressBar.setVisibility(View.GONE);


                if (error != null) {
                    Logger.log("err " + error);

                    // canLoadMore goes back to true after an error too, so a later load-more can
                    // retry and the next call skips the full progress bar.
                    setCanLoadMore(SearchActivity.this, true);
                    setLoading(SearchActivity.this, false);

                    setRecyclerVisible(false);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);

                    if (getHasAddOption(SearchActivity.this)) {
                        layNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setText("ADD \"" + getPlayerQuery(SearchActivity.this) + "\"");
                    } else {
                        layNoData.setVisibility(View.GONE);
                        tvAddNewNoData.setVisibility(View.GONE);
                    }
                } else {
                    setPlayerResponse(SearchActivity.this, baseResponse);
                    Logger.logWithTag("SearchActivity", "response: " + baseResponse);
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    Logger.log("JSON " + jsonArray);
                    try {
                        // With the add option, the "ADD" entry is shown on every successful
                        // response, whether or not rows came back.
                        if (getHasAddOption(SearchActivity.this)) {
                            layNoData.setVisibility(View.VISIBLE);
                            tvAddNewNoData.setVisibility(View.VISIBLE);
                            tvAddNewNoData.setText("ADD \"" + getPlayerQuery(SearchActivity.this) + "\"");
                        } else {
                            tvAddNewNoData.setVisibility(View.GONE);
                            layNoData.setVisibility(View.GONE);
                        }

                        ArrayList<Player> players = new ArrayList<>();
                        JSONArray jsonArrayPlayers = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonArrayPlayers.length(); i++) {
                            JSONObject jsonObjectPlayer = jsonArrayPlayers.getJSONObject(i);
                            Player p = new Player(jsonObjectPlayer, true);
                            players.add(p);
                        }

                        // A null adapter marks the first page of the current query, since the
                        // debounce task nulls it: the list is rebuilt and this activity is
                        // registered for load-more.
                        if (getPlayerAdapter(SearchActivity.this) == null) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);

                            getPlayers(SearchActivity.this).addAll(players);
                            setPlayerAdapter(SearchActivity.this, new SearchPlayerAdapter(com.norvirex.norvirex.R.layout.raw_player_search, getPlayers(SearchActivity.this), SearchActivity.this, true));
                            getPlayerAdapter(SearchActivity.this).setEnableLoadMore(true);
                            recyclerView.setVisibility(View.VISIBLE);

                            recyclerView.setAdapter(getPlayerAdapter(SearchActivity.this));
                            getPlayerAdapter(SearchActivity.this).setOnLoadMoreListener(SearchActivity.this,
                                    recyclerView);

                            // A response with no page data is a single page, so load-more ends at
                            // once.
                            if (getPlayerResponse(SearchActivity.this) != null && !getPlayerResponse(SearchActivity.this).hasPage()) {
                                getPlayerAdapter(SearchActivity.this).loadMoreEnd(true);
                            }

                            // Empty first page: the list is hidden and the add prompt uses the
                            // text now in the box, not the stored query.
                            if (getPlayers(SearchActivity.this).size() == 0) {
                                setRecyclerVisible(false);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                if (getHasAddOption(SearchActivity.this)) {
                                    layNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                                } else {
                                    layNoData.setVisibility(View.GONE);
                                    tvAddNewNoData.setVisibility(View.GONE);
                                }
                            } else {
                                setRecyclerVisible(true);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            }
                        } else {
                            // A later page is appended to the existing adapter, and its load-more
                            // state is completed.
                            getPlayerAdapter(SearchActivity.this).addData(players);
                            getPlayerAdapter(SearchActivity.this).loadMoreComplete();

                            // A next page of 0 marks the last page. For example, a response on
                            // page 3 with next page 0 appends its rows and ends load-more.
                            if (getPlayerResponse(SearchActivity.this) != null &&
                                    getPlayerResponse(SearchActivity.this).hasPage() && getPlayerResponse(SearchActivity.this).getPage().getNextPage() == 0) {
                                getPlayerAdapter(SearchActivity.this).loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The flags are released after any success, even if the JSON failed to parse,
                    // so paging is not left blocked.
                    setLoading(SearchActivity.this, false);
                    setCanLoadMore(SearchActivity.this, true);
                }
            }
        });


    }


    /**
     * Same request and paging pattern as loadPlayers, for teamQuery under the "search_team" tag,
     * except that the excluded teamId is dropped from each page.
     */
    public final void loadTeams(final Long page, final Long datetime) {

        if (!canLoadMore) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }
        canLoadMore = false;
        loading = true;
        ApiClient.enqueueRequest("search_team", NorviRex.apiService.searchTeams(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), String.valueOf(ApiConstants.ASSOCIATION_ID), teamQuery, page, datetime, 12), new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                dialogProgressBar.setVisibility(View.GONE);
                if (error != null) {
                    // As for players, the flags are released on error so a later load-more can
                    // retry.
                    setCanLoadMore(SearchActivity.this, true);
                    setLoading(SearchActivity.this, false);
                    Logger.log("err " + error);

                    setRecyclerVisible(false);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);

                    if (getHasAddOption(SearchActivity.this)) {
                        layNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setText("ADD \"" + getTeamQuery(SearchActivity.this) + "\"");
                    } else {
                        // Without the add option, only the label is hidden here; layNoData keeps
                        // its current visibility.
                        tvAddNewNoData.setVisibility(View.GONE);
                    }
                } else {
                    setTeamResponse(SearchActivity.this, baseResponse);
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    Logger.log("JSON " + jsonArray);
                    try {
                        ArrayList<Team> teams = new ArrayList<>();
                        JSONArray jsonArrayPlayers = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonArrayPlayers.length(); i++) {
                            JSONObject jsonObjectPlayer = jsonArrayPlayers.getJSONObject(i);
                            Team p = new Team(jsonObjectPlayer);
                            // With teamId 7 a team whose id is 7 is skipped. With the default 0,
                            // only a team with id 0 would be left out.
                            if (getTeamId(SearchActivity.this) != p.getPk_teamID()) {
                                teams.add(p);
                            }
                        }

                        // A null adapter marks the first page of the current query, as in
                        // loadPlayers.
                        if (getTeamAdapter(SearchActivity.this) == null) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);

                            getTeams(SearchActivity.this).addAll(teams);
                            setTeamAdapter(SearchActivity.this, new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, getTeams(SearchActivity.this), SearchActivity.this, true));
                            getTeamAdapter(SearchActivity.this).setEnableLoadMore(true);
                            recyclerView.setVisibility(View.VISIBLE);

                            recyclerView.setAdapter(getTeamAdapter(SearchActivity.this));
                            getTeamAdapter(SearchActivity.this).setOnLoadMoreListener(SearchActivity.this,
                                    recyclerView);

                            if (getTeamResponse(SearchActivity.this)!=null && !getTeamResponse(SearchActivity.this).hasPage()) {
                                getTeamAdapter(SearchActivity.this).loadMoreEnd(true);
                            }

                            if (getTeams(SearchActivity.this).size() == 0) {
                                setRecyclerVisible(false);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                if (getHasAddOption(SearchActivity.this)) {
                                    layNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setVisibility(View.VISIBLE);
                                    tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                                } else {
                                    tvAddNewNoData.setVisibility(View.GONE);
                                }
                            } else {
                                setRecyclerVisible(true);
                                // When rows came back, the no-data layout is hidden as well as the
                                // list being shown.
                                layNoData.setVisibility(View.GONE);
                                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            }

                        } else {
                            getTeamAdapter(SearchActivity.this).addData(teams);
                            getTeamAdapter(SearchActivity.this).loadMoreComplete();

                            // A next page of 0 marks the last page of team results.
                            if (getTeamResponse(SearchActivity.this)!=null &&
                                    getTeamResponse(SearchActivity.this).hasPage() && getTeamResponse(SearchActivity.this).getPage().getNextPage() == 0) {
                                getTeamAdapter(SearchActivity.this).loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The flags are released after any success, whether or not the JSON parsed.
                    setLoading(SearchActivity.this, false);
                    setCanLoadMore(SearchActivity.this, true);
                }
            }
        });
    }

    /**
     * Shows or hides the one shared list; player and team modes are treated alike.
     */
    public final void setRecyclerVisible(boolean state) {
        if (searchType.equalsIgnoreCase("player")) {
            if (state) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            if (state) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These static forwarders let the anonymous callbacks and listeners reach the activity's
     * methods and fields through an explicit activity argument.
     */
    public static void loadTeamsPage(SearchActivity pager, Long page, Long datetime) {
        pager.loadTeams(page, datetime);
    }

    public static void loadPlayersPage(SearchActivity pager, Long page, Long datetime) {
        pager.loadPlayers(page, datetime);
    }

    public static void updateRecyclerVisibility(SearchActivity activity, boolean visibility) {
        activity.setRecyclerVisible(visibility);
    }

    public static BaseResponse getTeamResponse(SearchActivity activity) {
        return activity.teamResponse;
    }

    public static BaseResponse getPlayerResponse(SearchActivity activity) {
        return activity.playerResponse;
    }

    public static SearchTeamAdapter getTeamAdapter(SearchActivity activity) {
        return activity.teamAdapter;
    }

    public static SearchPlayerAdapter getPlayerAdapter(SearchActivity activity) {
        return activity.playerAdapter;
    }


    /**
     * Each setter stores the value on the activity and also returns it.
     */
    public static BaseResponse setPlayerResponse(SearchActivity activity, BaseResponse player) {
        return activity.playerResponse = player;
    }

    public static BaseResponse setTeamResponse(SearchActivity activity, BaseResponse team) {
        return activity.teamResponse = team;
    }

    public static SearchTeamAdapter setTeamAdapter(SearchActivity activity, SearchTeamAdapter teamAdapter) {
        return activity.teamAdapter = teamAdapter;
    }

    public static SearchPlayerAdapter setPlayerAdapter(SearchActivity activity, SearchPlayerAdapter playerAdapter) {
        return activity.playerAdapter = playerAdapter;
    }

    public static int getTeamId(SearchActivity activity) {
        return activity.teamId;
    }

    public static String setTeamQuery(SearchActivity activity, String teamQuery) {
        return activity.teamQuery = teamQuery;
    }

    public static boolean setLoading(SearchActivity activity, boolean loading) {
        return activity.loading = loading;
    }

    /**
     * Sets canLoadMore on the activity, despite its parameter's name.
     */
    public static boolean setCanLoadMore(SearchActivity activity, boolean loading) {
        return activity.canLoadMore = loading;
    }

    /**
     * Returns the activity's own list as a raw List, so callers that clear or add to it change
     * what the adapter was built over.
     */
    public static List getPlayers(SearchActivity activity) {
        return activity.players;
    }

    public static List getTeams(SearchActivity activity) {
        return activity.teams;
    }

    public static String getSearchType(SearchActivity activity) {
        return activity.searchType;
    }

    public static Boolean getIsAddScorer(SearchActivity activity) {
        return activity.isAddScorer;
    }

    public static String getPlayerQuery(SearchActivity activity) {
        return activity.playerQuery;
    }

    public static String getTeamQuery(SearchActivity activity) {
        return activity.teamQuery;
    }

    public static String setPlayerQuery(SearchActivity activity, String playerQuery) {
        return activity.playerQuery = playerQuery;
    }

    public static Boolean getHasAddOption(SearchActivity activity) {
        return activity.hasAddOption;
    }

    /**
     * Forwards to isMyPlayer, which reads the saved "my_player_ids" preference.
     */
    public static boolean checkMyPlayer(SearchActivity activity, int playerId) {
        return activity.isMyPlayer(playerId);
    }

    public static boolean getIsTournamentMatch(SearchActivity activity) {
        return activity.isTournamentMatch;
    }

    public static boolean getIsSelectTeam(SearchActivity activity) {
        return activity.isSelectTeam;
    }

    public static boolean isUserTeam(SearchActivity activity, Team team) {
        return activity.isUserTeamAdmin(team);
    }

    /**
     * Forwards to fetchTeamPlayers; isAddCall picks between returning the team and only showing
     * its members.
     */
    public static void verifyTeam(SearchActivity activity, Team team, boolean isAddCall) {
        activity.fetchTeamPlayers(team, isAddCall);
    }

    /**
     * Same request as a tvTeams tap: fetches the player's teams and shows them in the list dialog.
     */
    public static void showPlayerTeams(SearchActivity activity, Player player) {
        activity.fetchPlayerTeams(player);
    }
}
