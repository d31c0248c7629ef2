/*
 * Shows a paged team leaderboard in one of three modes, batting, fielding or bowling, chosen from
 * the fragment's arguments, for the team id taken from the host activity's intent. setData must
 * run after the views are bound: it stores the query values, fills the filter spinner from a
 * mode-specific pair of label and code arrays, and requests the first page. Later spinner changes
 * reload the list from the top, and the adapter's load-more callback asks for the next page using
 * the page number and datetime from the last response. Each loader turns the JSON rows into
 * LeaderBoardModel objects carrying two HTML detail strings, with the selected filter's stat in
 * bold, then either builds the adapter or replaces or extends its data. The loaders and the paging
 * callback share loadFinished, response, leaderBoardModels and leaderBoardAdapter, and after a
 * batting load with rows a two-step showcase tour is offered, with each step recorded in
 * preferences once it has been shown.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.core.common.scroll.MotionListener;
import app.core.common.scroll.MotionState;
import app.logging.core.AppLogger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.tournament.LeaderBoardAdapter;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, so scrolling to the list end calls
 * onLoadMoreRequested, and as the item-selected listener for the filter spinners, so a new filter
 * reloads the current mode from the first page.
 */
public class TeamLeaderBoardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, AdapterView.OnItemSelectedListener {

