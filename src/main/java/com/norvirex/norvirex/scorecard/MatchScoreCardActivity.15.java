package com.norvirex.norvirex.scorecard;

import support.ui.dialog.AppAlertDialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.ActivityCallbacks;
import app.analytics.ApiClient;
import app.db.scoring.MatchDataStore;
import app.live.streaming.MediaUploader;
import app.logging.core.AppLogger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen. Match, innings and player state are kept in static fields, so they are shared by
 * every instance and outlive the activity; many methods read them without null checks, and they
 * must be set before scoring actions run.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Player currentBowler;
    /**
     * Over and ball counters start at 1. startNextOver resets currentBall2 to 1 and increments
     * currentOver once per completed over.
     */
    public static int currentOver = 1;
    public static int currentBall2 = 1;
    public static int previousBowlerId;
    public static BallStatistics currentBall;
    public static Match currentMatch;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public List<BallTypeText> ballTypeTexts;
    @BindView(R.id.layScoring)
    public LinearLayout layScoring;
    public int ballCount = 0;
    public String selectedValue = "";
    public boolean isEventPending = false;
    public boolean isRefreshing = false;
    public int pendingRequestCode = -1;
    public Team selectedTeam;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(com.norvirex.cau.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    public MatchScore awayTeamScore;
    public boolean inningPaused;
    public MediaUploader activeResultHandler;
    public MqttEventReceiver mqttReceiver;
    public ScoreCardGridButtonAdapter gridAdapter;
    public boolean hasShownEndOver = false;
    public boolean endInningPending = false;

    /**
     * Handles MQTT broadcasts. Only messages whose topic starts with the scorer alert prefix
     * followed by the current match id are acted on; messages for other matches are ignored.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");
            // A missing "extra_topic" extra, or currentMatch still null, throws here. The prefix
            // test means any topic beginning with this match id also matches, including one for a
            // longer id that starts with the same digits.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    // A payload that is not valid JSON is only logged. An "event" that names
                    // neither known value does nothing, and the match is not case sensitive.
                    JSONObject jsonObject = new JSONObject(msg);
                    String eventName = jsonObject.optString("event");
                    if (eventName.equalsIgnoreCase("batteryLow")) {
                        handleBatteryLow(MatchScoreCardActivity.this);
                    }

                    if (eventName.equalsIgnoreCase("streamingStops")) {
                        handleStreamingStopped(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // These analytics events are logged every time the activity stops, whether or not the
        // named actions took place.
        ApiClient.logEvent("update_match_over");

        ApiClient.logEvent("upload_media");
        ApiClient.logEvent("set_start_inning");
        ApiClient.logEvent("set_end_inning");
        ApiClient.logEvent("set_pause_inning");
        ApiClient.logEvent("generateScoringToken");
        super.onStop();
    }

    /**
     * Opens the manual strike change dialog only when the tapped batsman is currently the
     * non-striker; tapping the striker does nothing. Both player fields must be non-null.
     */
    public void onStrikeChangeClick(View view) {
        switch (view.getId()) {
            case R.id.layPlayerA:
                if (strikerPlayer.getBattingInfo().isNonStriker()) {
                    logAuditEvent("popup_strike_change_manual");
                    showStrikeChangeDialog(1);
                }
                break;
            case R.id.layPlayerB:
                if (nonStrikerPlayer.getBattingInfo().isNonStriker()) {
                    logAuditEvent("popup_strike_change_manual");
                    showStrikeChangeDialog(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerSelected(String updateType, Player player, Integer runs) {
        if (updateType == null) {
            return;
        }

        if (currentBall != null && player != null) {
            switch (updateType) {
                case "dropped_catch":
                    currentBall.setFkDropPlayerId(player.getPkPlayerId());
                    // runs missed by the fielder are recorded on the current ball as well
                    if (runs != null && runs > 0) {
                        currentBall.setFkRMPlayerId(player.getPkPlayerId());
                        currentBall.setMissedRuns(runs);
                        scoringRuleData.currentBall = currentBall;
                    }
                    NorviRex.getInstance().cacheManager.updateBallStatistics(currentBall.getPkMatchStatId(), currentBall.getContentValues());
                    break;
                case "runs_missed":
                    // Missed or saved runs of null or zero are ignored entirely, so nothing is
                    // written to the cache for them.
                    if (runs != null && runs > 0) {
                        currentBall.setFkRMPlayerId(player.getPkPlayerId());
                        currentBall.setMissedRuns(runs);
                        scoringRuleData.currentBall = currentBall;
                        NorviRex.getInstance().cacheManager.updateBallStatistics(currentBall.getPkMatchStatId(), currentBall.getContentValues());
                    }
                    break;
                case "runs_saved":
                    if (runs != null && runs > 0) {
                        currentBall.setFkRSPlayerId(player.getPkPlayerId());
                        currentBall.setSavedRuns(runs);
                        scoringRuleData.currentBall = currentBall;
                        NorviRex.getInstance().cacheManager.updateBallStatistics(currentBall.getPkMatchStatId(), currentBall.getContentValues());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the wagon wheel screen for the given run, or continues scoring without it.
     *
     * @param runType    run type of the ball
     * @param wagonRun   runs scored on the ball
     * @param isBye      whether the runs are byes
     * @param isLegBye   whether the runs are leg byes
     * @param isBoundary whether the runs are a boundary
     */
    public void openWagonWheel(String runType, String wagonRun, boolean isBye, boolean isLegBye, boolean isBoundary) {
        // Decides whether to show the wagon wheel for this ball before scoring continues. The
        // intent is built first because both paths use it.
        logAuditEvent(getRunButtonId(runType, wagonRun, isBye, isLegBye, isBoundary));
        Intent intent = new Intent(MatchScoreCardActivity.this, WagonWheelActivityKt.class);
        intent.putExtra("run_type", runType);
        intent.putExtra("extra_wagon_run", wagonRun);
        // Whichever of the two batsmen holds the strike is sent, not necessarily the strikerPlayer
        // field.
        intent.putExtra("striker", strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer : nonStrikerPlayer);
        intent.putExtra("extra_is_bye", isBye);
        intent.putExtra("extra_is_leg_bye", isLegBye);
        intent.putExtra("extra_is_boundary", isBoundary);
        intent.putExtra("wagon_is_boundary", isBoundary);
        intent.putExtra("extra_is_extra_runs", true);
        intent.putExtra("match_id", currentMatch.getPkMatchId());
        intent.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
        intent.putExtra("teamId", bowlingMatchScore.getFkTeamId());
        intent.putExtra("bowler_id", 0);
        intent.putExtra("bowler_id_previous", previousBowlerId);
        intent.putExtra("select_bowler", "Drop catch player select");
        intent.putExtra("next_over", battingMatchScore.getOversPlayed());
        intent.putExtra("bat_match_detail", battingMatchScore);
        intent.putExtra("match", currentMatch);
        intent.putExtra("current_inning", currentMatch.getCurrentInning());

        // An empty run value, or zero, skips the wagon wheel. A non-numeric value throws
        // NumberFormatException. Because of this check the inner tests for "0" can never be true.
        if (!AppUtils.isEmptyString(wagonRun) && Integer.parseInt(wagonRun) > 0) {
            //don't  show wagon wheel for Leg bye and bye extra run
            if (runType.equalsIgnoreCase("run_type_WIDE ") || runType.equalsIgnoreCase("run_type_BYE") || runType.equalsIgnoreCase("run_type_LBW")) {
                handleScoringIntent(intent);
            } else if ((runType.equalsIgnoreCase("run_type_NB") || runType.equalsIgnoreCase("run_type_FIVEORSEVEN"))) {
                if (runType.equalsIgnoreCase("run_type_NB") && (isBye || isLegBye)) {
                    handleScoringIntent(intent);
                } else if (wagonRun.equalsIgnoreCase("0") && PreferenceStore.getPreferences(this, PrefKeys.PREF_FILE).getBoolean("waagon_eneble_dot_ball-" + currentMatch.getPkMatchId(), true)) {
                    startActivityForResult(intent, 10);
                    // The request code is recorded so that the activity result handling knows
                    // which screen it is waiting on. It must be set alongside each
                    // startActivityForResult call.
                    pendingRequestCode = 10;
                } else if (!wagonRun.equalsIgnoreCase("0") && PreferenceStore.getPreferences(this, PrefKeys.PREF_FILE).getBoolean("waagon_eneble-" + currentMatch.getPkMatchId(), true)) {
                    startActivityForResult(intent, 10);
                    pendingRequestCode = 10;
                } else if ((PreferenceStore.getPreferences(this, PrefKeys.PREF_FILE).getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true)) && isBoundary) {
                    startActivityForResult(intent, 10);
                    pendingRequestCode = 10;
                } else {
                    handleScoringIntent(intent);
                }
            } else {
                handleScoringIntent(intent);
            }
        } else {
            handleScoringIntent(intent);
        }
    }

    /**
     * Redraws the score header as runs/wickets, for example 145/3, then updates the over and
     * summary views and syncs any pending balls.
     */
    public final void refreshScoreBoard() {
        updateStrikerHighlight();

        tvRunStatics.setText(battingMatchScore.getTotalRun() + "/" + battingMatchScore.getTotalWicket());
        updateOverStatics();
        updateScoreSummary();
        syncBallsIfNeeded();
    }

    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.error_location_not_found), 1, false);
    }

    /**
     * Called when the result dialog is dismissed. It asks whether a super over will decide the
     * match. "No" ends the match only when canEndMatch allows it.
     */
    @Override
    public void onDismissed() {
        final Dialog dialog = new Dialog(MatchScoreCardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_super_over);

        TextView textMessage = (TextView) dialog.findViewById(R.id.txt_message);
        textMessage.setText(getString(R.string.is_there_super_over_to_decide_the_result_of_match));

        TextView textNo = (TextView) dialog.findViewById(R.id.dialog_txt_edit);
        textNo.setText(getString(R.string.btn_no));
        textNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (canEndMatch(MatchScoreCardActivity.this)) {
                    setEndMatchRequested(MatchScoreCardActivity.this, true);
                    endMatch(MatchScoreCardActivity.this);
                }
            }
        });

        TextView textYes = (TextView) dialog.findViewById(R.id.dialog_txt_yes);
        textYes.setText(getString(R.string.btn_yes));
        textYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startSuperOver(MatchScoreCardActivity.this);

            }
        });
        dialog.show();
    }

    public final void showScoringHelp() {
        // The help popup is shown at most once per install, because the flag is saved as soon as
        // it is scheduled.
        if (PreferenceStore.getPreferences(this, PrefKeys.PREF_FILE).getBoolean(PrefKeys.SCORING_HELP_SHOWN, false)) {
            return;
        }

        // The popup is delayed 1000 ms so the scoring layout is on screen before it is anchored.
        // The flag is already set even if the activity closes before the popup appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHelpPopup(MatchScoreCardActivity.this, layScoring, 1, -3, R.string.scoring_help_title, R.string.scoring_help, true, true);
            }
        }, 1000);

        PreferenceStore.getPreferences(this, PrefKeys.PREF_FILE).putBoolean(PrefKeys.SCORING_HELP_SHOWN, true);
    }

    /**
     * Both batsmen must be present before a replacement can be chosen. The dialog clears ballCount
     * and selectedValue first.
     */
    public final void showReplaceBatsmanDialog() {
        if (strikerPlayer == null || nonStrikerPlayer == null) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.error_replace_batsman), 1, true);
            return;
        }

        ballCount = 0;
        selectedValue = "";

        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(MatchScoreCardActivity.this, R.style.CustomAlertDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.raw_dialog_strike_change, null);
        builder.setView(view);

        AppAlertDialog mAlertDialog = builder.create();
        mAlertDialog.setCancelable(false);

        TextView tvTitle = view.findViewById(com.norvirex.cau.R.id.tvTitle);
        tvTitle.setText(getString(R.string.title_select_batsman_for_replace));

        View viewBatsman1 = view.findViewById(com.norvirex.cau.R.id.viewBatsman1);
        View viewBatsman2 = view.findViewById(com.norvirex.cau.R.id.viewBatsman2);

        viewBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReplaceBatsmanId(MatchScoreCardActivity.this, strikerPlayer.getPkPlayerId());
                setReplaceBatsmanName(MatchScoreCardActivity.this, strikerPlayer.getName());

                highlightBatsmanView(MatchScoreCardActivity.this, viewBatsman1);
                clearBatsmanView(MatchScoreCardActivity.this, viewBatsman2);
            }
        });

        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReplaceBatsmanId(MatchScoreCardActivity.this, nonStrikerPlayer.getPkPlayerId());
                setReplaceBatsmanName(MatchScoreCardActivity.this, nonStrikerPlayer.getName());

                highlightBatsmanView(MatchScoreCardActivity.this, viewBatsman2);
                clearBatsmanView(MatchScoreCardActivity.this, viewBatsman1);
            }
        });

        ImageView imgPlayer1 = viewBatsman1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgPlayer2 = viewBatsman2.findViewById(com.norvirex.cau.R.id.imgPlayer);
        TextView tvPlayerName1 = viewBatsman1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvPlayerName2 = viewBatsman2.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        tvPlayerName1.setText(strikerPlayer.getName());
        tvPlayerName2.setText(nonStrikerPlayer.getName());

        AppUtils.loadImage(MatchScoreCardActivity.this, strikerPlayer.getPhoto(), imgPlayer1, false, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(MatchScoreCardActivity.this, nonStrikerPlayer.getPhoto(), imgPlayer2, false, false, -1, false, null, "m", "user_profile/");



        Button btnNegative = (Button) view.findViewById(com.norvirex.cau.R.id.btnNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        Button btnPositive = (Button) view.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // If no batsman was tapped, the stored replace id is 0 and the user is only shown
                // a hint. Note that the dialog is already dismissed at this point.
                if (getReplaceBatsmanId(MatchScoreCardActivity.this) == 0) {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.msg_select_batsman_for_replace), 1, false);
                } else {
                    String teamTitle;
                    // In the first innings the batting team name is used as the title. Later
                    // innings reuse the target text shown on screen.
                    if (currentMatch.getCurrentInning() == 1) {
                        teamTitle = AppUtils.getTeamName(currentMatch, battingMatchScore);
                    } else {
                        teamTitle = tvTarget.getText().toString();
                    }

                    Intent intent = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
                    intent.putExtra("select_bowler", "ReplaceBatsman");
                    intent.putExtra("team_name", teamTitle);
                    intent.putExtra("teamId", battingMatchScore.getFkTeamId());
                    intent.putExtra("match_id", battingMatchScore.getFkMatchId());
                    intent.putExtra("bat_match_detail", battingMatchScore);
                    intent.putExtra("extra_batsman_name", getReplaceBatsmanName(MatchScoreCardActivity.this));
                    intent.putExtra("match", currentMatch);
                    intent.putExtra("current_inning", currentMatch.getCurrentInning());
                    startActivityForResult(intent, 5);
                    setPendingRequestCode(MatchScoreCardActivity.this, 5);
                }
            }
        });

        mAlertDialog.show();
    }

    @Override
    public void startNextOver() {
        isEventPending = false;

        NorviRex.getInstance();
        // currentBowler must not be null here, unlike in openBowlerSelection, which allows null.
        NorviRex.cacheManager.removeEmptyBowlInfo(currentBowler.getBowlingInfo().getFkMatchId(),
                currentBowler.getBowlingInfo().getFkTeamId(),
                currentMatch.getCurrentInning());

        if (endInningPending) {
            endInningPending = false;
        }
        // Counter advance and summary insertion happen only once per displayed end-over, because
        // the flag is cleared before the work is done.
        if (hasShownEndOver) {
            hasShownEndOver = false;

            fillScoringRuleData();

            // The summary is written only when overs played is a whole number such as "5"; a
            // partial over like "5.3" skips it. fillScoringRuleData must run first so the rule
            // data is current.
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                AppLogger.log("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                //Insert end over summary
                NorviRex.getInstance();
                if (NorviRex.cacheManager != null) {
                    EndOverSummary endOverSummary = NorviRex.getInstance().cacheManager.getOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
                    MatchDataStore dataStore = NorviRex.getInstance().cacheManager;
                    // This local variable hides the static currentBowler. The value read from the
                    // store is used only for the summary.
                    Player currentBowler = dataStore.getCurrentBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cacheManager.insertEndOverSummary(scoringRuleData, endOverSummary, currentBowler);
                }
            }

            // The score state is refreshed before the counters move. For example, after over 5
            // ends, currentOver becomes 6 and currentBall2 becomes 1.
            refreshScoreState();
            currentBall2 = 1;
            currentOver = currentOver + 1;
        }

        String teamTitle;

        if (currentMatch.getCurrentInning() == 1) {
            teamTitle = AppUtils.getTeamName(currentMatch, battingMatchScore);
        } else {
            teamTitle = tvTarget.getText().toString();
        }

        // The extra-ball and force-end-over menu items are hidden while a new bowler is being
        // chosen.
        setAddAnotherBallMenuVisible(false);
        setForceEndOverMenuVisible(false);

        Intent intent = new Intent(this, TeamPlayerActivity.class);

        intent.putExtra("team_name", teamTitle);
        intent.putExtra("teamId", bowlingMatchScore.getFkTeamId());

        // The current and previous bowler ids are passed so the selection screen knows who bowled
        // last.
        intent.putExtra("bowler_id", currentBowler.getPkPlayerId());
        intent.putExtra("bowler_id_previous", previousBowlerId);
        intent.putExtra("select_bowler", "BowlerSelectionOverComplete");
        intent.putExtra("next_over", battingMatchScore.getOversPlayed());
        intent.putExtra("bat_match_detail", battingMatchScore);
        intent.putExtra("match", currentMatch);
        intent.putExtra("match_id", bowlingMatchScore.getFkMatchId());
        intent.putExtra("current_inning", currentMatch.getCurrentInning());

        startActivityForResult(intent, 4);
        pendingRequestCode = 4;

    }

    public final void showOverCompleteDialog() {
        OverCompleteFragment overCompleteFragment = OverCompleteFragment.newInstance();
        overCompleteFragment.setCancelable(false);

        // no title style, default theme
        int mStyle = 1;
        int mTheme = 0;
        overCompleteFragment.setStyle(mStyle, mTheme);

        Bundle args = new Bundle();
        args.putParcelable("bat_match_detail", battingMatchScore);
        args.putParcelable("select_bowler", currentBowler);
        args.putParcelable("striker", strikerPlayer);
        args.putParcelable("non_striker", nonStrikerPlayer);
        args.putParcelable("bowl_match_detail", bowlingMatchScore);
        args.putParcelable("extra_ball_statistics", currentBall);
        args.putParcelable("match", currentMatch);
        args.putBoolean("is_over_complete", false);

        overCompleteFragment.setArguments(args);
        overCompleteFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    public final void openOutBatsmanSelection() {
        String teamTitle;
        if (currentMatch.getCurrentInning() == 1) {
            teamTitle = AppUtils.getTeamName(currentMatch, battingMatchScore);
        } else {
            teamTitle = tvTarget.getText().toString();
        }

        Intent intent = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
        intent.putExtra("select_bowler", "PlayerSelectionOut");
        intent.putExtra("match_id", currentMatch.getPkMatchId());
        intent.putExtra("match", currentMatch);

        // For dismissal type 13 the dismissed player id is passed so that batsman is preselected
        // on the next screen.
        if (currentBall != null && currentBall.getFkDismissTypeID() == 13) {
            AppLogger.log("select bat " + currentBall.getFkDismissTypeID() + "and player id " + currentBall.getFkDismissPlayerID());
            intent.putExtra("playerId", currentBall.getFkDismissPlayerID());
        }
        intent.putExtra("bat_match_detail", battingMatchScore);
        intent.putExtra("team_name", teamTitle);
        intent.putExtra("teamId", battingMatchScore.getFkTeamId());
        intent.putExtra("current_inning", currentMatch.getCurrentInning());
        intent.putExtra("wicket", battingMatchScore.getTotalWicket());
        intent.putExtra("TOTAlRUN", battingMatchScore.getTotalRun());
        intent.putExtra("totalOver", battingMatchScore.getOversPlayed());
        startActivityForResult(intent, 2);
        pendingRequestCode = 2;
    }

    /**
     * Scores a ball that has no run type, no run value and zero runs, by passing empty strings and
     * 0 to decideMatchResult.
     */
    public final void recordEmptyBall() {

        decideMatchResult("", "", 0);

    }

    public final void openBowlerSelection() {

        int bowlerId;
        // A null currentBowler is sent as bowler id 0, as happens at the start of an innings.
        if (currentBowler == null) {
            bowlerId = 0;
        } else {
            bowlerId = currentBowler.getPkPlayerId();
        }

        String teamTitle;
        if (currentMatch.getCurrentInning() == 1) {
            teamTitle = AppUtils.getTeamName(currentMatch, battingMatchScore);
        } else {
            teamTitle = tvTarget.getText().toString();
        }

        Intent intent = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
        intent.putExtra("team_name", teamTitle);
        intent.putExtra("teamId", bowlingMatchScore.getFkTeamId());

        intent.putExtra("bowler_id", bowlerId);
        intent.putExtra("bowler_id_previous", previousBowlerId);
        intent.putExtra("select_bowler", "BowlerSelectionOverComplete");
        intent.putExtra("next_over", battingMatchScore.getOversPlayed());
        intent.putExtra("bat_match_detail", battingMatchScore);
        intent.putExtra("match", currentMatch);
        intent.putExtra("match_id", bowlingMatchScore.getFkMatchId());
        intent.putExtra("current_inning", currentMatch.getCurrentInning());

        startActivityForResult(intent, 4);
        pendingRequestCode = 4;

    }

}
