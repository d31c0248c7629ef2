/*
 * Shows a tournament's points table, fetching the standings for the tournament id in the launching
 * intent and turning the grouped JSON into a flat list of group headers and team rows for a
 * sectioned adapter. When the table is empty or fails to load, a blank state is shown. For
 * bonus-point tournaments of any type other than 3, it then fetches rounds and then groups to
 * decide whether to offer a create button. The host activity supplies the config through
 * setTournamentConfig and holds the bonus-point and smart-NRR flags, which this fragment reads
 * and, after the server accepts a switch change, writes back. isLoading stops reloadData from
 * starting a load while a standings or rounds request is pending.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.DialogUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.standings.nrr.NrrInfoDialog;
import app.standings.nrr.StandingSectionAdapter;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.Switch;
import com.norvirex.android.view.TextView;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MainActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.GroupsModelKt;
import com.norvirex.norvirex.model.Round;
import com.norvirex.norvirex.model.Standing;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.norvirex.model.TournamentModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * setTournamentConfig should be called before the first load, because the blank state and the row
 * parsing read isBonusEnabled, tournamentType and tournamentInning, which stay false and 0 until
 * then.
 */
public class StandingsFragment extends Fragment {

    /**
     * Every annotated view is injected by ButterKnife.bind in onCreateView and is null before
     * that, so any method that touches a view must run after the view is created.
     */
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView nestedScrollView;
    @BindView(com.norvirex.norvirex.R.id.rvStandings)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.tvNrrCalculation)
    public TextView tvNrrCalculation;
    @BindView(com.norvirex.norvirex.R.id.btnNRRCalculate)
    public Button btnNRRCalculate;
    @BindView(com.norvirex.norvirex.R.id.layNrrKink)
    public LinearLayout layNrrKink;
    /**
     * No change listener is attached until a standings response arrives, so toggling before then
     * sends nothing to the server.
     */
    @BindView(R.id.switchBonusPoint)
    public Switch switchBonusPoint;
    @BindView(com.norvirex.norvirex.R.id.layBonus)
    public LinearLayout layBonus;
    @BindView(com.norvirex.norvirex.R.id.rtlData)
    public RelativeLayout rtlData;
    @BindView(com.norvirex.norvirex.R.id.tvShowMore)
    public TextView tvShowMore;
    @BindView(com.norvirex.norvirex.R.id.lnrBonusDetails)
    public LinearLayout lnrBonusDetails;
    @BindView(R.id.tvBonusHeader)
    public TextView tvBonusHeader;
    @BindView(R.id.tvBonusDetail)
    public TextView tvBonusDetail;
    @BindView(R.id.tvNote)
    public TextView tvNote;

    public View rootView;
    /**
     * Read in onCreateView from the activity intent extra "tournamentId", defaulting to 0 when
     * absent; every request and preference key uses it.
     */
    public int tournamentId;
    /**
     * Set to true when loadStandings or loadRounds starts and cleared in their callbacks,
     * including on error.
     */
    public boolean isLoading = false;
    public StandingSectionAdapter standingsAdapter;
    public boolean isBonusEnabled = false;
    public int tournamentType;
    /**
     * Passed to Standing parsing and to the adapter; a value of 1 makes the NRR explanation open a
     * link, and 2 swaps its label to the quotient text.
     */
    public int tournamentInning;

    public StandingsFragment() {
    }

    /**
     * Load standings data from server
     */
    public final void loadStandings() {
        // Set before the request so that a reloadData call arriving meanwhile is ignored.
        isLoading = true;
        updateEmptyState(false, false, false);
        // The "get_standing" tag is what onStop uses to cancel this request.
        ApiClient.enqueue("get_standing", NorviRex.apiService.getTournamentStanding(AppUtils.getCurrentUtcDate(getActivity()), NorviRex.getInstance().getAccessToken(), tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, and views, getString and
                // getActivity would then be unusable.
                if (!isAdded()) {
                    return;
                }

                // An error is handled like an empty table: the list is hidden and the blank state
                // gets a title and no button.
                if (errorResponse != null) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    Logger.logFormat("standings err: %s", errorResponse);
                    updateEmptyState(true, true, false);

                    recyclerView.setVisibility(View.GONE);

                    // Same condition as the image branch of updateEmptyState; only those
                    // tournaments go on to check rounds, which can later show the create button.
                    if (isBonusEnabled && tournamentType != 3) {
                        loadRounds();
                    }

                    if (isBonusEnabled) {
                        layBonus.setVisibility(View.VISIBLE);
                    }
                    // The listener is removed before setChecked so that syncing the switch to the
                    // stored flag does not fire enableBonusPoint and send a request; it is
                    // re-attached right after.
                    switchBonusPoint.setOnCheckedChangeListener(null);
                    // Checked only when the host is TournamentMatchesActivity with
                    // isBonusPointEnabled == 1; any other host leaves the switch unchecked.
                    switchBonusPoint.setChecked(getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isBonusPointEnabled == 1);
                    switchBonusPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            enableBonusPoint();
                        }
                    });

                } else {
                    Logger.logJson(baseResponse.getData().toString());
                    List<StandingSection> sections = new LinkedList<>();
                    // The payload must be a JSON array of objects, each with a "group" string and
                    // a "standing" array; any other shape fails the cast or the getAsJsonObject
                    // calls.
                    JsonArray data = (JsonArray) baseResponse.getData();
                    for (JsonElement point : data) {
                        // A header section comes before that group's rows. For example,
                        // [{group:"A",standing:[t1,t2]},{group:"B",standing:[t3]}] gives header A,
                        // row 1, row 2, header B, row 1.
                        sections.add(new StandingSection(true, point.getAsJsonObject().get("group").getAsString()));
                        // Reset for each group, so the index is a team's rank within its own
                        // group, not across the whole table.
                        int index = 1;
                        for (JsonElement p : point.getAsJsonObject().get("standing").getAsJsonArray()) {
                            Standing standing = Standing.fromJson(p.getAsJsonObject(), tournamentInning);
                            standing.setIndex(index);
                            sections.add(new StandingSection(standing));
                            index++;
                        }
                    }

                    Logger.logFormat("Standings: %s", sections.toString());
                    // A new adapter is built on every successful load and replaces the previous
                    // one.
                    standingsAdapter = new StandingSectionAdapter(com.norvirex.norvirex.R.layout.raw_standings_data, com.norvirex.norvirex.R.layout.raw_standings_group, sections, tournamentId, tournamentInning);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setAdapter(standingsAdapter);
                    isLoading = false;
                    // Shown after every successful load. Only inning 2 changes its text here;
                    // otherwise the text from the layout stays.
                    tvNrrCalculation.setVisibility(View.VISIBLE);
                    if (tournamentInning == 2) {
                        tvNrrCalculation.setText(getString(com.norvirex.norvirex.R.string.how_quotient_calculated));
                    }

                    updateNrrVisibility();

                    if (isBonusEnabled) {
                        layBonus.setVisibility(View.VISIBLE);
                    }

                    switchBonusPoint.setOnCheckedChangeListener(null);
                    switchBonusPoint.setChecked(getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isBonusPointEnabled == 1);
                    switchBonusPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            enableBonusPoint();
                        }
                    });
                }
            }
        });
    }

    /**
     * The NRR row is shown for a TournamentMatchesActivity host when smart NRR is on and bonus
     * points are off, or for a MainActivity host when smart NRR is on. This method only ever shows
     * the row; the only hiding in this class is the collapse in enableBonusPoint.
     */
    public final void updateNrrVisibility() {
        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isSmartNrrEnabled == 1 && ((TournamentMatchesActivity) getActivity()).isBonusPointEnabled == 0) {
            layNrrKink.setVisibility(View.VISIBLE);
        } else if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).isSmartNrrEnabled == 1) {
            layNrrKink.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the blank state is still visible. The preference keys are suffixed with
        // tournamentId, so each tournament keeps its own rounds and groups flags.
        if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_ROUNDS_CREATED + tournamentId, false)
                && viewEmpty.getVisibility() == View.VISIBLE) {
            if (PreferenceStore.getInstance(getActivity(), PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_GROUPS_CREATED + tournamentId, false)) {
                // Rounds and groups both exist, so the title stays and the create button is
                // hidden.
                updateEmptyState(true, false, false);
            } else {
                // Rounds exist but no groups are recorded, so the button is offered while
                // loadGroups checks the server, which may hide it again.
                updateEmptyState(true, false, true);
                loadGroups();
            }
        }
    }

    /**
     * Fetches the rounds for the tournament. If at least one round exists, it shows the blank
     * state with the create button and goes on to loadGroups; zero rounds or an error leave the
     * current state unchanged.
     */
    public final void loadRounds() {
        isLoading = true;

        ApiClient.enqueue("get_rounds", NorviRex.apiService.getTournamentRounds(AppUtils.getCurrentUtcDate(getActivity()), NorviRex.getInstance().getAccessToken(), tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Cleared before the error check, so a failed rounds request never leaves
                // reloadData blocked.
                isLoading = false;
                if (errorResponse != null) {
                    return;
                }
                Logger.logJson(baseResponse.getData().toString());
                ArrayList<Round> roundArrayList = new ArrayList<>();
                JsonArray data = (JsonArray) baseResponse.getData();
                JSONArray jArrayRounds;
                try {
                    // The Gson array is serialized again and parsed with org.json because the
                    // Round constructor takes a JSONObject; optJSONObject yields null for any
                    // element that is not an object.
                    jArrayRounds = new JSONArray(data.toString());
                    for (int i = 0; i < jArrayRounds.length(); i++) {
                        roundArrayList.add(new Round(jArrayRounds.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    // A parse failure keeps the rounds added before it, so a partly parsed list
                    // still counts if it is non-empty.
                    e.printStackTrace();
                }
                if (roundArrayList.size() > 0) {
                    updateEmptyState(true, false, true);
                    loadGroups();
                }
            }
        });
    }

    /**
     * Fetches the groups for the tournament. Finding at least one hides the create button but
     * keeps the title; an error or an empty list leaves the button as it was. Unlike the other
     * loads, it does not touch isLoading.
     */
    public final void loadGroups() {
        ApiClient.enqueue("get_groups", NorviRex.apiService.getGroups(AppUtils.getCurrentUtcDate(getActivity()), NorviRex.getInstance().getAccessToken(), tournamentId), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    return;
                }
                Logger.logJson(baseResponse.getData().toString());
                ArrayList<GroupsModelKt> roundArrayList = new ArrayList<>();
                JsonArray data = (JsonArray) baseResponse.getData();
                JSONArray jArrayRounds;
                try {
                    jArrayRounds = new JSONArray(data.toString());
                    for (int i = 0; i < jArrayRounds.length(); i++) {
                        roundArrayList.add(new GroupsModelKt(jArrayRounds.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (roundArrayList.size() > 0) {
                    updateEmptyState(true, false, false);
                }
            }
        });
    }

    /**
     * The bottom of the view is read when the runnable runs, 700 ms after the post, so it reflects
     * layout changes made in between, such as the bonus details expanding. The Handler posts to
     * the looper of the calling thread, here the main thread.
     */
    public final void scrollToView(final View view) {
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, view.getBottom());

            }
        }, 700);
    }

    @OnClick(R.id.btnAction)
    public void addTeams() {
        // The match is case-sensitive. Any label without the substring "ROUND" opens the groups
        // screen, and both screens receive the id under "tournament_id".
        if (btnAction.getText().toString().contains("ROUND")) {
            Intent intent = new Intent(getActivity(), TournamentRoundsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TournamentGroupsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
        }
    }

    /**
     * Manage empty state according to bonus point and tournament type
     */
    public final void updateEmptyState(boolean showTitle, boolean showDetail, boolean showBtnAdd) {
        if (!isAdded()) {
            return;
        }

        if (showTitle) {
            if (isBonusEnabled && tournamentType != 3) {
                ivImage.setVisibility(View.VISIBLE);
                // The remote placeholder image is used only for bonus-point tournaments whose type
                // is not 3; the other branch uses a bundled drawable.
                AppUtils.loadImage(getActivity(), "https://media.scoreboard.example/android_resources/create_point_table_blank_state.png", ivImage, true, true,
                        -1, false, null, "", "");
                tvTitle.setText(com.norvirex.norvirex.R.string.standing_blank_state_step_1);
                btnAction.setVisibility(showBtnAdd ? View.VISIBLE : View.GONE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.create_points_table));
                viewEmpty.setVisibility(View.VISIBLE);
                tvNote.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);

                // Tapping the image plays a video whose id is read from the tournamentModel of the
                // TournamentMatchesActivity host.
                ivImage.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    intent.putExtra("extra_video_id", ((TournamentMatchesActivity) getActivity()).tournamentModel.getPointTableVideoId());
                    startActivity(intent);
                });
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.standings_blank_stat);
                btnAction.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.pointstable_blankstate);
                tvDetail.setVisibility(View.GONE);
            }
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the switch's current state as 1 or 0. Only after the server accepts it does the host's
     * isBonusPointEnabled flag change, so loadStandings and updateNrrVisibility read the value the
     * server has confirmed.
     */
    public final void enableBonusPoint() {
        ApiClient.enqueue("enable-tournament-share-pin", NorviRex.apiService.enableDisableTournamentBonusPoint(AppUtils.getCurrentUtcDate(getActivity()), NorviRex.getInstance().getAccessToken(), tournamentId, (switchBonusPoint.isChecked() ? 1 : 0)), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    DialogUtils.showError(getActivity(), errorResponse.getMessage());
                    // The switch goes back to the state the server kept, without sending it again.
                    switchBonusPoint.setOnCheckedChangeListener(null);
                    switchBonusPoint.setChecked(getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isBonusPointEnabled == 1);
                    switchBonusPoint.setOnCheckedChangeListener((buttonView, isChecked) -> enableBonusPoint());
                } else {
                    try {
                        // The catch exists because getJsonObject declares JSONException. Logging
                        // happens before the flag update, so a failure there skips the update.
                        Logger.log("enable_bonus_point_option" + baseResponse.getJsonObject().toString());
                        if (switchBonusPoint.isChecked()) {
                            // Turning bonus points on collapses a visible NRR row, and
                            // updateNrrVisibility then leaves it hidden for a
                            // TournamentMatchesActivity host, because its condition needs bonus
                            // points off.
                            if (layNrrKink.getVisibility() == View.VISIBLE) {
                                AppUtils.collapse(layNrrKink);
                            }
                            if (getActivity() instanceof TournamentMatchesActivity) {
                                ((TournamentMatchesActivity) getActivity()).isBonusPointEnabled = 1;
                            }
                        } else {
                            if (getActivity() instanceof TournamentMatchesActivity) {
                                ((TournamentMatchesActivity) getActivity()).isBonusPointEnabled = 0;
                            }
                        }
                        // After bonus points are turned off, with smart NRR on, the flag is 0 and
                        // this call shows the NRR row again.
                        updateNrrVisibility();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_standings, container, false);
        ButterKnife.bind(this, rootView);
        // getActivity() is attached during onCreateView. A missing extra gives id 0, which is then
        // sent in every request.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list scrolls as part of the enclosing
        // NestedScrollView instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

        setupListeners();
        // The initial blank state is shown before any data arrives. No request starts here;
        // loading begins with reloadData or loadStandings.
        updateEmptyState(true, false, false);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Skips the reload while a load is pending or the fragment is detached. It shows the spinner,
     * hides the blank state and calls loadStandings after 1000 ms if an activity is still
     * attached.
     */
    public void reloadData() {
        Logger.log("act " + (getActivity() == null));
        Logger.log("loadingData " + isLoading);
        // isLoading is only set once loadStandings runs, which is after the delay.
        if (!isLoading && getActivity() != null) {
            progressBar.setVisibility(View.VISIBLE);
            updateEmptyState(false, false, false);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        loadStandings();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Only stores the values; no view is refreshed, so they take effect at the next
     * updateEmptyState call or load.
     */
    public void setTournamentConfig(boolean isBonusEnable, int type, int tournamentInning) {
        this.isBonusEnabled = isBonusEnable;
        this.tournamentType = type;
        this.tournamentInning = tournamentInning;

    }

    public final void setupListeners() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only a child click on the net run rate cell does anything; row clicks and other
                // child views are ignored.
                switch (view.getId()) {

                    case com.norvirex.norvirex.R.id.tvNetRR:
                        Standing standing = ((StandingSection) adapter.getData().get(position)).t;
                        // The matches string is parsed as an int, and the dialog opens only when
                        // the team has played at least one match and has more-info data to show.
                        if (Integer.parseInt(standing.getMatches()) > 0 && standing.getMoreInfo() != null) {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("extra_standing_more_info", standing.getMoreInfo());
                            bundle.putString("team_name", standing.getTeamName());
                            // The dialog receives the inning setting along with the team name and
                            // the more-info object.
                            bundle.putInt("TournamentInning", tournamentInning);

                            NrrInfoDialog newFragment = NrrInfoDialog.Companion.newInstance();
                            newFragment.setArguments(bundle);
                            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            newFragment.setCancelable(true);
                            newFragment.show(fragmentManager, "fragment_alert");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        tvNrrCalculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inning 1 opens the NRR link; any other value opens the video player with a fixed
                // video id and a seek value.
                if (tournamentInning == 1) {
                    AppUtils.openLink(getActivity(), getString(com.norvirex.norvirex.R.string.nrr_link));
                } else {
                    Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    intent.putExtra("extra_video_id", "5gneikD3tbY");
                    intent.putExtra("video_seek_seconds", "27");
                    startActivity(intent);
                }
            }
        });

        btnNRRCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing user stops here with a login prompt, before any team data is read.
                if (NorviRex.getInstance().isUserMissing()) {
                    DialogUtils.showInfoMessage(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    return;
                } else {
                    TournamentModel tournamentModel = null;
                    JSONArray arrayTeams = null;

                    // Teams and the tournament model come from whichever of the two host activity
                    // types is attached; any other host leaves both null.
                    if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                        arrayTeams = ((TournamentMatchesActivity) getActivity()).teamsJsonArray;
                        tournamentModel = ((TournamentMatchesActivity) getActivity()).tournamentModel;
                    } else if (getActivity() != null && getActivity() instanceof MainActivity) {
                        arrayTeams = ((MainActivity) getActivity()).teamsJsonArray;
                        tournamentModel = ((MainActivity) getActivity()).tournamentModel;
                    }

                    // Only a null teams array is rejected. An empty array, or a tournament model
                    // that is still null, is passed through.
                    if (arrayTeams == null) {
                        DialogUtils.showError(getActivity(), getString(com.norvirex.norvirex.R.string.error_no_teams_in_tounrnament));
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CalculateNRRActivityKt.class);
                    intent.putExtra("tournaments", tournamentModel);
                    // The teams go to the calculator as a JSON string, not as a parcelable.
                    intent.putExtra("teams", arrayTeams.toString());
                    startActivity(intent);
                }
            }
        });

        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details panel toggles on whether it is GONE. Expanding also changes the
                // label and scrolls down to the bonus layout after the delay in scrollToView.
                if (lnrBonusDetails.getVisibility() == View.GONE) {
                    AppUtils.expand(lnrBonusDetails);
                    tvShowMore.setText(getString(com.norvirex.norvirex.R.string.show_less));
                    scrollToView(layBonus);
                } else {
                    AppUtils.collapse(lnrBonusDetails);
                    tvShowMore.setText(getString(com.norvirex.norvirex.R.string.show_more));
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Only the request tagged "get_standing" is cancelled; a response that arrives later still
        // meets the isAdded check in loadStandings.
        ApiClient.cancel("get_standing");
        super.onStop();
    }

}