    /**
     * The view fields in this block are filled by ButterKnife.bind in onCreateView, so they are
     * null before that call and must not be touched earlier, for example by setData.
     */
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    /**
     * Container of the empty-state group; showEmptyState toggles it and fills the image and title
     * inside it while hiding the detail text.
     */
    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    /**
     * The single list used by all three modes; its motion listener also shows and hides the
     * parent's tab strip and the filter row as the user scrolls.
     */
    @BindView(com.norvirex.norvirex.R.id.rvLeaderBoard)
    public ObservableRecyclerView recyclerBatsmen;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilter)
    public Spinner spinnerFilter;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilterTeam)
    public Spinner spinnerFilterTeam;
    /**
     * Row holding the filter spinners; it is collapsed and expanded together with the parent's tab
     * layout by the motion listener in onCreateView.
     */
    @BindView(com.norvirex.norvirex.R.id.lnrFilter)
    public LinearLayout lnrFilter;

    /**
     * Row list shared by the loaders and computeProgressRate. It is handed to the adapter when the
     * adapter is created, cleared on a fresh load, and its size decides both the empty state and
     * whether row zero becomes the progress reference.
     */
    public ArrayList<LeaderBoardModel> leaderBoardModels = new ArrayList<>();
    /**
     * Stays null until the first successful response of a data set, and setData sets it back to
     * null so the next response builds a new adapter instead of appending to the old one.
     */
    public LeaderBoardAdapter leaderBoardAdapter;
    /**
     * Mode flags read from the arguments; when both are false the fragment runs in bowling mode,
     * and when both are true batting wins because every dispatch checks isBatsmanMode first.
     */
    public boolean isBatsmanMode;
    public boolean isFielderMode;
    /**
     * Set only at construction, so re-running setupFilterSpinner through a later setData does not
     * re-arm it, and the next event from spinnerFilter triggers a reload.
     */
    public boolean isInitialSelection = true;
    public ArrayList<String> stringList;
    /**
     * Last successful response; onLoadMoreRequested reads its page block to decide whether another
     * page exists and which page number and datetime to request.
     */
    public BaseResponse response;
    /**
     * False while a request is in flight and true once any response, success or error, has been
     * handled. It starts false, so the very first load shows the progress bar, while paging and
     * filter reloads that follow a finished load start without it; it also keeps
     * onLoadMoreRequested from starting a second request.
     */
    public boolean loadFinished;
    public String gameType;
    public String seasonId;
    /**
     * Parsed from the activity intent in onCreateView and left at 0 when the extra is absent; it
     * is sent with every leaderboard request.
     */
    public int teamId;
    /**
     * Reference value stored by computeProgressRate from row zero of a fresh list, against which
     * later rows are scaled; it is null until such a row has been seen.
     */
    public String lastFilter;
    /**
     * Parallel lists loaded by setData: the spinner shows filterLabels, and each request sends the
     * filterCodes entry at the same index as the selected spinner position, so both arrays must be
     * in the same order and of the same length.
     */
    public List<String> filterLabels,filterCodes;
    /**
     * The showcase currently on screen; both help steps store their view here so the next step or
     * dismissHelpTour can close it.
     */
    public ShowcaseView helpTour;
    public String matchFormat;
    public String stageId;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them from
     * saved state.
     */
    public TeamLeaderBoardListFragment() {
        new ArrayList<>();
    }

    /**
     * Gives the fragment a new empty row list each time the host activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        leaderBoardModels = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_leaderboard, container, false);

        // Must run before any bound field is used; everything below, and every later method,
        // relies on these views.
        ButterKnife.bind(this, view);
        // The team id arrives as a string extra and is parsed to an int; a value that is not a
        // decimal integer throws NumberFormatException, and without the extra teamId keeps its
        // default of 0.
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("teamId")) {
            teamId = Integer.valueOf(getActivity().getIntent().getStringExtra("teamId"));
        }


        // Requires the fragment to be created with an arguments bundle; each missing flag defaults
        // to false, and with both false the fragment runs in bowling mode.
        isBatsmanMode = getArguments().getBoolean("batsman", false);
        isFielderMode = getArguments().getBoolean("fielder", false);

        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row taps do one of two things: inside TournamentHeroesSelectionActivity they mark the
        // row as selected and pass its model to the activity, and elsewhere they toggle the row's
        // hidden detail section open or closed.
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The instanceof test also fails when getActivity() is null, so a tap arriving
                // after detachment falls to the expand/collapse branch.
                if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                    leaderBoardAdapter.setSelectedPosition(position);
                    ((TournamentHeroesSelectionActivity) getActivity()).selectModel(leaderBoardAdapter.getData().get(position));
                } else {

                    // The section's current visibility picks the animation: GONE means expand it,
                    // anything else means collapse it, so repeated taps alternate.
                    if (leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail).getVisibility() == View.GONE) {
                        AppUtils.expand(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                    } else {
                        AppUtils.collapse(leaderBoardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the player image among the row's children reacts; it opens the mini profile
                // for that row's player id, which requires the host to be an AppCompatActivity
                // because of the cast.
                if (view.getId() == R.id.img_player) {
                    AppUtils.openMiniProfile(((AppCompatActivity) getActivity()), leaderBoardAdapter.getData().get(position).getPlayerId(),
                            null, null);
                }

            }
        });
        // Ties scrolling to the surrounding chrome: an UP motion state collapses the parent's tab
        // layout and the filter row, and a DOWN state expands them again, each only when the
        // parent is a TeamLeaderBoardFragment.
        recyclerBatsmen.setMotionListener(new MotionListener() {
            @Override
            public void onMotionEvent(MotionState state) {

                AppLogger.log("onUpOrCancelMotionEvent " + state);
                if (state == MotionState.UP) {
                    if (getParentFragment()!=null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        // Each view is animated only when it is in the opposite state, so repeated
                        // UP events do not restart a collapse on a view that is already hidden.
                        if(((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility()==View.VISIBLE){
                            AppUtils.collapse(((TeamLeaderBoardFragment) getParentFragment()).tabLayout);
                        }
                        if(lnrFilter.getVisibility()==View.VISIBLE){
                            AppUtils.collapse(lnrFilter);
                        }

                    }

                } else if (state == MotionState.DOWN) {
                    if (getParentFragment()!=null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        // Mirrors the UP branch: only views that are fully GONE are expanded, so a
                        // view that is still visible is left alone.
                        if(((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility()==View.GONE){
                            AppUtils.expand(((TeamLeaderBoardFragment) getParentFragment()).tabLayout);
                        }
                        if(lnrFilter.getVisibility()==View.GONE){
                            AppUtils.expand(lnrFilter);
                        }

                    }


                }

            }

            // The listener interface requires these callbacks; cancel and raw scroll movement need
            // no handling here, only the UP and DOWN states above.
            @Override
            public void onMotionCancel() {

            }

            @Override
            public void onMotionScroll(int dx, boolean verticalScroll, boolean dragScroll) {

            }
        });

        return view;
    }

    /**
     * Hides the empty-state container when show is false; when true it shows the container with
     * the leaderboard blank-state image and title, and hides the secondary detail text.
     */
    public final void showEmptyState(boolean show) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.leaderboard_blankstate);
            tvTitle.setText(com.norvirex.norvirex.R.string.team_leaderbord_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }

    }

    /**
     * Requests one page of the team batting leaderboard. page and datetime are null for the first
     * page and are taken from the previous response's page block when paging; clearList chooses
     * between replacing the rows and appending them. filterCodes must be set and the spinner must
     * have an adapter first, since the request sends the code at the selected spinner position.
     */
    public void loadBattingLeaderboard(final Long page, final Long datetime, final boolean clearList) {
        // The progress bar appears only when the previous load has not finished, which holds for
        // the very first load; later paging and filter loads rely on the adapter footer instead.
        if (!loadFinished) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadFinished = false;
        // Hides any earlier empty message so it is not shown on top of the request in progress.
        showEmptyState(false);

        // The tag given to enqueue is the one onStop cancels, so all batting requests share it.
        ApiClient.enqueue("get_bat_leader_board", NorviRex.apiService.getTeamBattingLeaderboard(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),teamId, -1,seasonId, -1, gameType,matchFormat, filterCodes.get(spinnerFilter.getSelectedItemPosition()),page,datetime), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Runs for success and error alike, so the spinner never stays up after a response
                // arrives.
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);

                // On an error the load counts as finished so paging can try again, and the adapter
                // footer is switched to its failed state. Rows already on screen stay visible;
                // only an empty list falls through to the empty state with the list hidden.
                if (errorResponse != null) {
                    loadFinished = true;
                    AppLogger.log("getTeamBattingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null)
                        leaderBoardAdapter.loadMoreFail();
                    if (leaderBoardModels.size() > 0)
                        return;
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);

                    return;
                }

                // Stops before building rows if the fragment has lost its activity, since the
                // adapter constructor and later steps need it.
                if (getActivity() == null)
                    return;

                // Stored before parsing so onLoadMoreRequested sees this page's paging data even
                // if parsing fails.
                response = baseResponse;
                ArrayList<LeaderBoardModel> array = new ArrayList<>();
                // The data is expected to be a Gson JsonArray; it is turned into an org.json
                // JSONArray by serialising it to text and parsing it again.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                JsonObject objectFilter = baseResponse.getFilter();
                try {
                    stringList = new ArrayList<>();
                    JSONArray leaderboardArray = new JSONArray(jsonArray.toString());
                    AppLogger.log("getTeamBattingLeaderboard " + jsonArray);
                    AppLogger.log("objectFilter " + objectFilter);
                    // Clearing before the loop matters: computeProgressRate treats row zero as the
                    // 100% reference only while leaderBoardModels is empty, and rows are added to
                    // that list only after the loop.
                    if (clearList) {
                        leaderBoardModels.clear();
                    }
                    // optInt and optString return 0 or an empty string for missing keys, so a row
                    // without a stat shows an empty value instead of failing the whole page.
                    for (int i = 0; i < leaderboardArray.length(); i++) {
                        JSONObject jsonObject = leaderboardArray.getJSONObject(i);
                        LeaderBoardModel model = new LeaderBoardModel();
                        model.setPlayerId(jsonObject.optInt("player_id"));
                        model.setIsPlayerPro(jsonObject.optInt("is_player_pro"));

                        model.setName(jsonObject.optString("name"));
                        model.setProfilePhoto(jsonObject.optString("profile_photo"));
                        model.setTotalMatch(jsonObject.optString("total_match"));

                        model.setTotalInnings(jsonObject.optString("innings"));
                        model.setTotalRuns(jsonObject.optString("total_runs"));
                        model.setHighestRun(jsonObject.optString("highest_run"));
                        model.setAverage(jsonObject.optString("average"));
                        model.setStrikeRate(jsonObject.optString("strike_rate"));
                        model.setNotOut(jsonObject.optString("not_out"));
                        model.setSixes(jsonObject.optString("6s"));
                        model.setFours(jsonObject.optString("4s"));
                        model.setFifties(jsonObject.optString("50s"));
                        model.setCenturies(jsonObject.optString("100s"));
                        model.setTeamName(jsonObject.optString("team_name"));
                        model.setAssociationTag(jsonObject.optString("association_tag"));
                        model.setHighestRunNotOut(jsonObject.optString("highest_run_with_not_out"));
                        String detail;
                        String detailMore;
                        // Filter positions 1, 4, 5, 6 and 7 share one layout: Inn, Runs and Avg
                        // lead the first line and the chosen stat is appended in bold at its end,
                        // while SR and N/O lead the second line. Every other position uses the
                        // fixed layout in the else branch, with bold chosen in place.
                        if (spinnerFilter.getSelectedItemPosition() == 1 || spinnerFilter.getSelectedItemPosition() == 4
                                || spinnerFilter.getSelectedItemPosition() == 5 || spinnerFilter.getSelectedItemPosition() == 6
                                || spinnerFilter.getSelectedItemPosition() == 7) {
                            // The innings value follows the label directly, so 12 innings
                            // displays as "Inn: 12".
                            detail = "<font color='#14212A'> Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            // Runs and Avg are never bold in this branch, because the highlighted
                            // stat is the one appended after them.
                            detail = detail + "<font color='#14212A'>" + highlightText("Runs: " + model.getTotalRuns(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            detail = detail + "<font color='#14212A'>" + highlightText("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            // In this branch the second line always opens with SR and N/O,
                            // followed by the remaining stats that the position-specific code
                            // below adds.
                            detailMore = "<font color='#14212A'>" + highlightText("SR: " + model.getStrikeRate(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'> N/O: " + model.getNotOut() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            // Each position moves its own stat to the end of the first line in
                            // bold and lists the others on the second line. For example, position
                            // 4 appends a bold 6s to the first line and puts HS, 4s, 50s and 100s
                            // after SR and N/O.
                            if (spinnerFilter.getSelectedItemPosition() == 1) {
                                // The highest score and the not-out value are joined with nothing
                                // between them, so whatever the not-out field holds appears
                                // directly after the number.
                                detail = detail + "<font color='#000000'>" + highlightText("HS: " + model.getHighestRun() + model.getHighestRunNotOut(), true) + "</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("100s: " + model.getCenturies(), false) + "</font>";
                            } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                detail = detail + "<font color='#14212A'>" + highlightText("6s: " + model.getSixes(), true) + "</font>";
                                detailMore = detailMore + "<font color='#000000'>" + highlightText("HS: " + model.getHighestRun() + model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("100s: " + model.getCenturies(), false) + "</font>";
                            } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                detail = detail + "<font color='#14212A'>" + highlightText("4s: " + model.getFours(), true) + "</font>";
                                detailMore = detailMore + "<font color='#000000'>" + highlightText("HS: " + model.getHighestRun() + model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("100s: " + model.getCenturies(), false) + "</font>";
                            } else if (spinnerFilter.getSelectedItemPosition() == 6) {
                                detail = detail + "<font color='#14212A'>" + highlightText("50s: " + model.getFifties(), true) + "</font>";
                                detailMore = detailMore + "<font color='#000000'>" + highlightText("HS: " + model.getHighestRun() + model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("100s: " + model.getCenturies(), false) + "</font>";
                            } else if (spinnerFilter.getSelectedItemPosition() == 7) {
                                detail = detail + "<font color='#14212A'>" + highlightText("100s: " + model.getCenturies(), true) + "</font>";
                                detailMore = detailMore + "<font color='#000000'>" + highlightText("HS: " + model.getHighestRun() + model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("50s: " + model.getFifties(), false) + "</font>";
                            }


                        } else {

                            // Only filter position 0 gets a progress bar, scaled on total runs
                            // against the first row; every other position stores 0.
                            int progressRate;
                            if (spinnerFilter.getSelectedItemPosition() == 0) {
                                progressRate = computeProgressRate(i, model.getTotalRuns());
                            } else {
                                progressRate = 0;

                            }
                            model.setProgressRate(progressRate);
                            detail = "<font color='#14212A'> Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            // The color and bold flag follow the selected position: Runs is
                            // highlighted at 0, Avg at 3 and SR at 2. For example, at position 2
                            // only the SR segment is bold and uses the highlight color.
                            detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#000000" : "#14212A") + "'>" + highlightText("Runs: " + model.getTotalRuns(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#000000" : "#14212A") + "'>" + highlightText("Avg: " + model.getAverage(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            detail = detail + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#000000" : "#14212A") + "'>" + highlightText("SR: " + model.getStrikeRate(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>";

                            // In this layout the second line is the same for every position, with
                            // HS, N/O, 6s, 4s, 50s and 100s in that order and none of them bold.
                            detailMore = "<font color='#14212A'>" + highlightText("HS: " + model.getHighestRun() + model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'> N/O: " + model.getNotOut() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("100s: " + model.getCenturies(), false) + "</font>";

                        }
                        // The adapter shows these two HTML strings, the first line on the card and
                        // the second in the expandable section.
                        model.setDetail(detail);
                        model.setMoreDetails(detailMore);
                        model.setTeamId(jsonObject.optInt("team_id"));
                        array.add(model);

                    }
                    // For the first response of a data set the rows go into the shared list and a
                    // new adapter is built on it. Load-more is switched on with this fragment as
                    // listener, bound to the list view, and a response with no page block ends
                    // paging at once.
                    if (leaderBoardAdapter == null) {
                        AppLogger.log("NEW ADAPTER SET");
                        leaderBoardModels.addAll(array);
                        leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels,true);
                        leaderBoardAdapter.setEnableLoadMore(true);
                        recyclerBatsmen.setAdapter(leaderBoardAdapter);
                        leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                        if (response != null && !response.hasPage()) {
                            leaderBoardAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // A cleared reload empties both the adapter data and the shared list,
                        // refills the list, and gives the new rows to setNewData. Load-more is
                        // re-enabled because an earlier last page may have ended it, and the view
                        // scrolls back to the top.
                        if (clearList) {
                            leaderBoardAdapter.getData().clear();
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(array);
                            leaderBoardAdapter.setNewData(array);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.scrollToPosition(0);
                        } else {
                            // An appended page is added to the adapter, and loadMoreComplete
                            // resets the footer so the next scroll to the end can ask for more.
                            leaderBoardAdapter.addData(array);
                            leaderBoardAdapter.loadMoreComplete();
                        }
                        // A next-page value of 0 in the page block marks this as the last page, so
                        // the footer is switched to its ended state.
                        if (response != null && response.hasPage()) {
                            if (response.getPage().getNextPage() == 0) {
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadFinished = true;
                // With rows on screen, the help tour starts 1.5 s later through showCardHelp; this
                // loader is the only one of the three that starts it.
                if (leaderBoardModels.size() == 0) {
                    showEmptyState(true);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCardHelp();
                        }
                    }, 1500);
                }
            }
        });

    }


    /**
     * Bowling counterpart of loadBattingLeaderboard: same request parameters, tag handling, error
     * path and adapter handling, but with the bowling endpoint, bowling JSON keys and bowling
     * detail layouts. It does not start the help tour afterwards.
     */
    public void loadBowlingLeaderboard(final Long page, final Long datetime, final boolean clear) {
        if (!loadFinished) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadFinished = false;
        showEmptyState(false);

        ApiClient.enqueue("get_bowl_leader_board", NorviRex.apiService.getTeamBowlingLeaderboard(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),teamId, -1,seasonId,-1, gameType,matchFormat, filterCodes.get(spinnerFilter.getSelectedItemPosition()),page,datetime), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                // Same error rule as the batting loader: rows already shown stay, and only an
                // empty list switches to the empty state.
                if (errorResponse != null) {
                    loadFinished = true;
                    AppLogger.log("getTeamBowlingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null)
                        leaderBoardAdapter.loadMoreFail();
                    if (leaderBoardModels.size() > 0)
                        return;
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                    return;
                }

                response = baseResponse;
                ArrayList<LeaderBoardModel> array = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    stringList = new ArrayList<>();
                    JSONArray leaderboardArray = new JSONArray(jsonArray.toString());
                    AppLogger.log("getTeamBowlingLeaderboard " + jsonArray);
                    if (clear) {
                        leaderBoardModels.clear();
                    }
                    for (int i = 0; i < leaderboardArray.length(); i++) {
                        JSONObject jsonObject = leaderboardArray.getJSONObject(i);
                        LeaderBoardModel model = new LeaderBoardModel();
                        model.setPlayerId(jsonObject.optInt("player_id"));
                        model.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                        model.setName(jsonObject.optString("name"));
                        model.setProfilePhoto(jsonObject.optString("profile_photo"));
                        model.setTotalMatch(jsonObject.optString("total_match"));

                        model.setTotalInnings(jsonObject.optString("innings"));
                        // The bowling response names its keys differently from batting: the
                        // average comes from "avg" and the strike rate from the upper-case "SR".
                        model.setAverage(jsonObject.optString("avg"));
                        model.setMaiden(jsonObject.optString("maidens"));
                        model.setTotalWickets(jsonObject.optString("total_wickets"));
                        model.setBalls(jsonObject.optString("balls"));
                        model.setHighestWicket(jsonObject.optString("highest_wicket"));
                        model.setEconomy(jsonObject.optString("economy"));
                        model.setStrikeRate(jsonObject.optString("SR"));
                        model.setTeamName(jsonObject.optString("team_name"));
                        model.setAssociationTag(jsonObject.optString("association_tag"));
                        // Starts empty because the branch below sets the second line only for
                        // positions 3 to 5 and for positions 0 to 2; any other position leaves it
                        // as an empty string.
                        String detailMore = "";
                        String detailFirst;

                        // Positions above 2 put Inn, W and Eco on the first line and append the
                        // chosen stat in bold: SR at 3, HW at 4 and M at 5, with the rest on the
                        // second line. Positions 0 to 2 use the fixed layout with bold chosen in
                        // place.
                        if (spinnerFilter.getSelectedItemPosition() > 2) {
                            detailFirst = "<font color='#14212A'>Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='#14212A'>" + highlightText("W: " + model.getTotalWickets(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='#14212A'>" + highlightText("Eco: " + model.getEconomy(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            if (spinnerFilter.getSelectedItemPosition() == 3) {
                                detailFirst = detailFirst + "<font color='#2A373F'>" + highlightText("SR: " + model.getStrikeRate(), true) + "</font>";
                                detailMore = "<font color='#14212A'>" + highlightText("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("M: " + model.getMaiden(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("HW: " + model.getHighestWicket(), false) + "</font>";
                            } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                detailFirst = detailFirst + "<font color='#2A373F'>" + highlightText("HW: " + model.getHighestWicket(), true) + "</font>";
                                detailMore = "<font color='#14212A'>" + highlightText("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("M: " + model.getMaiden(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("SR: " + model.getStrikeRate(), false) + "</font>";
                            } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                detailFirst = detailFirst + "<font color='#2A373F'>" + highlightText("M: " + model.getMaiden(), true) + "</font>";
                                detailMore = "<font color='#14212A'>" + highlightText("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("HW: " + model.getHighestWicket(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("SR: " + model.getStrikeRate(), false) + "</font>";
                            }


                        } else {

                            // As with batting, only position 0 gets a progress bar, here scaled on
                            // total wickets against the first row.
                            int progressRate;
                            if (spinnerFilter.getSelectedItemPosition() == 0) {
                                progressRate = computeProgressRate(i, model.getTotalWickets());
                            } else {
                                progressRate = 0;
                            }
                            detailFirst = "<font color='#14212A'>Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            // The bold target follows the position: W at 0, Avg at 1 and Eco at 2,
                            // each drawn in the highlight color while the others keep the normal
                            // color.
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + highlightText("W: " + model.getTotalWickets(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#14212A") + "'>" + highlightText("Eco: " + model.getEconomy(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + highlightText("Avg: " + model.getAverage(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>";

                            detailMore = "<font color='#14212A'>" + highlightText("M: " + model.getMaiden(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("HW: " + model.getHighestWicket(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("SR: " + model.getStrikeRate(), false) + "</font>";

                            // The progress rate is stored only in this branch; for positions above
                            // 2 the model keeps the value it was constructed with.
                            model.setProgressRate(progressRate);
                        }
                        model.setDetail(detailFirst);
                        model.setMoreDetails(detailMore);
                        model.setTeamId(jsonObject.optInt("team_id"));

                        array.add(model);
                    }
                    // Same first-response, cleared-reload and append handling as the batting
                    // loader, including ending the footer when the next-page value is 0.
                    if (leaderBoardAdapter == null) {
                        leaderBoardModels.addAll(array);
                        leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels,true);
                        leaderBoardAdapter.setEnableLoadMore(true);
                        recyclerBatsmen.setAdapter(leaderBoardAdapter);
                        leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                        if (response != null && !response.hasPage()) {
                            leaderBoardAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (clear) {
                            leaderBoardAdapter.getData().clear();
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(array);
                            leaderBoardAdapter.setNewData(array);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.scrollToPosition(0);
                        } else {
                            leaderBoardAdapter.addData(array);
                            // Here the append path also asks the adapter to redraw all rows before
                            // resetting the footer.
                            leaderBoardAdapter.notifyDataSetChanged();
                            leaderBoardAdapter.loadMoreComplete();
                        }
                        if (response != null && response.hasPage()) {
                            if (response.getPage().getNextPage() == 0) {
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Marks the load finished even after a parse error; a list that is still empty
                // switches to the empty state.
                loadFinished = true;
                if (leaderBoardModels.size() == 0)
                    showEmptyState(true);

            }
        });

    }

    /**
     * Fielding counterpart of the other loaders: same request and paging flow, with the fielding
     * endpoint, keys and layouts; the first line starts with matches rather than innings.
     */
    public void loadFieldingLeaderboard(final Long page, final Long datetime, final boolean clear) {
        if (!loadFinished) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadFinished = false;
        showEmptyState(false);

        ApiClient.enqueue("get_field_leader_board", NorviRex.apiService.getTeamFieldingLeaderboard(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(),teamId, -1,seasonId, -1, gameType,matchFormat, filterCodes.get(spinnerFilter.getSelectedItemPosition()),page,datetime), new ApiCallback() {
            @Override
            public void onResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loadFinished = true;
                    AppLogger.log("getTeamFieldingLeaderboard err " + errorResponse);
                    if (leaderBoardAdapter != null)
                        leaderBoardAdapter.loadMoreFail();
                    if (leaderBoardModels.size() > 0)
                        return;
                    showEmptyState(true);
                    recyclerBatsmen.setVisibility(View.GONE);
                    return;
                }

                response = baseResponse;
                ArrayList<LeaderBoardModel> array = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    stringList = new ArrayList<>();
                    JSONArray leaderboardArray = new JSONArray(jsonArray.toString());
                    AppLogger.log("getTeamFieldingLeaderboard " + jsonArray);
                    if (clear) {
                        leaderBoardModels.clear();
                    }
                    for (int i = 0; i < leaderboardArray.length(); i++) {
                        JSONObject jsonObject = leaderboardArray.getJSONObject(i);
                        LeaderBoardModel model = new LeaderBoardModel();
                        model.setPlayerId(jsonObject.optInt("player_id"));
                        model.setIsPlayerPro(jsonObject.optInt("is_player_pro"));
                        model.setName(jsonObject.optString("name"));
                        model.setProfilePhoto(jsonObject.optString("profile_photo"));
                        model.setTotalMatch(jsonObject.optString("total_match"));

                        model.setTotalInnings(jsonObject.optString("innings"));
                        model.setAverage(jsonObject.optString("avg"));
                        model.setCatches(jsonObject.optString("catches"));
                        model.setCaughtBehind(jsonObject.optString("caught_behind"));
                        model.setRunOuts(jsonObject.optString("run_outs"));
                        model.setAssistRunOuts(jsonObject.optString("assist_run_outs"));
                        model.setStumpings(jsonObject.optString("stumpings"));
                        model.setCaughtAndBowled(jsonObject.optString("caught_and_bowl"));
                        model.setTeamName(jsonObject.optString("team_name"));
                        // The total dismissal count is stored as the dismissal value; position 0
                        // uses it for both the bold stat and the progress bar.
                        model.setDismissal(jsonObject.optString("total_dismissal"));
                        model.setAssociationTag(jsonObject.optString("association_tag"));

                        String detailFirst;
                        String detailMore = "";
                        // Positions 2 and 4 append a bold stat after Mat, Dismissal and Catches:
                        // St. at 2 and Asst. R/O at 4. Inside this branch the position is never 0
                        // or 1, so Dismissal and Catches both take the normal color.
                        if (spinnerFilter.getSelectedItemPosition() == 2 ||spinnerFilter.getSelectedItemPosition() == 4) {
                            detailFirst = "<font color='#14212A'>Mat: " + model.getTotalMatch() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + highlightText("Dismissal: " + model.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + highlightText("Catches: " + model.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            if(spinnerFilter.getSelectedItemPosition() == 2) {
                                detailFirst = detailFirst + "<font color='#2A373F'>" + highlightText("St.: " + model.getStumpings(), true) + "</font>";
                                detailMore = "<font color='#14212A'>" + highlightText("R/O: " + model.getRunOuts(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("C&B: " + model.getCaughtAndBowled(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("C.B.: " + model.getCaughtBehind(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("Asst. R/O: " + model.getAssistRunOuts(), false) + "</font>";
                            } else if(spinnerFilter.getSelectedItemPosition() == 4) {
                                detailFirst = detailFirst + "<font color='#2A373F'>" + highlightText("Asst. R/O: " + model.getAssistRunOuts(), true) + "</font>";
                                detailMore = "<font color='#14212A'>" + highlightText("R/O: " + model.getRunOuts(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("C&B: " + model.getCaughtAndBowled(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("C.B.: " + model.getCaughtBehind(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detailMore = detailMore + "<font color='#14212A'>" + highlightText("St.: " + model.getStumpings(), false) + "</font>";
                            }

                        } else {

                            // Every other position uses the fixed layout with bold chosen in
                            // place: Dismissal at 0, Catches at 1 and R/O at 3. Only position 0
                            // stores a progress rate scaled on total dismissals.
                            int progressRate;
                            if (spinnerFilter.getSelectedItemPosition() == 0) {
                                progressRate = computeProgressRate(i, model.getDismissal());
                            } else {
                                progressRate = 0;
                            }
                            model.setProgressRate(progressRate);
                            detailFirst = "<font color='#14212A'>Mat: " + model.getTotalMatch() + "</font>" +"<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + highlightText("Dismissal: " + model.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>"+ "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + highlightText("Catches: " + model.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>"+ "<font color='#cccccc'>&#160|&#160</font>";
                            detailFirst = detailFirst + "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#14212A") + "'>" + highlightText("R/O: " + model.getRunOuts(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>";

                            // In this layout the second line is fixed as C&B, C.B., St. and Asst.
                            // R/O, none of them bold.
                            detailMore = "<font color='#14212A'>" + highlightText("C&B: " + model.getCaughtAndBowled(), false) + "</font>"+ "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("C.B.: " + model.getCaughtBehind(), false) + "</font>"+ "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("St.: " + model.getStumpings(), false) + "</font>"+ "<font color='#cccccc'>&#160|&#160</font>";
                            detailMore = detailMore + "<font color='#14212A'>" + highlightText("Asst. R/O: " + model.getAssistRunOuts(), false) + "</font>";

                        }
                        model.setDetail(detailFirst);
                        model.setMoreDetails(detailMore);
                        model.setTeamId(jsonObject.optInt("team_id"));
                        array.add(model);
                    }
                    // Adapter handling matches the other two loaders, so any of the three can
                    // build the adapter first after setData resets it.
                    if (leaderBoardAdapter == null) {
                        leaderBoardModels.addAll(array);
                        leaderBoardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels,true);
                        leaderBoardAdapter.setEnableLoadMore(true);
                        recyclerBatsmen.setAdapter(leaderBoardAdapter);
                        leaderBoardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                        if (response != null && !response.hasPage()) {
                            leaderBoardAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (clear) {
                            leaderBoardAdapter.getData().clear();
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(array);
                            leaderBoardAdapter.setNewData(array);
                            leaderBoardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.scrollToPosition(0);
                        } else {
                            leaderBoardAdapter.addData(array);
                            leaderBoardAdapter.notifyDataSetChanged();
                            leaderBoardAdapter.loadMoreComplete();
                        }
                        if (response != null && response.hasPage()) {
                            if (response.getPage().getNextPage() == 0) {
                                leaderBoardAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same closing step as the other loaders: the load counts as finished, and a list
                // that is still empty shows the empty state.
                loadFinished = true;
                if (leaderBoardModels.size() == 0)
                    showEmptyState(true);

            }
        });

    }

    /**
     * Wraps the text in a bold HTML tag when highlight is true and returns it unchanged otherwise.
     * For example, ("Runs: 412", true) gives "<b>Runs: 412</b>"; the text is inserted without
     * escaping.
     */
    public final String highlightText(String text, boolean highlight) {
        return highlight ? "<b>" + text + "</b>" : text;
    }


    /**
     * Both spinners reload the current mode from the first page with clearing on, so the list is
     * replaced and the progress reference is recomputed from the new first row.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        switch (((Spinner) parent).getId()) {
            case com.norvirex.norvirex.R.id.spinnerFilter:
                // The first selection event comes from setting the adapter, not from the user
                if (isInitialSelection) {
                    isInitialSelection = false;

                } else {
                    if (isBatsmanMode) {
                        AppLogger.log("On iTem select");
                        loadBattingLeaderboard(null, null, true);
                    } else if (isFielderMode) {
                        loadFieldingLeaderboard(null, null, true);
                    } else {
                        loadBowlingLeaderboard(null, null, true);
                    }

                }
                break;
            // This spinner has no initial-selection guard, so every event from it, including the
            // first, starts a reload.
            case com.norvirex.norvirex.R.id.spinnerFilterTeam:
                if (isBatsmanMode) {
                    AppLogger.log("On iTem select");
                    loadBattingLeaderboard(null, null, true);
                } else if (isFielderMode) {
                    loadFieldingLeaderboard(null, null, true);
                } else {
                    loadBowlingLeaderboard(null, null, true);
                }

                break;
        }
    }

    /**
     * Fetches the next page only when no load is running, a response is stored and its page block
     * reports a next page. The request passes that page number and the response's datetime, and
     * appends without clearing.
     */
    @Override
    public void onLoadMoreRequested() {
        AppLogger.log("onLoadMoreRequested");

        if (loadFinished && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            if (isBatsmanMode) {
                AppLogger.log("Load more");
                loadBattingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            } else if (isFielderMode) {
                loadFieldingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            } else {
                loadBowlingLeaderboard(response.getPage().getNextPage(), response.getPage().getDatetime(), false);
            }
        } else if (loadFinished) {
            // The end marker is delayed by 1.5 s. While a load is still running (loadFinished is
            // false), its response updates the footer instead.
            final LeaderBoardAdapter adapter = leaderBoardAdapter;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }

    }

    // The first row of a fresh list is the reference value (100%); later rows are scaled against it
    public final int computeProgressRate(int pos, String compareTo) {
        // Row zero becomes the reference only while the shared list is empty, which is a fresh or
        // cleared load, since rows join that list after the loop. On an appended page row zero is
        // scaled like any other row. For example, a fresh list with runs "640" then "320" stores
        // "640" and returns 100, then passes "640" and "320" to getPercentage.
        if (pos == 0 && leaderBoardModels.size() == 0) {
            lastFilter = compareTo;
            return 100;
        }

        // Every row after the reference passes the stored value and its own value to
        // AppUtils.getPercentage; the two are compared as strings as received from the response.
        return AppUtils.getPercentage(lastFilter, compareTo);
    }

    /**
     * Closes the current showcase if there is one; the field keeps pointing at it afterwards.
     */
    public void dismissHelpTour() {
        if (helpTour != null) {
            helpTour.dismiss();
        }
    }

    /**
     * Entry point for a new data set; it must run after onCreateView because it touches bound
     * views and reads resources. It stores the query values, resets the adapter and the row list
     * so the next response builds a fresh adapter, loads the mode's filter arrays into the spinner
     * and starts the first page.
     */
    public void setData(String leaderboardType, String gameType, String seasonId, String activitySeries, String matchType, String format) {
        this.gameType = gameType;
        this.seasonId = seasonId;
        this.stageId =stageId;
        this.matchFormat=format;
        // The bar is shown directly because loadFinished may already be true from an earlier data
        // set, which would keep the loader from showing it.
        progressBar.setVisibility(View.VISIBLE);
        spinnerFilter.setVisibility(View.VISIBLE);
        // The listener is registered before setupFilterSpinner sets the adapter, so the selection
        // event that follows reaches onItemSelected and is consumed by the initial-selection
        // check, while the first load is started below.
        spinnerFilter.setOnItemSelectedListener(this);
        leaderBoardAdapter = null;
        leaderBoardModels.clear();
        if (isBatsmanMode) {
            // Labels and codes must both be set before setupFilterSpinner, which reads the labels,
            // and before the loader, which looks up the code at the selected position.
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilterCode));
            setupFilterSpinner();
            AppLogger.log("Setdata");
            // Clearing is not needed here because the list was just emptied and the adapter set to
            // null, so the loader takes its first-response branch.
            loadBattingLeaderboard(null, null, false);
        } else if (isFielderMode) {
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilterCode));
            setupFilterSpinner();
            loadFieldingLeaderboard(null, null, false);
        } else {
            filterLabels = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilterCode));
            setupFilterSpinner();
            loadBowlingLeaderboard(null, null, false);
        }
    }

    /**
     * Shows filterLabels with separate layouts for the closed spinner and its drop-down, and needs
     * a context, so it must run while the fragment is attached.
     */
    public final void setupFilterSpinner(){
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, filterLabels);
        spinnerArrayAdapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
        spinnerFilter.setAdapter(spinnerArrayAdapter);
    }

    /**
     * First help step. When the card-help flag is already set it moves straight on to the
     * mini-profile step; otherwise, after 100 ms, it anchors the tour on the card view of the row
     * at adapter position 0. If that row is not laid out at that moment nothing is shown and the
     * flag stays unset, so the next batting load tries again.
     */
    public final void showCardHelp() {

        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_leaderboad_card_help", false)) {
            showMiniProfileHelp();
        } else {

            // The try block covers only posting the runnable; an exception thrown inside run is
            // not caught here.
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                            showCardHelpOn(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view));

                        }
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the card-help flag before checking the anchor, so even a null anchor counts as shown.
     * Tapping the anchor moves on to the mini-profile step, the language option opens the language
     * dialog and shows this same step again, and Next or Skip only close the tour.
     */
    public final void showCardHelpOn(View anchor) {
        PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_leaderboad_card_help", true);

        if (anchor == null) {
            return;
        }
        ViewActionListener actionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(getActivity());
                    helpTour.dismiss();
                    showCardHelpOn(anchor);
                } else if (actionId == anchor.getId()) {
                    dismissHelpTour();
                    showMiniProfileHelp();
                } else if (actionId == R.id.btnNext) {
                    dismissHelpTour();

                }else if (actionId == R.id.btnSkip) {
                    dismissHelpTour();

                }
            }
        };

        // Any showcase already on screen is closed before a new one replaces it in helpTour.
        if (helpTour != null) {
            helpTour.dismiss();

        }
        // Stops after the flag is already saved if the fragment has lost its activity, so this
        // step is not offered again.
        if (getActivity() == null) {
            return;

        }

        // Shape 1 and 4 dp of padding frame the card; the anchor's own id is registered as a
        // clickable target, so tapping the highlighted card reaches the listener above.
        helpTour = new ShowcaseView(getActivity(), anchor);
        helpTour.setShape(1);
        helpTour.setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title));
        helpTour.setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.more_stat_help));
        helpTour.setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language));

        helpTour.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, actionListener);
        helpTour.addClickListener(anchor.getId(), actionListener);
        helpTour.setActionButtonsVisible(true);
        helpTour.setActionButtonsVisible(true);
        helpTour.setHighlightPadding(AppUtils.dpToPx(getActivity(), 4));

        helpTour.show();

    }

    /**
     * Second help step. It returns at once when the mini-profile flag is set; otherwise, after 100
     * ms, it anchors on the player image of the row at adapter position 0, and does nothing if
     * that row is not laid out.
     */
    public final void showMiniProfileHelp() {
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean("pref_key_leaderboard_mini_profile_help", false)) {
            return;

        } else {

            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        if (recyclerBatsmen.getLayoutManager() != null && recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                            showMiniProfileHelpOn(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_player));

                        }
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same flow as showCardHelpOn but for the player image: the flag is saved before the null
     * check, and the language option re-shows this step. Tapping the anchor, Next or Skip all just
     * close the tour, since there is no further step.
     */
    public final void showMiniProfileHelpOn(View anchor) {
        PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).putBoolean("pref_key_leaderboard_mini_profile_help", true);

        if (anchor == null) {
            return;
        }
        ViewActionListener actionListener = new ViewActionListener() {
            @Override
            public void onViewAction(int actionId, View view) {
                if (actionId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(getActivity());
                    dismissHelpTour();
                    showMiniProfileHelpOn(anchor);
                } else if (actionId == anchor.getId()) {
                    dismissHelpTour();

                } else if (actionId == R.id.btnNext) {
                    dismissHelpTour();

                }else if (actionId == R.id.btnSkip) {
                    dismissHelpTour();

                }
            }
        };

        if (helpTour != null) {
            helpTour.dismiss();

        }
        if (getActivity() == null) {
            return;

        }

        helpTour = new ShowcaseView(getActivity(), anchor);
        // Shape 0 and no padding around the image, unlike the card step's shape 1 and 4 dp
        // padding.
        helpTour.setShape(0);
        helpTour.setTitle(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title));
        helpTour.setDescription(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.mini_profile_help));
        helpTour.setLanguageText(AppUtils.getLocalizedString(getActivity(), com.norvirex.norvirex.R.string.guide_language));

        helpTour.addClickListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, actionListener);
        helpTour.addClickListener(anchor.getId(), actionListener);
        helpTour.setHighlightPadding(AppUtils.dpToPx(getActivity(), 0));

        helpTour.show();

    }

    /**
     * The listener interface requires this callback; an empty selection needs no handling.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Cancels requests under all three loader tags, whatever the current mode, before the fragment
     * finishes stopping.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("get_bat_leader_board");
        ApiClient.cancel("get_bowl_leader_board");
        ApiClient.cancel("get_field_leader_board");
        super.onStop();
    }
}
