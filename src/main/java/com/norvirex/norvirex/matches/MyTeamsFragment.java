/*
 * Shows a list of teams and either opens a tapped team's profile or lets the user pick one and
 * return it to the calling activity. Three loaders (loadMyTeams, loadTeams, loadSearchTeams) fetch
 * pages from the server, parse them into Team objects and fill one of two SearchTeamAdapter lists:
 * followingAdapter in the pull-to-refresh list, or searchAdapter in the search list shown while
 * text is typed. The flags dataLoaded, requestInProgress, isSearchActive, isMyTeamsMode and
 * useSearchApi are shared by the loaders, onRefresh and onLoadMoreRequested, and decide which list
 * and endpoint each action uses. onCreateView only wires views and listeners. A list first loads
 * through showMyTeams or setSearchMode, a pull to refresh, or a typed search.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.analytics.ApiConstants;
import app.boost.listener.AddTeamFragment;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.PlayingSquadActivityNew;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.matches.TournamentSelectionActivity;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe layout's refresh listener (onRefresh) and as each adapter's load-more listener
 * (onLoadMoreRequested), so both gestures come back to this class and are routed by its mode
 * flags.
 */
public class MyTeamsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Used as the back stack entry name when openFragmentContainer pushes AddTeamFragment.
     */
    public static String fragmentTag = "myMatchFragment";
    /**
     * Static and set in onAttach, so it holds the most recently attached host. Intents, the tab
     * layout lookup and the adapters all use it.
     */
    public static Activity activity;
    /**
     * Filled by the Done button from the visible adapter's selection, then returned to the host in
     * onActivityResult for request code 12.
     */
    public static Team selectedTeam;
    /**
     * Taken from the "teamId" extra. Every loader drops teams with this id from each page it
     * parses. The value 0 leaves all teams in unless a team's own id is 0.
     */
    public static int selectedTeamId;
    /**
     * Adapter for the main list. showMyTeams and setSearchMode set it to null so that the next
     * successful load builds a fresh one.
     */
    public SearchTeamAdapter followingAdapter;
    /**
     * Last successful response for the main list. Its page data decides whether load more
     * continues and which page and datetime to ask for next.
     */
    public BaseResponse followingResponse;
    /**
     * Adapter for search results. The debounced search sets it to null before each new query, so
     * every query starts with a new adapter.
     */
    public SearchTeamAdapter searchAdapter;

    /**
     * Backing list handed to followingAdapter when it is created. The empty-state check after each
     * main load counts this list.
     */
    public ArrayList<Team> followingTeams = new ArrayList<>();
    public BaseResponse searchResponse;
    /**
     * Backing list for searchAdapter. It is cleared as soon as a debounced search fires.
     */
    public ArrayList<Team> searchTeams = new ArrayList<>();
    /**
     * Chooses getTeamsWithFilter over getMyTeams in loadTeams. It also hides the search bar,
     * routes taps to TeamDetailProfileActivity, and lets the empty view show its message.
     */
    public boolean useSearchApi = false;
    /**
     * Set by showMyTeams. It sends refresh and load more to loadMyTeams instead of loadTeams, and
     * it makes main-list taps open TeamDetailProfileActivity.
     */
    public boolean isMyTeamsMode = false;
    /**
     * True from the moment a loader starts until a response is handled. onRefresh and
     * onLoadMoreRequested start nothing while it is set.
     */
    public boolean requestInProgress = false;
    /**
     * True while search results are on screen. It selects searchAdapter for Done, refresh and load
     * more, and it is cleared whenever the search text becomes empty.
     */
    public boolean isSearchActive = false;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.rvTeams)
    public RecyclerView mRecyclerView;
    @BindView(com.norvirex.norvirex.R.id.rvTeamsSearch)
    public RecyclerView mRecyclerViewSearch;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.tvMsgEmpty)
    public TextView tvMsgEmpty;
    @BindView(R.id.viewSearch)
    public CardView viewSearch;
    @BindView(R.id.layoutTeamData)
    public RelativeLayout layoutTeamData;
    @BindView(R.id.layoutEmptyView)
    public RelativeLayout layoutEmptyView;
    @BindView(R.id.btnAddOrSearch)
    public Button btnAddOrSearchTeam;
    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(R.id.tvError)
    public TextView tvError;

    /**
     * Static. It comes from the "tournament_id" extra or the tournament picker's result, and 0
     * means no tournament. showEmptyStateMessage only switches tabs when it is 0.
     */
    public static int tournamentId;
    /**
     * Copied from the search box when the debounced search fires, so loadSearchTeams and its later
     * pages all query the same text.
     */
    public String searchText;
    /**
     * False while a request is pending. A loader shows the progress bar only if this was false
     * when it started, so appending a page keeps the list visible without a spinner.
     */
    public boolean dataLoaded;
    /**
     * Read from the "MainActivity" extra. When true, tapping a row opens a profile and the add
     * button goes to tournament selection. When false, tapping a row selects it for return.
     */
    public boolean fromMainActivity = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws. The reference is stored statically
        // for all later intents and lookups.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound before any @BindView field is touched. Everything below
        // depends on those fields being set.
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_my_match, container, false);
        ButterKnife.bind(this, v);
        // The static selection state is reset because static fields outlive earlier instances of
        // this fragment.
        selectedTeamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        // A deep link on the host intent overrides the extras below.
        Uri uri = activity.getIntent().getData();

        Logger.log(" Uri " + uri);

        // A link whose path contains the segment "my-teams.in" ignores all extras: no team is
        // excluded, no tournament is set, and rows are selectable rather than opening profiles.
        if (uri != null && uri.getPathSegments().contains("my-teams.in")) {
            selectedTeamId = 0;
            tournamentId = 0;
            fromMainActivity = false;
        } else {
            // Missing extras leave the zero values set above.
            if (activity.getIntent().hasExtra("teamId")) {
                selectedTeamId = activity.getIntent().getExtras().getInt("teamId");
            }
            if (activity.getIntent().hasExtra("tournament_id")) {
                tournamentId = activity.getIntent().getExtras().getInt("tournament_id");
            }
            fromMainActivity = activity.getIntent().getBooleanExtra("MainActivity", false);
        }

        // Done stays hidden until a row is selected in selection mode.
        btnDone.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mLayoutManagerSearch = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerViewSearch.setLayoutManager(mLayoutManagerSearch);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from whichever list is visible, so a team picked in the
                // search results is the one returned.
                SearchTeamAdapter adapter = isSearchActive ? searchAdapter : followingAdapter;
                selectedTeam = adapter.getSelectedTeam();
                // With a selected team, PlayingSquadActivityNew starts under request code 12 and
                // onActivityResult finishes the host on success. With no selection, the tap does
                // nothing.
                if (selectedTeamId != 0 && selectedTeam != null) {
                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", selectedTeam);
                    startActivityForResult(intent, 12);
                    AppUtils.startActivityAnimation(getActivity(), true);
                } else if (selectedTeam != null) {
                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", selectedTeam);
                    startActivityForResult(intent, 12);
                    AppUtils.startActivityAnimation(getActivity(), true);
                }
            }
        });

        // The add/search button takes one of three routes. A TeamsActivityKt host opens its
        // add-team view. In main-activity mode the tournament lookup runs. Otherwise the host's
        // last tab is selected.
        btnAddOrSearchTeam.setOnClickListener(view -> {
            if (activity instanceof TeamsActivityKt) {
                ((TeamsActivityKt) activity).showAddTeam();
            } else if (fromMainActivity) {
                // On a MyMatchTeamSelection host, that activity's create button is hidden before
                // the tournament lookup starts.
                if (activity instanceof MyMatchTeamSelection) {
                    ((MyMatchTeamSelection) activity).btnCreateTeam.setVisibility(View.GONE);
                }
                openTournamentSelection();
            } else {
                // The TabLayout must exist in the host's layout with at least one tab. The last
                // tab is taken as the target.
                TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
                tab.select();
            }
        });

        // Handles the main list. Child views (delete, members) and whole-row taps are handled
        // separately.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                // The team is read from the touched adapter at the tapped position before the
                // dialog opens, so the confirm callback refers to that team.
                Team team = (Team) adapter.getData().get(position);
                if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                    DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // Here the position is already an index in followingAdapter, which
                                // is the list unfollowTeam removes from after the server confirms.
                                unfollowTeam(team.getPk_teamID(), position);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    };

                    // The positive button unfollows and the negative button only closes. The
                    // message is formatted with the team's name.
                    AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following),
                            getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()),
                            getString(com.norvirex.norvirex.R.string.unfollow),
                            getString(com.norvirex.norvirex.R.string.btn_cancel),
                            onClickListener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    // Opens the players dialog without admin rights.
                    showTeamPlayersDialog(team, false);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap does nothing until followingAdapter exists, that is, until a load has
                // succeeded.
                if (followingAdapter != null) {
                    Team team = followingAdapter.getData().get(position);
                    if (fromMainActivity) {
                        if (followingAdapter != null) {
                            if (followingAdapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                                // The plain following list opens TeamProfileActivity with the Team
                                // object under request code 11. In search-API or my-teams mode,
                                // TeamDetailProfileActivity opens with the id as a String, and the
                                // isArrangeMatch flag is added only for the search API.
                                if (!useSearchApi && !isMyTeamsMode) {
                                    Logger.log("CITY ID " + team.getFk_cityID());
                                    Intent intent = new Intent(activity, TeamProfileActivity.class);
                                    intent.putExtra("team_name", team);
                                    startActivityForResult(intent, 11);
                                } else {
                                    Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                                    intent.putExtra("teamId", String.valueOf(team.getPk_teamID()));
                                    if (useSearchApi) {
                                        intent.putExtra("isArrangeMatch", true);
                                    }
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        // In selection mode the tap marks the row in the adapter and reveals Done.
                        // Done later reads the selection back with getSelectedTeam.
                        followingAdapter.selectTeam(position, team);
                        btnDone.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Handles the search list. It behaves like the main list except that unfollowing maps the
        // team back into followingAdapter, and a tap always opens TeamProfileActivity.
        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                // The team comes from the search adapter's data at the tapped position.
                Team team = (Team) adapter.getData().get(position);
                if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                    DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // The row index is looked up in followingAdapter, because
                                // unfollowTeam removes it from that list.
                                unfollowTeam(team.getPk_teamID(), indexOfTeam(followingAdapter, team.getPk_teamID()));
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    };

                    AppUtils.showConfirmDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following),
                            getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()),
                            getString(com.norvirex.norvirex.R.string.unfollow),
                            getString(com.norvirex.norvirex.R.string.btn_cancel),
                            onClickListener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    showTeamPlayersDialog(team, false);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In main-activity mode, search results always open TeamProfileActivity with
                // request code 11, whatever useSearchApi or isMyTeamsMode hold.
                Team team = searchAdapter.getData().get(position);
                if (fromMainActivity) {
                    if (searchAdapter != null) {
                        if (searchAdapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                            Logger.log("CITY ID " + team.getFk_cityID());
                            Intent intent = new Intent(activity, TeamProfileActivity.class);
                            intent.putExtra("team_name", team);
                            startActivityForResult(intent, 11);
                        }
                    }
                } else {
                    // Marks the row in searchAdapter and shows Done. Done then reads from
                    // searchAdapter because isSearchActive is true.
                    searchAdapter.selectTeam(position, team);
                    btnDone.setVisibility(View.VISIBLE);
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            // One timer per watcher. It is replaced on every edit so only the latest pending
            // search survives.
            private Timer searchTimer = new Timer();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box returns to the main list at once, without waiting for the
                // delayed task. It also hides the keyboard and Done.
                if (s.toString().length() == 0) {
                    isSearchActive = false;
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(getActivity(), edtSearch);
                    btnDone.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable text) {

                // Cancelling drops the previous edit's pending search. A cancelled Timer cannot
                // schedule again, so a new one is created.
                searchTimer.cancel();
                searchTimer = new Timer();

                // For non-empty text the search list and spinner appear immediately, and any old
                // results are wiped while the delay runs.
                if (text.toString().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);
                    if (searchAdapter != null) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Empty text hides the empty-state view and shows the main list again.
                    showEmptyStateMessage(false, "");
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                // Search starts once typing has paused for 1.5 seconds
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer's own thread after the delay. The fragment
                        // may have been detached by then, and getActivity would be null.
                        if (!isAdded()) {
                            return;
                        }
                        // View changes and the request are moved to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (text.toString().length() > 0) {
                                    // The search branch resets the search state: the query text is
                                    // captured, the old list is emptied, the flags are cleared,
                                    // and the adapter is dropped. Clearing dataLoaded makes the
                                    // spinner show. The null adapter makes loadSearchTeams build a
                                    // new one for page one.
                                    isSearchActive = true;
                                    searchText = edtSearch.getText().toString();
                                    searchTeams.clear();
                                    if (searchAdapter != null) {
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                    requestInProgress = false;
                                    dataLoaded = false;
                                    searchAdapter = null;
                                    loadSearchTeams(null, null, false);
                                } else {
                                    // Text was emptied again before the delay ended, so the main
                                    // list is restored instead of searching.
                                    AppUtils.hideKeyboard(getActivity(), edtSearch);
                                    showEmptyStateMessage(false, "");
                                    isSearchActive = false;
                                    swipeLayout.setVisibility(View.VISIBLE);
                                    mRecyclerViewSearch.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }, 1500);
            }
        });

        return v;
    }

    /**
     * Replaces fragment_container with AddTeamFragment and adds it to the back stack, so Back
     * returns here. ft.commit() commits the transaction.
     */
    public final void openFragmentContainer() {
        AddTeamFragment fragment = new AddTeamFragment();
        FragmentManager fm = getFragmentManager();
        // With no fragment manager (for example, when detached) nothing is pushed.
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(com.norvirex.norvirex.R.id.fragment_container, fragment);
            ft.addToBackStack(fragmentTag);
            ft.commit();
        }
    }

    /**
     * Does nothing once detached. A true flag swaps the data layout for the empty view. The
     * message is set, and the add button hidden, only in search-API or main-activity mode.
     * Otherwise, with tournamentId 0, the host's last tab is selected instead. Example:
     * fromMainActivity false, tournamentId 0 and no teams means the last tab opens. A false flag
     * restores the data layout.
     */
    public final void showEmptyStateMessage(boolean showMessage, String message) {
        if (isAdded()) {
            if (showMessage) {
                layoutTeamData.setVisibility(View.GONE);
                layoutEmptyView.setVisibility(View.VISIBLE);
                if (useSearchApi) {
                    tvMsgEmpty.setText(message);
                    btnAddOrSearchTeam.setVisibility(View.GONE);
                } else {
                    if (!fromMainActivity) {
                        if (tournamentId == 0) {
                            TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
                            TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
                            tab.select();
                        }
                    } else {
                        tvMsgEmpty.setText(message);
                        btnAddOrSearchTeam.setVisibility(View.GONE);
                    }
                }
            } else {
                layoutTeamData.setVisibility(View.VISIBLE);
                layoutEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads a page of the user's teams through getMyTeams. A null page and datetime ask for the
     * first page, and 12 is passed as the page size. With forceRefresh the list is replaced;
     * without it the page is appended.
     */
    public final void loadMyTeams(Long page, Long datetime, boolean forceRefresh) {
        // The spinner shows only on a first or reset load, not while appending pages.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        requestInProgress = true;
        ApiClient.enqueue("my_team", NorviRex.apiService.getMyTeams(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().getAccessToken2(),
                page, datetime, 12), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, final BaseResponse baseResponse) {
                // A response that arrives after detach is ignored, so no view is touched.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // Any error shows the no-followings message and clears the flags so refresh and
                // load more can retry.
                if (errorResponse != null) {
                    dataLoaded = true;
                    requestInProgress = false;
                    showEmptyStateMessage(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                } else {
                    followingResponse = baseResponse;
                    Logger.log("JSON " + baseResponse);
                    try {
                        // Each element becomes a Team. The excluded selectedTeamId is filtered
                        // out, and a null or empty array gives an empty page.
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        ArrayList<Team> teams = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                Team team = new Team(jsonObj);
                                if (selectedTeamId != team.getPk_teamID()) {
                                    teams.add(team);
                                }
                            }
                        }

                        // The first page builds the adapter around followingTeams, enables load
                        // more, and registers this fragment as its listener.
                        if (followingAdapter == null) {
                            followingTeams.clear();
                            followingTeams.addAll(teams);
                            followingAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, followingTeams, activity, !fromMainActivity);
                            followingAdapter.setEnableLoadMore(true);
                            mRecyclerView.setAdapter(followingAdapter);

                            followingAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
                            if (followingResponse != null) {
                                // A response with no page data has nothing further to fetch, so
                                // load more ends right away.
                                if (!followingResponse.hasPage()) {
                                    followingAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A refresh replaces both the adapter data and followingTeams. A later
                            // page is appended and the load-more spinner is closed.
                            if (forceRefresh) {
                                followingAdapter.getData().clear();
                                followingTeams.clear();
                                followingTeams.addAll(teams);
                                followingAdapter.setNewData(teams);
                                followingAdapter.setEnableLoadMore(true);
                            } else {
                                followingAdapter.addData(teams);
                                followingAdapter.loadMoreComplete();
                            }

                            if (followingResponse != null) {
                                if (followingResponse.hasPage()) {
                                    // A next page of 0 marks the last page. With next page 3, load
                                    // more stays open and onLoadMoreRequested asks for page 3.
                                    if (followingResponse.getPage().getNextPage() == 0) {
                                        followingAdapter.loadMoreEnd(true);
                                    }
                                }
                            }
                        }

                        swipeLayout.setRefreshing(false);
                        // The flags are reset only after the adapter is updated, so a load-more
                        // request that arrives during the update is still refused.
                        dataLoaded = true;
                        requestInProgress = false;
                        if (isAdded()) {
                            // Emptiness is judged on followingTeams and routed through
                            // showEmptyStateMessage. An empty result may therefore switch tabs
                            // instead of showing text.
                            if (followingTeams.size() == 0) {
                                showEmptyStateMessage(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                            } else {
                                showEmptyStateMessage(false, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!requestInProgress) {
            if (isSearchActive) {
                loadSearchTeams(null, null, true);
            } else {
                if (isMyTeamsMode) {
                    loadMyTeams(null, null, true);
                } else {
                    if (!useSearchApi) {
                        disableLoadMore();
                    }
                    loadTeams(null, null, true);
                }
            }
        }
    }

    /**
     * Like loadMyTeams, except the endpoint depends on useSearchApi. getTeamsWithFilter is called
     * with an empty filter string. An error shows the server's own message, and success also
     * toggles the search bar.
     */
    public final void loadTeams(Long page, Long datetime, boolean forceRefresh) {

        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }

        dataLoaded = false;
        requestInProgress = true;

        ApiClient.enqueue("my_team",
                useSearchApi ? NorviRex.apiService.getTeamsWithFilter(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), "",
                        page, datetime, 12)
                        :
                        NorviRex.apiService.getMyTeams(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(),
                                page, datetime, 12), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, final BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (errorResponse != null) {
                    dataLoaded = true;
                    requestInProgress = false;
                    showEmptyStateMessage(true, errorResponse.getMessage());
                } else {

                    // Success always returns to the main list and hides the search results.
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);

                    followingResponse = baseResponse;
                    Logger.log("JSON " + baseResponse);
                    try {

                        // The search bar appears only for the following list, not in search-API
                        // mode.
                        if (!useSearchApi) {
                            viewSearch.setVisibility(View.VISIBLE);
                        } else {
                            viewSearch.setVisibility(View.GONE);
                        }
                        JSONArray jsonArray = baseResponse.getJsonArray();

                        ArrayList<Team> teams = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                Team team = new Team(jsonObj);
                                if (selectedTeamId != team.getPk_teamID()) {
                                    teams.add(team);
                                }
                            }
                        }

                        if (followingAdapter == null) {
                            followingTeams.clear();
                            followingTeams.addAll(teams);
                            followingAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, followingTeams, activity, !fromMainActivity);
                            mRecyclerView.setAdapter(followingAdapter);

                            // A new adapter is wired for load more by refreshFollowingAdapter
                            // rather than inline.
                            refreshFollowingAdapter();
                        } else {
                            if (forceRefresh) {
                                followingAdapter.getData().clear();
                                followingTeams.clear();
                                followingTeams.addAll(teams);
                                followingAdapter.setNewData(teams);
                                // A forced refresh goes through refreshFollowingAdapter as well,
                                // which reattaches the listener that onRefresh removed through
                                // disableLoadMore.
                                refreshFollowingAdapter();
                            } else {
                                followingAdapter.addData(teams);
                                // Appending closes the adapter's load-more spinner so the next
                                // scroll can trigger again.
                                followingAdapter.loadMoreComplete();
                            }
                            if (followingResponse != null) {
                                if (followingResponse.hasPage()) {
                                    if (followingResponse.getPage().getNextPage() == 0) {
                                        followingAdapter.loadMoreEnd(true);
                                    }
                                }
                            }
                        }

                        swipeLayout.setRefreshing(false);
                        // The flags are cleared here only on a successful parse.
                        dataLoaded = true;
                        requestInProgress = false;
                        if (isAdded()) {
                            if (followingTeams.size() == 0) {
                                showEmptyStateMessage(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                            } else {
                                showEmptyStateMessage(false, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Needs a non-null followingAdapter. It enables load more with this fragment as listener, ends
     * it at once if the last response has no page data, and redraws the list.
     */
    public final void refreshFollowingAdapter() {
        followingAdapter.setEnableLoadMore(true);
        followingAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
        if (followingResponse != null) {
            if (!followingResponse.hasPage()) {
                followingAdapter.loadMoreEnd(true);
            }
        }
        followingAdapter.notifyDataSetChanged();
    }

    /**
     * A progress dialog blocks input while the scorer's tournaments are fetched. A non-empty list
     * opens TournamentSelectionActivity under request 13. An error, an empty list or unparsable
     * data goes straight to AddTeamFragment.
     */
    public final void openTournamentSelection() {

        Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);

        ApiClient.enqueue("get-tournaments-by-scorer", NorviRex.apiService.getTournamentsByScorer(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, final BaseResponse baseResponse) {

                // The dialog is dismissed first so it closes on every outcome, including errors.
                AppUtils.dismissProgressDialog(dialog);
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    openFragmentContainer();
                } else {
                    try {
                        // The response data is turned into text and re-parsed as an org.json array
                        // so TournamentModel can read each object.
                        JSONArray tournamentJsonArray = new JSONArray(baseResponse.getData().toString());

                        ArrayList<TournamentModel> tournaments = new ArrayList<>();
                        if (tournamentJsonArray.length() > 0) {
                            for (int i = 0; i < tournamentJsonArray.length(); i++) {
                                TournamentModel tournamentModel = new TournamentModel(tournamentJsonArray.getJSONObject(i));
                                tournaments.add(tournamentModel);
                            }
                        }

                        if (tournaments.size() > 0) {
                            Intent intent = new Intent(getActivity(), TournamentSelectionActivity.class);
                            intent.putParcelableArrayListExtra("tournaments", tournaments);
                            // onActivityResult for code 13 stores the chosen tournament id and
                            // then opens AddTeamFragment.
                            startActivityForResult(intent, 13);
                            AppUtils.startActivityAnimation(getActivity(), true);
                        } else {
                            openFragmentContainer();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        openFragmentContainer();
                    }
                }
            }
        });
    }

    /**
     * Fetches a team's players and shows them in a TeamVerificationFragment dialog.
     * AppUtils.isAlternateApiEnabled picks which players endpoint is called. An error shows a
     * no-players message instead, and a response after detach is dropped.
     */
    public final void showTeamPlayersDialog(Team team, boolean isAdmin) {

        (AppUtils.isAlternateApiEnabled()
                ? NorviRex.apiService.getTeamPlayersWithOption(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), ApiConstants.TEAM_PLAYERS_OPTION, String.valueOf(team.getPk_teamID()), 100)
                : NorviRex.apiService.getTeamPlayers(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100))
                .enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.log("getTeamPlayer err " + errorResponse);
                    DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.no_team_players));
                } else {
                    // The data is cast to a Gson JsonArray, then turned into text and re-parsed
                    // for org.json, which the Player constructor takes.
                    JsonArray data = (JsonArray) baseResponse.getData();
                    try {

                        Logger.log("getTeamPlayer " + data);

                        ArrayList<Player> playersList = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(data.toString());

                        NorviRex.getInstance().getCurrentUser().getUserId();
                        // Every entry becomes a Player, in server order, with false as its second
                        // argument.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            Player player = new Player(jsonObj, false);
                            playersList.add(player);
                        }

                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // An existing dialog under the same tag is removed first, so repeated taps
                        // leave one dialog.
                        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                        if (prev != null) {
                            ft.remove(prev);
                        }

                        // Adding the transaction to the back stack lets Back dismiss the dialog.
                        ft.addToBackStack(null);

                        TeamVerificationFragment fragmentVerifyTeam = TeamVerificationFragment.newInstance(team, playersList, isAdmin);
                        fragmentVerifyTeam.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        fragmentVerifyTeam.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * No-op until the main adapter exists. Otherwise it detaches the load-more listener and marks
     * the list as ended, so scrolling asks for nothing more.
     */
    public final void disableLoadMore() {
        if (followingAdapter != null) {
            followingAdapter.setOnLoadMoreListener(null);
            followingAdapter.loadMoreEnd(true);
            followingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Queries searchTeams with the captured searchText, 12 per page. It mirrors loadMyTeams but
     * fills searchAdapter and searchTeams. Every response hides the keyboard, and an error shows
     * the server's message.
     */
    public final void loadSearchTeams(Long page, Long datetime, boolean forceRefresh) {
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        requestInProgress = true;
        ApiClient.enqueue("my_team", NorviRex.apiService.searchTeams(AppUtils.getDeviceId(activity),
                NorviRex.getInstance().getAccessToken2(), searchText,
                page, datetime, 12), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, final BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                AppUtils.hideKeyboard(getActivity(), edtSearch);
                if (errorResponse != null) {
                    dataLoaded = true;
                    requestInProgress = false;
                    showEmptyStateMessage(true, errorResponse.getMessage());
                } else {
                    searchResponse = baseResponse;
                    // Success keeps the search list in front and the swipe list hidden.
                    swipeLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);
                    Logger.log("JSON " + baseResponse);
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        ArrayList<Team> teams = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                Team team = new Team(jsonObj);
                                if (selectedTeamId != team.getPk_teamID()) {
                                    teams.add(team);
                                }
                            }
                        }

                        // A new query arrives here because the debounce nulled searchAdapter. The
                        // adapter is built on searchTeams and bound to the search list.
                        if (searchAdapter == null) {
                            searchTeams.clear();
                            searchTeams.addAll(teams);
                            searchAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, searchTeams, activity, !fromMainActivity);
                            mRecyclerViewSearch.setAdapter(searchAdapter);

                            searchAdapter.setEnableLoadMore(true);
                            searchAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerViewSearch);
                            if (searchResponse != null) {
                                if (!searchResponse.hasPage()) {
                                    searchAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A refresh of the same query replaces the results, while load more
                            // appends the next page.
                            if (forceRefresh) {
                                searchAdapter.getData().clear();
                                searchTeams.clear();
                                searchTeams.addAll(teams);
                                searchAdapter.setNewData(teams);
                                searchAdapter.setEnableLoadMore(true);
                            } else {
                                searchAdapter.addData(teams);
                                searchAdapter.loadMoreComplete();
                            }

                            if (searchResponse != null) {
                                if (searchResponse.hasPage()) {
                                    // A next page of 0 ends paging for this query.
                                    if (searchResponse.getPage().getNextPage() == 0) {
                                        searchAdapter.loadMoreEnd(true);
                                    }
                                }
                            }
                        }

                        swipeLayout.setRefreshing(false);
                        dataLoaded = true;
                        requestInProgress = false;
                        if (isAdded()) {
                            // An empty result list shows the not-found state through
                            // showEmptyStateMessage.
                            if (searchTeams.size() == 0) {
                                showEmptyStateMessage(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                            } else {
                                showEmptyStateMessage(false, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Switches to my-teams mode and drops the main adapter so loadMyTeams builds a new one for
     * page one. Offline, tvError shows the no-internet text and no request is made.
     */
    public void showMyTeams() {
        isMyTeamsMode = true;
        followingAdapter = null;

        if (AppUtils.isNetworkAvailable(activity)) {
            loadMyTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * Sets the endpoint used by loadTeams, drops the main adapter, and loads page one. It shows
     * the same offline message as showMyTeams.
     */
    public void setSearchMode(boolean isSearchApi) {
        useSearchApi = isSearchApi;
        followingAdapter = null;

        if (AppUtils.isNetworkAvailable(activity)) {
            loadTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * Sends the unfollow for teamId with 0 as the last argument. On success with a JSON object
     * body and a position of 0 or more, that row is removed from followingAdapter. A position of
     * -1 (the team is not in the main list) still unfollows on the server but removes no row. A
     * failure is only logged.
     */
    public final void unfollowTeam(int teamId, int position) {
        ApiClient.enqueue("follow-team", NorviRex.apiService.followUnfollowTeam(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), teamId, 0), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null && position >= 0) {
                        Logger.log("jsonObject " + jsonObject.toString());
                        followingAdapter.getData().remove(position);
                        // Removing a row while others remain notifies just that item. Removing the
                        // last row redraws the whole list and then shows the no-followings state.
                        if (followingAdapter.getData().size() > 0) {
                            followingAdapter.notifyItemRemoved(position);
                        } else {
                            followingAdapter.notifyDataSetChanged();
                        }
                        if (followingAdapter.getData().size() == 0) {
                            showEmptyStateMessage(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                        }
                    }
                }
            }
        });
    }

    /**
     * Linear scan of the adapter's data by team id, returning the first match. A null adapter or
     * no match gives -1. Example: ids [7, 3, 9] with teamId 9 returns 2, and teamId 5 returns -1.
     */
    private int indexOfTeam(SearchTeamAdapter adapter, int teamId) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getPk_teamID() == teamId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 12:
                    data.putExtra("Selected Team", selectedTeam);
                    data.putExtra("from_search", false);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    break;

                case 13:
                    tournamentId = data.getIntExtra("tournament_id", 0);
                    openFragmentContainer();
                    break;
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.log("onLoadMoreRequested");
        if (isSearchActive) {
            if (!requestInProgress && dataLoaded && searchResponse != null && searchResponse.hasPage()
                    && searchResponse.getPage().hasNextPage()) {
                loadSearchTeams(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);
            } else {
                new Handler().postDelayed(() -> {
                    if (dataLoaded) {
                        searchAdapter.loadMoreEnd(true);
                    }
                }, 1500);
            }
        } else {
            if (!requestInProgress && dataLoaded && followingResponse != null && followingResponse.hasPage()
                    && followingResponse.getPage().hasNextPage()) {
                // Main-list paging follows the same mode split as onRefresh: my-teams mode pages
                // through loadMyTeams and the rest through loadTeams.
                if (isMyTeamsMode) {
                    loadMyTeams(followingResponse.getPage().getNextPage(), followingResponse.getPage().getDatetime(), false);
                } else {
                    loadTeams(followingResponse.getPage().getNextPage(), followingResponse.getPage().getDatetime(), false);
                }
            } else {
                new Handler().postDelayed(() -> {
                    if (dataLoaded) {
                        followingAdapter.loadMoreEnd(true);
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onStop() {
        ApiClient.cancel("get_my_player");
        ApiClient.cancel("get_team_player");
        ApiClient.cancel("get_my_player");
        ApiClient.cancel("check_user_create_match");
        super.onStop();
    }
}
