/*
 * Shows a tournament's teams in a three-column grid and lets managers add or remove them, toggle
 * and share a tournament pin, and pick a team to pass back to the host screen. The list is filled
 * in one of three ways: paged calls through loadTeams, a JSON array given to showTeams
 * (refreshTeams fetches one from the tournament detail), or headed groups from loadTeamGroups. The
 * host activity type, together with canManageTeams, isSharePinEnabled and userRole from setState,
 * decides what a tap does, whether an add tile leads the list, and which empty state shows. Adding
 * and removing go through server calls, then refreshTeams reloads the list. A chosen team goes
 * through PlayingSquadActivityNew and is then returned to the host with RESULT_OK.
 */
package com.norvirex.norvirex.tournament;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.analytics.ApiClient;
import app.analytics.ApiCallback;
import app.search.AnalyticsHelper;
import app.insights.compare.AlertDialogFragment;
import app.standings.nrr.SelectionDialogFragment;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.request.AddTeamsToTournamentRequestKt;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt;
import com.norvirex.norvirex.matches.PlayingSquadActivityNew;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.matches.TeamSectionAdapter;
import com.norvirex.norvirex.matches.TeamSelectionActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamsSection;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The adapter calls onLoadMoreRequested for the next page. SelectionDialogFragment calls
 * onSelectionConfirmed, because showSelectionDialog sets this fragment as its target.
 */
public class TournamentTeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SelectionDialogFragment.OnSelectionListener {

    /**
     * ButterKnife binds this in onCreateView. Its adapter is teamAdapter after loadTeams or
     * showTeams, and sectionAdapter after loadTeamGroups.
     */
    @BindView(com.norvirex.norvirex.R.id.rvTournamentTeams)
    public RecyclerView recyclerView;
    /**
     * Stays null until the first loadTeams or showTeams response arrives. That is why the Done
     * button, the delete path and the scroll in onActivityResult all check it before use.
     */
    public TeamAdapter teamAdapter;

    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    /**
     * Static, so one value is shared by every instance. onCreateView sets it to 0 and then reads
     * it from the host's "teamId" extra. loadTeams and parseTeamSections drop any team with this
     * id from the list.
     */
    public static int teamId;
    /**
     * Stays 0 until the host intent, setTournamentId or showTeams sets it. Every request in the
     * class sends this value, including the pin calls and the add, remove and detail calls.
     */
    public int tournamentId = 0;
    @BindView(R.id.btnDone)
    public Button btnDone;
    /**
     * Backs teamAdapter. showTeams replaces it with a new list, which may carry the add tile at
     * index 0. The tap handler and the delete path index into it by adapter position.
     */
    public ArrayList<Team> teamList;
    /**
     * Static. The Done button reads it from the adapter's selection. onActivityResult for request
     * 12 then puts it into the data returned to the host.
     */
    public static Team selectedTeam;


    /**
     * Header rows and team rows, in the order loadTeamGroups shows them. getTeamIds reads the team
     * rows from it.
     */
    public ArrayList<TeamsSection> sectionList;
    public TeamSectionAdapter sectionAdapter;
    /**
     * Only setState changes it. With userRole not 3, it enables the add tile, deletion, the
     * share-pin panel and the manager empty state.
     */
    public Boolean canManageTeams = false;
    @BindView(com.norvirex.norvirex.R.id.viewSharePin)
    public View viewSharePin;
    @BindView(com.norvirex.norvirex.R.id.switchSharePin)
    public SwitchCompat switchSharePin;
    @BindView(com.norvirex.norvirex.R.id.tvSwitchStatus)
    public TextView tvSwitchStatus;
    @BindView(com.norvirex.norvirex.R.id.tvSharePinMsg)
    public TextView tvSharePinMsg;
    @BindView(com.norvirex.norvirex.R.id.btnSharePin)
    public Button btnSharePin;
    @BindView(com.norvirex.norvirex.R.id.lnrMessageView)
    public LinearLayout lnrMessageView;
    @BindView(com.norvirex.norvirex.R.id.tvSharePinNote)
    public TextView tvSharePinNote;
    /**
     * setState sets it, and so does the switch listener on every change. After a successful
     * updateSharePin it is copied to TournamentMatchesActivity.
     */
    public Boolean isSharePinEnabled = false;
    /**
     * Holds the tour overlay on screen, so showTeamTour can dismiss it before building a new one
     * and the listener can dismiss it on a tap.
     */
    public ShowcaseView showcaseView;


    /**
     * The last successful loadTeams response. Its page part gives onLoadMoreRequested the next
     * page number and the datetime to send with it.
     */
    public BaseResponse pageResponse;
    public boolean isLoading = false;
    /**
     * Is false from the start of each loadTeams call until its response is handled. While false,
     * load-more is refused and the delayed loadMoreEnd is skipped. Because it starts false, the
     * first loadTeams call shows the progress bar.
     */
    public boolean hasLoadedPages;
    /**
     * Shared by add, remove and refresh. Each call overwrites it, so a callback dismisses
     * whichever dialog was stored last.
     */
    public Dialog progressDialog;
    /**
     * Set only by setState. A value of 3 turns off every management path in this class.
     */
    public int userRole;

    public TournamentTeamFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the teams layout and binds all @BindView fields. Every other method touches
        // those views, so the binding must come first.
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_tournament_teams, container, false);
        ButterKnife.bind(this, rootView);

        // Three columns. The wrap-content staggered manager sizes the grid to its rows.
        int numberOfColumns = 3;
        StaggeredGridLayoutManager mLayoutManager = new WrapContentStaggeredGridLayoutManager(numberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // Nested scrolling stays off until loadTeams attaches its adapter and turns it on.
        recyclerView.setNestedScrollingEnabled(false);
        // Builds the empty view's margins and content once. The call at 187 then hides it again
        // while the first load shows the progress bar.
        updateEmptyState(true);
        // Under TeamSelectionActivity this listener is not added, so item taps there get no
        // handling from it.
        if (!(getActivity() instanceof TeamSelectionActivity))
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()) {
                        // The row's delete button passes the team and its adapter position on, so
                        // the later removal can drop the same index.
                        case com.norvirex.norvirex.R.id.btnDelete:
                            confirmDeleteTeam((Team) adapter.getData().get(position), position);
                            break;
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The branches are checked in order. A manager with a role other than 3, in
                    // TournamentMatchesActivity or MainActivity, gets add-teams at position 0 and
                    // the team profile (request 14) elsewhere. A non-manager with the share pin
                    // on, logged in, gets the selection dialog at position 0. Under
                    // TournamentInsightsActivityKt a tap opens insights. Anything else opens the
                    // profile. Example: a manager tapping position 2 opens the team at teamList
                    // index 2.
                    if (((getActivity() instanceof TournamentMatchesActivity) || (getActivity() instanceof MainActivity)) && canManageTeams && userRole != 3) {
                        // Position 0 is the add tile that showTeams inserts for managers with at
                        // least one team.
                        if (position == 0)
                            addTeams();
                        else {
                            Intent intent = new Intent(getActivity(), TeamProfileActivity.class);
                            intent.putExtra("team_name", teamAdapter.getData().get(position));
                            intent.putExtra("is_tournament_match", true);
                            startActivityForResult(intent, 14);
                        }
                    } else if (((getActivity() instanceof TournamentMatchesActivity) || (getActivity() instanceof MainActivity)) && position == 0 && isSharePinEnabled && userRole != 3 && !NorviRex.getInstance().isUserMissing())
                        showSelectionDialog();
                    else if (getActivity() instanceof TournamentInsightsActivityKt) {
                        // Looks the team up in teamList by adapter position, not in the adapter's
                        // own data.
                        openTeamInsights(teamList.get(position).getPk_teamID());
                    } else {
                        // Asks whether the user plays in the team, then opens a profile screen
                        // whichever way that call ends.
                        openTeamProfile(teamList.get(position));
                    }
                }

            });

        updateEmptyState(false);
        progressBar.setVisibility(View.VISIBLE);

        // Both fields are static, so values left by an earlier instance are cleared before this
        // host's extras are read.
        teamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        // Reads the extras only when present. Otherwise both stay 0: teamId 0 filters nothing, and
        // tournamentId 0 waits for setTournamentId or showTeams.
        if (getActivity().getIntent().hasExtra("teamId")) {
            teamId = getActivity().getIntent().getExtras().getInt("teamId");
        }

        if (getActivity().getIntent().hasExtra("tournament_id")) {
            tournamentId = getActivity().getIntent().getExtras().getInt("tournament_id");
        }
        setupClickListeners();

        return rootView;
    }

    /** Sets the tournament whose teams are listed and loads its first page. */
    public void setTournamentId(int tournamentId) {
        // isReset true makes loadTeams replace any list already shown instead of appending to it.
        this.tournamentId = tournamentId;
        loadTeams(null, null, true);
    }

    @Override
    public void onLoadMoreRequested() {
        AppLogger.log("onLoadMoreRequested");
        // Asks for a page only when no request is in flight, the last one has finished, and the
        // response reports a next page. Example: a page reporting next page 3 leads to
        // loadTeams(3, thatDatetime, false).
        if (!isLoading && hasLoadedPages && pageResponse != null && pageResponse.hasPage() && pageResponse.getPage().hasNextPage()) {
            loadTeams(pageResponse.getPage().getNextPage(), pageResponse.getPage().getDatetime(), false);
        } else {
            // Otherwise waits 1.5 seconds. If loading has finished by then, the adapter is told
            // there is no more data, which hides its load-more footer.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasLoadedPages)
                        teamAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    /**
     * Pass null page and datetime for the first page. The page size is fixed at 12. isReset
     * replaces the current data, while false appends a page.
     */
    public final void loadTeams(Long page, Long datetime, boolean isReset) {
        if (!hasLoadedPages)
            progressBar.setVisibility(View.VISIBLE);
        // Cleared at the start of the call. Every response path, error or exception, sets it back
        // to true along with isLoading false.
        hasLoadedPages = false;
        isLoading = true;
        ApiClient.enqueue("my_team", NorviRex.apiService.getTournamentTeams(
                AppUtils.getAccessToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                tournamentId,
                page,
                datetime,

                12), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                // On error only the empty state changes. The adapter, teamList and pageResponse
                // keep their earlier values.
                if (err != null) {
                    hasLoadedPages = true;
                    isLoading = false;
                    updateEmptyState(true);
                    return;
                }


                pageResponse = response;

                AppLogger.log("JSON " + response);
                try {
                    JSONArray jsonArray = response.getJsonArray();

                    ArrayList<Team> newTeamList = new ArrayList<>();


                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Team team = new Team(jsonObject);
                            // Leaves out the team matching the static teamId. With teamId 0, only
                            // a team whose id is 0 is removed.
                            if (teamId != team.getPk_teamID())
                                newTeamList.add(team);

                        }
                    }

                    // The first successful response builds teamList and the adapter, then hooks
                    // load-more to this fragment.
                    if (teamAdapter == null) {
                        teamList = new ArrayList<>();
                        teamList.clear();
                        teamList.addAll(newTeamList);
                        teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, teamList, getActivity(), false);
                        teamAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(teamAdapter);
                        recyclerView.setNestedScrollingEnabled(true);
                        teamAdapter.setOnLoadMoreListener(TournamentTeamFragment.this, recyclerView);

                        // A first response without page info ends load-more at once, so the
                        // adapter never asks for a second page.
                        if (pageResponse != null && !pageResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    } else {

                        // A reset empties the adapter and teamList, refills teamList, and hands
                        // newTeamList to the adapter as its new data.
                        if (isReset) {
                            teamAdapter.getData().clear();
                            teamList.clear();
                            teamList.addAll(newTeamList);
                            teamAdapter.setNewData(newTeamList);
                            teamAdapter.setEnableLoadMore(true);
                        } else {
                            // Appends the page, and loadMoreComplete lets the adapter ask for the
                            // next one.
                            teamAdapter.addData(newTeamList);
                            teamAdapter.loadMoreComplete();
                        }


                        // A next page of 0 means this page was the last, so load-more is ended.
                        if (pageResponse != null && pageResponse.hasPage() && pageResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                    hasLoadedPages = true;
                    isLoading = false;


                    // Sets the empty state from teamList's size, and only while the fragment is
                    // attached.
                    if (isAdded()) {
                        if (teamList.size() == 0) {
                            updateEmptyState(true);
                        } else {
                            updateEmptyState(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasLoadedPages = true;
                    isLoading = false;
                    if (teamAdapter != null)
                        teamAdapter.loadMoreFail();
                } catch (Exception e) {
                    e.printStackTrace();
                    hasLoadedPages = true;
                    isLoading = false;
                    if (teamAdapter != null)
                        teamAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * Shows a progress dialog, then asks the server about the player and the team, sending the
     * team id as a string.
     */
    public final void openTeamProfile(final Team team) {
        final Dialog dialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("checkPlayerIsInTeam", NorviRex.apiService.checkPlayerIsInTeam(
                AppUtils.getAccessToken(getActivity()),
                NorviRex.getInstance().getAccessToken2(),
                "" + team.getPk_teamID()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                // If the fragment has detached, the callback returns before dismissing the dialog
                // and opens nothing.
                if (!isAdded()) {
                    return;
                }
                AppUtils.dismissDialog(dialog);
                // On an error the read-only TeamDetailProfileActivity opens, with the id as a
                // string extra.
                if (err != null) {
                    AppLogger.log("err " + err);

                    Intent it = new Intent(getActivity(), TeamDetailProfileActivity.class);
                    it.putExtra("teamId", "" + team.getPk_teamID());
                    startActivity(it);

                    return;
                }

                try {
                    // If the response data fails to parse as JSON, the exception is printed and no
                    // screen opens.
                    JSONObject jsonTeam = new JSONObject(response.getData().toString());
                    AppLogger.log("checkPlayerInTeam " + jsonTeam);
                    // On success TeamProfileActivity opens with is_tournament_match false, under
                    // request code 14.
                    Intent i = new Intent(getActivity(), TeamProfileActivity.class);
                    i.putExtra("team_name", team);
                    i.putExtra("is_tournament_match", false);
                    startActivityForResult(i, 14);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * false just hides the empty view. true shows it with a 70 dp top margin, shows the image and
     * hides the detail text, then fills it by role.
     */
    public final void updateEmptyState(boolean isVisible) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            relativeParams.setMargins(0, AppUtils.dpToPx(getActivity(), 70), 0, 0);
            viewEmpty.setLayoutParams(relativeParams);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);


            // For managers with a role other than 3, the share-pin panel appears. The margin
            // becomes -10 pixels, as setMargins takes pixels, and a remote image, title and Add
            // Teams button are shown.
            if (canManageTeams && userRole != 3) {
                viewSharePin.setVisibility(View.VISIBLE);
                relativeParams.setMargins(0, -10, 0, 0);
                viewEmpty.setLayoutParams(relativeParams);

                AppUtils.loadImage(getActivity(), "https://media.example/android_resources/add_team_blank_state.png", ivImage, true, true, -1, false, null,"","");
                tvTitle.setText(com.norvirex.norvirex.R.string.add_team_manually);
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(com.norvirex.norvirex.R.string.add_teams);
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!(getActivity() instanceof TournamentMatchesActivity))
                            return;
                        Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);

                        // The video id comes from TournamentMatchesActivity. Any other host that
                        // reaches the manager branch ignores the tap.
                        intent.putExtra("extra_video_id", ((TournamentMatchesActivity) getActivity()).tournamentInfo.getTeamVideoId());
                        startActivity(intent);
                    }
                });


            } else {
                // For everyone else a local image is used with no action button. Only the title
                // changes, depending on whether the host is TeamSelectionActivity.
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.teams_blank_state);
                if (getActivity() instanceof TeamSelectionActivity) {
                    tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat_scorer);
                    btnAction.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(com.norvirex.norvirex.R.string.teams_blank_stat);
                    btnAction.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void openTeamInsights(final int teamId) {
        // With no signed-in user, a login message is shown and nothing opens.
        if (NorviRex.getInstance().isUserMissing()) {
            DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            User user = NorviRex.getInstance().getCurrentUser();
            //Allow insight only valid device
            if (user.getIsPro() == 1) {

                // A pro user on a valid device gets TeamInsighsActivity, with the id as a string.
                // A pro user on another device gets an alert dialog in the child fragment manager
                // instead.
                if (user.getIsValidDevice() == 1) {
                    Intent intent = new Intent(getActivity(), TeamInsighsActivity.class);
                    intent.putExtra("teamId", String.valueOf(teamId));
                    startActivity(intent);
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    AlertDialogFragment editNameDialogFragment = AlertDialogFragment.Companion.newInstance();
                    editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    editNameDialogFragment.setCancelable(true);
                    editNameDialogFragment.show(fm, "fragment_alert");
                }
            } else {
                // Users who are not pro go to GoProActivityKt. The extras record that the request
                // came from a team, along with its id.
                Intent intent = new Intent(getActivity(), GoProActivityKt.class);
                intent.putExtra("pro_from_tag", "TOURNAMENT_PRO");
                intent.putExtra("isProFromType", "team");
                intent.putExtra("isProFromTypeId", teamId);
                startActivity(intent);
                AppUtils.applyTransition(getActivity(), true);
            }
        }
    }

    /**
     * Sets the tournament id, then shows the share-pin panel only for managers with a role other
     * than 3 and a nonzero tournament id.
     */
    public void showTeams(JSONArray jsonArray, int tournamentId) {
        this.tournamentId = tournamentId;
        viewSharePin.setVisibility(canManageTeams && tournamentId != 0 && userRole != 3 ? View.VISIBLE : View.GONE);
        if (viewSharePin.getVisibility() == View.VISIBLE) {
            // Raising isSettingSharePin around setChecked keeps the switch listener from sending
            // this state back to the server.
            isSettingSharePin = true;
            switchSharePin.setChecked(isSharePinEnabled);
            isSettingSharePin = false;
        }
        updateEmptyState(false);
        progressBar.setVisibility(View.GONE);
        // Always a new list. Array entries that fail to parse are printed and skipped, and a null
        // array gives an empty list.
        teamList = new ArrayList<>();

        if (jsonArray != null)
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Team team = new Team(jsonObject);
                    teamList.add(team);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        // Adds a tile with id -1 at index 0 for signed-in users with a role other than 3. Managers
        // get it when at least one team exists, and share-pin mode adds it even when there are
        // none. Example: a manager with 4 teams sees 5 items; share pin on with 0 teams gives 1
        // item, so the empty state stays hidden.
        if (!NorviRex.getInstance().isUserMissing() && ((teamList.size() > 0 && canManageTeams) || isSharePinEnabled) && userRole != 3) {
            Team team = new Team();
            team.setPk_teamID(-1);
            team.setName(getString(com.norvirex.norvirex.R.string.add_teams).toUpperCase());
            team.setTeamLogoUrl("");
            teamList.add(0, team);
        }
        AppLogger.logWithTag("TournamentTeamFragment", "= " + teamList.size());
        if (teamList.size() > 0) {
            updateEmptyState(false);
            if (teamAdapter == null) {
                // This adapter is built with a final argument of true, while loadTeams passes
                // false.
                teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, teamList, getActivity(), true);
                recyclerView.setAdapter(teamAdapter);
            } else {
                teamAdapter.setNewData(teamList);
                teamAdapter.notifyDataSetChanged();
            }
            // Deletion flags are set on every showTeams call. The delete button needs manager
            // rights, but delete mode is also on when the share pin is enabled.
            teamAdapter.isDeleteMode = (canManageTeams || isSharePinEnabled) && tournamentId != 0 && userRole != 3;
            teamAdapter.deleteButtonVisible = canManageTeams && tournamentId != 0 && userRole != 3;
        } else {
            updateEmptyState(true);
        }
    }

    /**
     * Runs from btnAction through ButterKnife, from the add tile, and from onSelectionConfirmed.
     */
    @OnClick({R.id.btnAction})
    public void addTeams() {

        // A detached fragment has no activity to start from, so the call returns.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), AddTeamsInTournamentActivityKt.class);
        intent.putExtra("tournament_id", tournamentId);
        intent.putExtra("is_tournament_match", true);
        // City id and tournament name are sent only when the host is TournamentMatchesActivity and
        // its detail is loaded.
        if (getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).tournamentDetail != null) {
            intent.putExtra("city_id", ((TournamentMatchesActivity) getActivity()).tournamentDetail.optInt("city_id"));
            intent.putExtra("extra_tournament_name", ((TournamentMatchesActivity) getActivity()).tournamentName);
        }
        // Request code 13 is read back in onActivityResult.
        startActivityForResult(intent, 13);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 14, used by the profile screens, has no branch here.
        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == 13) {

                // A search result arrives as one Parcelable team and is wrapped into a one-element
                // array. A list arrives as a Serializable under the same key. With neither extra,
                // the list is simply reloaded.
                if (data.hasExtra("from_search")) {
                    Team team = data.getExtras().getParcelable("Selected Team");
                    JsonArray jsonArray = new JsonArray();
                    JsonObject access = new JsonObject();
                    access.addProperty("team_id", team.getPk_teamID());
                    access.addProperty("name", team.getName());
                    jsonArray.add(access);
                    addTeamsToTournament(jsonArray);
                } else if (data.hasExtra("Selected Team")) {
                    addTeamsFromList((ArrayList<Team>) data.getExtras().getSerializable("Selected Team"));
                } else
                    refreshTeams();

                // Posted so the scroll runs after the current layout pass. It runs before the
                // asynchronous add call returns, so it scrolls to the end of the list as it stood
                // before the add.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (teamAdapter != null)
                            recyclerView.scrollToPosition(teamAdapter.getItemCount() - 1);
                    }
                });

            } else if (requestCode == 12) {
                // Returns the team chosen with Done and closes the host. The "from_search" flag is
                // false to mark that the result did not come from a search.
                data.putExtra("Selected Team", selectedTeam);
                data.putExtra("from_search", false);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    /**
     * Turns each team into {team_id, name} in list order. Example: two teams give a two-element
     * array for addTeamsToTournament.
     */
    public final void addTeamsFromList(ArrayList<Team> teamList) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < teamList.size(); i++) {
            JsonObject access = new JsonObject();
            access.addProperty("team_id", teamList.get(i).getPk_teamID());
            access.addProperty("name", teamList.get(i).getName());
            jsonArray.add(access);
        }

        addTeamsToTournament(jsonArray);
    }


    public final void addTeamsToTournament(JsonArray teams) {

        AppLogger.log("teams IDS " + teams);
        // The request carries the tournament id as a string.
        AddTeamsToTournamentRequestKt request = new AddTeamsToTournamentRequestKt(teams, String.valueOf(tournamentId));

        progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("add_tournament_team", NorviRex.apiService.addTeamsToTournament(AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    AppLogger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                    AppUtils.dismissDialog(progressDialog);
                    return;
                }

                // On success the whole list is reloaded through refreshTeams, not patched locally.
                refreshTeams();
                JsonArray jsonObj = (JsonArray) response.getData();
                AppLogger.log("add_tournament_team JSON " + jsonObj);
            }
        });

    }

    public void confirmDeleteTeam(final Team team, final int inx) {
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click from the view with id btnAction starts the removal. Other views
                // passed to this listener do nothing.
                if (v.getId() == R.id.btnAction)
                    deleteTeamFromTournament(team.getPk_teamID(), inx);
            }
        };
        AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.remove), getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_delete_team), "", true, 1, getString(com.norvirex.norvirex.R.string.btn_remove), getString(com.norvirex.norvirex.R.string.btn_cancel), okListener, false);
    }


    public void deleteTeamFromTournament(int teamId, int position) {

        // Builds the remove call for this tournament and team before showing the progress dialog.
        Call<JsonObject> call = NorviRex.apiService.removeTeamsFromTournament(AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), tournamentId, teamId);
        progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiClient.enqueue("deleteTeamFromTournament", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    AppLogger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                    AppUtils.dismissDialog(progressDialog);
                    return;
                } else {
                    if (teamAdapter != null && teamList != null) {
                        // Removes by the adapter position that confirmDeleteTeam captured. With
                        // the add tile at index 0, positions match teamList indexes.
                        teamList.remove(position);
                        teamAdapter.notifyDataSetChanged();
                    }

                    // When one item is left, the list is cleared and the empty state shown. With
                    // the add tile present, that last item is the tile.
                    if (teamList.size() == 1) {
                        teamList.clear();
                        teamAdapter.notifyDataSetChanged();
                        updateEmptyState(true);
                    }
                    AppUtils.dismissDialog(progressDialog);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored isSelectTeam flag asks for a reload. refreshTeams clears it, so each time it
        // is set causes one reload.
        if (PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).getBoolean("isSelectTeam", false)) {
            refreshTeams();
        }
    }

    public void refreshTeams() {

        // Clears the flag before the request, so a failed request is not retried on the next
        // resume.
        PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).putBoolean("isSelectTeam", false);
        Call<JsonObject> call = NorviRex.apiService.getTournamentDetail(AppUtils.getAccessToken(getActivity())
                , NorviRex.getInstance().getAccessToken2(), tournamentId);

        progressDialog = AppUtils.showProgressDialog(getActivity(), false);
        ApiClient.enqueue("get_tournament_detail", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    AppLogger.log("err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                    AppUtils.dismissDialog(progressDialog);
                    return;
                } else {

                    JsonObject jsonObject = (JsonObject) response.getData();
                    AppLogger.log("getTournamentDetail " + jsonObject);

                    // Reads the "teams" array from the tournament detail. It is handed to
                    // showTeams only while attached, so a late response leaves the views alone.
                    if (jsonObject != null) {
                        try {
                            JSONObject jsonObjectTournamentInfo = new JSONObject(jsonObject.toString());
                            JSONArray jsonArray = jsonObjectTournamentInfo.optJSONArray("teams");
                            if (isAdded())
                                showTeams(jsonArray, tournamentId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    AppUtils.dismissDialog(progressDialog);
                }
            }
        });
    }

    public final void setupClickListeners() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // teamAdapter is read whenever it exists. sectionAdapter is used only when no
                // teamAdapter has been created.
                if (teamAdapter != null)
                    selectedTeam = teamAdapter.getSelectedTeam();
                else if (sectionAdapter != null)
                    selectedTeam = sectionAdapter.getSelectedTeam();
                // Both branches do the same thing. In effect, PlayingSquadActivityNew opens under
                // request 12 only when a team is selected; otherwise the tap does nothing.
                if (teamId != 0 && selectedTeam != null) {

                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", selectedTeam);
                    startActivityForResult(intent, 12);
                    AppUtils.applyTransition(getActivity(), true);
                } else {
                    if (selectedTeam == null)
                        return;

                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", selectedTeam);
                    startActivityForResult(intent, 12);
                    AppUtils.applyTransition(getActivity(), true);
                }

            }
        });

        switchSharePin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A user's toggle sends the new state to the server through updateSharePin; a state
                // set by showTeams or by a revert after a failed update is not sent.
                isSharePinEnabled = b;
                // On, the status text turns green and the share message shows. Off, the status is
                // greyed and the note shows instead.
                if (b) {
                    tvSwitchStatus.setText(getString(com.norvirex.norvirex.R.string.enabled));
                    tvSwitchStatus.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));

                    AppUtils.showView(lnrMessageView);
                    AppUtils.hideView(tvSharePinNote);
                } else {
                    tvSwitchStatus.setText(getString(com.norvirex.norvirex.R.string.disabled));
                    tvSwitchStatus.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_light_text));

                    AppUtils.hideView(lnrMessageView);
                    AppUtils.showView(tvSharePinNote);
                }
                if (!isSettingSharePin)
                    updateSharePin();
            }
        });

        btnSharePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchSharePin();
            }
        });
    }

    /**
     * Is true only while showTeams or a failed updateSharePin sets the switch in code.
     */
    private boolean isSettingSharePin = false;

    public final void updateSharePin() {
        // Captures the state this request asks for, so the error path can tell whether the user
        // has toggled again since.
        final boolean requestedState = switchSharePin.isChecked();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tournament_id",tournamentId);
        jsonObject.addProperty("is_enable", switchSharePin.isChecked() ? 1 : 0);
        ApiClient.enqueue("enable-tournament-share-pin", NorviRex.apiService.enableTournamentSharePin(AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), jsonObject), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded())
                    return;

                if (err != null) {
                    AppLogger.log("err " + err);
                    // Reverts only if the switch still shows the failed state, under the guard so
                    // no new request goes out. If the user has already flipped it back, it is left
                    // alone.
                    if (switchSharePin.isChecked() == requestedState) {
                        isSettingSharePin = true;
                        switchSharePin.setChecked(!requestedState);
                        isSettingSharePin = false;
                    }
                    return;
                }
                try {
                    JSONObject jsonTeam = response.getJsonObject();
                    // On success the host TournamentMatchesActivity gets the new state. Other
                    // hosts get nothing.
                    if (getActivity() instanceof TournamentMatchesActivity)
                        ((TournamentMatchesActivity) getActivity()).sharePinEnabled = isSharePinEnabled;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels the group list, share-pin update and pin fetch by their enqueue tags. The other
        // requests in this class use other tags and are not cancelled here.
        ApiClient.cancelCall("getTournamentTeamsGroupWise");
        ApiClient.cancelCall("enable-tournament-share-pin");
        ApiClient.cancelCall("getTournamentSharePin");
        super.onStop();
    }

    public void loadTeamGroups(int tournamentId) {

        // Views are null-checked because this may run before onCreateView has bound them.
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);


        ApiClient.enqueue("getTournamentTeamsGroupWise", NorviRex.apiService.getTournamentTeamsWithGroup(AppUtils.getAccessToken(getActivity())
                , NorviRex.getInstance().getAccessToken2(), tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                if (recyclerView != null)
                    recyclerView.setVisibility(View.VISIBLE);
                if (err != null) {
                    AppLogger.log("getTournamentTeamsGroupWise err " + err);
                    // On error the empty state is shown and the list hidden.
                    updateEmptyState(true);
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    AppLogger.log("getTournamentTeamsGroupWise " + response);
                    sectionList = new ArrayList<>();
                    try {
                        updateEmptyState(false);
// if section exist
                        JSONObject object = response.getJsonObject();

                        // group_wise_teams takes priority over teams. Each group adds a header
                        // named by group_name, followed by its teams. A group whose teams were all
                        // filtered out adds no header. Example: a group with teams 5 and 7, and
                        // teamId 7, gives its header then team 5.
                        if (object.optJSONArray("group_wise_teams") != null && object.optJSONArray("group_wise_teams").length() > 0) {

                            JSONArray jsonArray = object.optJSONArray("group_wise_teams");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ArrayList<TeamsSection> teamsSectionList = parseTeamSections(jsonArray.getJSONObject(i));

                                    if (teamsSectionList.size() > 0) {
                                        sectionList.add(new TeamsSection(true, jsonArray.getJSONObject(i).optString("group_name")));
                                        sectionList.addAll(teamsSectionList);
                                    }
                                }
                            }
                        } else if (object.optJSONArray("teams") != null && object.optJSONArray("teams").length() > 0) {
                            // Without groups, the flat "teams" array is shown with no headers.
                            sectionList.addAll(parseTeamSections(object));
                        }

                        if (sectionList.size() > 0) {
                            // A new adapter and a new tap listener are attached on every call.
                            sectionAdapter = new TeamSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity,
                                    com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, sectionList, getActivity(), false);
                            recyclerView.setAdapter(sectionAdapter);

                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // A tap marks that row as selected and reveals Done, which
                                    // reads the selection from sectionAdapter.
                                    sectionAdapter.setSelectedPosition(position);
                                    btnDone.setVisibility(View.VISIBLE);
                                }
                            });

                        } else {
                            updateEmptyState(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public final ArrayList<TeamsSection> parseTeamSections(JSONObject object) throws JSONException {
        ArrayList<TeamsSection> section = new ArrayList<>();

        // Uses getJSONArray, so a missing "teams" key throws JSONException to the caller's catch.
        // A missing team_id, team_name or logo becomes 0 or an empty string.
        JSONArray teamArray = object.getJSONArray("teams");
        for (int j = 0; j < teamArray.length(); j++) {
            JSONObject jsonTeamObj = teamArray.getJSONObject(j);
            Team team = new Team();
            team.setPk_teamID(jsonTeamObj.optInt("team_id"));
            team.setName(jsonTeamObj.optString("team_name"));
            team.setTeamLogoUrl(jsonTeamObj.optString("logo"));
            // Drops the team matching the static teamId, as loadTeams does.
            if (teamId != team.getPk_teamID())
                section.add(new TeamsSection(team));
        }
        return section;
    }

    public void showTourIfNeeded() {
        // Shows the tour only to managers with a role other than 3, and only while the empty view
        // is showing.
        if (canManageTeams) {

            if (userRole != 3)
                if (viewEmpty.getVisibility() == View.VISIBLE)
                    showAddTeamsTour();

        }
    }

    public final void showAddTeamsTour() {//showcase tour

        // The flag is stored per tournament, so each tournament shows the tour at most once.
        if (PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).getBoolean("keyAddTeams" + tournamentId, false)) {
            return;
        }
        if (btnAction != null) {
            if (btnAction.getVisibility() == View.VISIBLE) {
                // The tour starts one second later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTeamTour(btnAction);
                    }
                }, 1000);

                // The flag is saved as soon as the tour is scheduled. If showTeamTour then returns
                // early because the fragment detached, the tour still won't show again.
                PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).putBoolean("keyAddTeams" + tournamentId, true);
            }
        }
    }

    public final void showTeamTour(final View view) {

        try {
            if (!isAdded()) {
                return;
            }
            if (view == null)
                return;
            final ViewActionListener listener = new ViewActionListener() {
                @Override
                public void onViewAction(int id, View actionView) {
                    // A tap on the highlighted view closes the tour. The language link opens the
                    // guide-language screen and then rebuilds the same tour, with the text re-read
                    // by getLocalizedString.
                    if (id == view.getId())
                        showcaseView.dismiss();
                    else if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                        AppUtils.openGuideLanguage(getActivity());
                        showcaseView.dismiss();
                        showTeamTour(view);
                    }
                }
            };

            // Dismisses any earlier overlay so only one is on screen.
            if (showcaseView != null) {
                showcaseView.dismiss();
            }

            showcaseView = new ShowcaseView(getActivity(), view);
            showcaseView.setShape(1);
            showcaseView.setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_teams));
            showcaseView.setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.add_teams_help));
            showcaseView.setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
            showcaseView.setDismissOnTouch(true);
            showcaseView.addClickListener(view.getId(), listener);
            showcaseView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the values. The screen changes when showTeams, updateEmptyState or a tap next
     * reads them, so call this before those.
     */
    public void setState(boolean canManageTeams, boolean isSharePinEnabled, int userRole) {
        this.canManageTeams = canManageTeams;
        this.isSharePinEnabled = isSharePinEnabled;
        this.userRole = userRole;
    }

    public ArrayList<Integer> getTeamIds() {
        ArrayList<Integer> teamIds = new ArrayList<>();
        // Returns the team ids from the non-header rows of sectionList, in display order. It gives
        // an empty list before loadTeamGroups fills it, and never reads teamList.
        if (sectionList != null && sectionList.size() > 0)
            for (int i = 0; i < sectionList.size(); i++) {
                if (!sectionList.get(i).isHeader)
                    teamIds.add(sectionList.get(i).t.getPk_teamID());
            }
        return teamIds;
    }


    public void fetchSharePin() {
        ApiClient.enqueue("getTournamentSharePin", NorviRex.apiService.shareTournamentPin( AppUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(),tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded())
                    return;

                // Errors are shown to the user, and no dialog opens.
                if (err != null) {
                    AppLogger.log(" checkGroundLatLong err " + err);
                    DialogUtils.showError(getActivity(), err.getMessage());
                    return;
                }
                try {
                    // Parses the response data and builds the pin dialog from it.
                    JSONObject object = new JSONObject(response.getData().toString());
                    showSharePinDialog(object);
                    AppLogger.log("checkGroundLatLong " + object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showSharePinDialog(JSONObject object) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
            View view = LayoutInflater.from(getActivity()).inflate(com.norvirex.norvirex.R.layout.raw_confirm_dialog_custom, null);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            // Not cancelable, so only the buttons close the dialog.
            dialog.setCancelable(false);

            final TextView tvTitle = view.findViewById(R.id.tvTitle);
            final TextView tvMsg = view.findViewById(R.id.tvMsg);
            TextView tvPin = view.findViewById(com.norvirex.norvirex.R.id.tvPin);
            final TextView tvLangChange = view.findViewById(R.id.tvLangChange);
            Button btnPositive = view.findViewById(R.id.btnPositive);
            Button btnNegative = view.findViewById(R.id.btnNegative);


            String popupTitle = object.optString("popup_title");
            String popupTitleHi = object.optString("popup_title_hindi");
            String popupTextEn = object.optString("popup_text");
            String popupTextHi = object.optString("popup_text_hindi");


            tvTitle.setText(popupTitle);
            // Pins are shown spaced out by spaceCharacters, and the message is rendered as HTML.
            tvPin.setText(spaceCharacters(object.optString("pin")));
            tvMsg.setText(Html.fromHtml(popupTextEn));
            tvPin.setVisibility(View.VISIBLE);
            tvLangChange.setVisibility(View.VISIBLE);
            tvMsg.setMovementMethod(new ScrollingMovementMethod());

            // A button whose text from the server is empty is hidden.
            if (AppUtils.isEmptyString(object.optString("positive_button")))
                btnPositive.setVisibility(View.GONE);
            else {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(object.optString("positive_button"));
            }

            if (AppUtils.isEmptyString(object.optString("negative_button")))
                btnNegative.setVisibility(View.GONE);
            else {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(object.optString("negative_button"));
            }
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An analytics failure is printed and does not stop the share.
                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEvent("tournament_share_pin_button", "tournament_id",String.valueOf(tournamentId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Shares share_text with "#team" added as plain text, then closes the dialog.
                    AppUtils.shareContent(getActivity(), null, "text/plain", "", object.optString("share_text") + "#team", true, "Tournament Pin Share", "Tournament Pin Share");
                    dialog.dismiss();
                }
            });
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvLangChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles by the stored language. An empty or "en" value stores "hi" and shows
                    // the Hindi title and text; "hi" stores "en" and shows English. Any other
                    // value changes only the link label. The dialog always opens in English, so a
                    // first tap while "hi" is stored shows English again.
                    if (PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).getString("pref_key_app_guide_language").equalsIgnoreCase("")
                            || PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).getString("pref_key_app_guide_language").equalsIgnoreCase("en")) {
                        PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).putString("pref_key_app_guide_language", "hi");

                        tvMsg.setText(Html.fromHtml(popupTextHi));
                        tvTitle.setText(popupTitleHi);
                    } else if (PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).getString("pref_key_app_guide_language").equalsIgnoreCase("hi")) {
                        PreferenceStore.getPreferences(getActivity(), PrefKeys.prefFileName).putString("pref_key_app_guide_language", "en");
                        tvMsg.setText(Html.fromHtml(popupTextEn));
                        tvTitle.setText(popupTitle);
                    }
                    tvLangChange.setText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.hindi));
                }
            });
            dialog.show();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a space before each character. Example: "AB12" becomes " A B 1 2", and null or empty
     * input gives "".
     */
    public final String spaceCharacters(String text) {

        String spacedString = "";
        if (text != null)
            for (int i = 0; i < text.length(); i += 1)
                spacedString = spacedString + " " + text.charAt(i);

        return spacedString;
    }


    public void showSelectionDialog() {
        // Uses the activity's fragment manager. The target fragment is this one, and tournament_id
        // goes in the arguments.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        SelectionDialogFragment tournamentDialogFragment = SelectionDialogFragment.Companion.newInstance();
        tournamentDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putInt("tournament_id", tournamentId);
        tournamentDialogFragment.setArguments(bundle);
        tournamentDialogFragment.setCancelable(true);
        tournamentDialogFragment.setTargetFragment(this, 0);
        tournamentDialogFragment.show(fm, "fragment_alert");

    }



    /**
     * Ignores the confirmed object and always opens the add-teams screen.
     */
    @Override
    public void onSelectionConfirmed(JSONObject object) {
        addTeams();
    }


}
