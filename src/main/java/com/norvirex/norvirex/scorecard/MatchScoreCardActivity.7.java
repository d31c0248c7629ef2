package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import com.norvirex.norvirex.ActivityCallbacks;
import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.scoring.UndoBallHandler;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2
        implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static MatchScore battingMatchScore, bowlingMatchScore;
    public static Player strikerPlayer, nonStrikerPlayer, currentBowler, nextBowler;
    public static BallStatistics currentBall;
    public static UndoRuleData undoRuleData;
    public List<BallTypeText> ballTypeTexts;
    public static Match currentMatch;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;

    public boolean isSynced = false;
    public boolean inningPaused;
    public Dialog leaveProgressDialog;

    public static UndoBallHandler undoBallHandler = new UndoBallHandler();
    public MatchScore battingScoreSnapshot;

    public MqttEventReceiver mqttReceiver;

    public Team selectedTeam;
    public static Team teamA, teamB;

    /**
     * currentBall2 and currentOver start at 1 and are shared statically across instances.
     * restoreBallAndOverFromUndo resets them during an undo.
     */
    public static int currentBall2 = 1;
    public static int currentOver = 1;

    public MatchScore awayTeamScore;

    public int ballIndex = 0;
    public boolean isInningEnded = false;
    public int currentOverIndex = 0;
    /**
     * pendingRequestCode holds -1 when no result is pending. Otherwise it mirrors the request code
     * passed to startActivityForResult, for example 8 for change keeper.
     */
    public int pendingRequestCode = -1;

    /**
     * Handles scoring menu click.
     *
     * @param id the resource ID
     */
    public void onScoringMenuClick(Integer id) {
        if (id != null) {
            switch (id) {
                case com.norvirex.cau.R.id.tvEvent:
                    try {
                        // An analytics failure is caught and printed so that it never blocks the
                        // menu action.
                        AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_interval");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Match events need connectivity. Offline, a toast is shown and no dialog
                    // opens.
                    if (AppUtils.isNetworkAvailable(this)) {
                        logAuditEvent("menu_match_event");
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        MatchEventDialogFragment newFragment = MatchEventDialogFragment.newInstance();
                        newFragment.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bat_match_detail", battingMatchScore);
                        bundle.putParcelable("match", currentMatch);
                        newFragment.setArguments(bundle);
                        // The dialog is non-cancelable, so it closes only through its own actions.
                        newFragment.setCancelable(false);
                        newFragment.show(fragmentManager, "fragment_alert");
                    } else {
                        AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
                    }
                    break;

                case com.norvirex.cau.R.id.tvChangeKeeper:
                    try {
                        AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_change_keeper");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logAuditEvent("menu_change_keeper");
                    Intent i = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
                    i.putExtra("select_bowler", "Change Keeper");
                    i.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                    i.putExtra("teamId", bowlingMatchScore.getFkTeamId());
                    // 0 is sent as bowler_id when no current bowler exists yet.
                    i.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
                    i.putExtra("next_over", (battingMatchScore.getOversPlayed()));
                    i.putExtra("match_id", bowlingMatchScore.getFkMatchId());
                    i.putExtra("bat_match_detail", battingMatchScore);
                    i.putExtra("match", currentMatch);
                    i.putExtra("current_inning", currentMatch.getCurrentInning());
                    // Request code 8 identifies the change-keeper result. pendingRequestCode is
                    // kept in step with it.
                    startActivityForResult(i, 8);
                    pendingRequestCode = 8;
                    break;

                case com.norvirex.cau.R.id.tvScorecard:
                    try {
                        AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_fullscoreboard");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logAuditEvent("menu_score_board");
                    openScoreBoard();
                    break;

                case com.norvirex.cau.R.id.tvDropCatch:
                    try {
                        AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_drop_catch");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Drop-catch entry is offered only when the current ball is not an extra, or
                    // has extra type 5, and its dismissal type is 0, 6 or 18, or 3 or 17 when
                    // extra type is not 1. Any other ball shows the warning toast instead.
                    // Operator precedence matters here, because each && binds tighter than the ||s
                    // around it.
                    if (currentBall != null && (currentBall.getFkExtraTypeId() == 0 || currentBall.getFkExtraTypeId() == 5) && (currentBall.getFkDismissTypeID() == 0 || currentBall.getFkDismissTypeID() == 3 && currentBall.getFkExtraTypeId() != 1 || currentBall.getFkDismissTypeID() == 6 || currentBall.getFkDismissTypeID() == 17 && currentBall.getFkExtraTypeId() != 1 || currentBall.getFkDismissTypeID() == 18)) {
                        showFilterDialog(getString(R.string.select_feieder_for_drop_catch), "dropped_catch");
                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
                    }
                    break;
                case com.norvirex.cau.R.id.tvRunSavedMissed:
                    try {
                        AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_save_miss_run");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs saved/missed is offered only for the listed dismissal type ids, with 0
                    // meaning no dismissal. Any other dismissal type, or a null current ball,
                    // shows the warning toast.
                    if (currentBall != null && (currentBall.getFkDismissTypeID() == 0 || currentBall.getFkDismissTypeID() == 2 || currentBall.getFkDismissTypeID() == 4 || currentBall.getFkDismissTypeID() == 6 ||
                            currentBall.getFkDismissTypeID() == 11 || currentBall.getFkDismissTypeID() == 16 || currentBall.getFkDismissTypeID() == 18 || currentBall.getFkDismissTypeID() == 19)) {
                        showFilterDialog(getString(R.string.runs_saved_missed), "runs_saved_missed");

                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
                    }
                    break;
            }
        }
    }

    /**
     * Checks whether at least two batsmen are still available, the overs are not finished
     * and one of the batting slots is empty.
     */
    public final boolean canEndInning() {
        boolean isCanEnd = false;
        if ((NorviRex.getInstance().cacheManager.getBattingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) -
                battingMatchScore.getTotalWicket()) >= 2 && !battingMatchScore.getOversPlayed().equalsIgnoreCase(currentMatch.getOvers())
                && (scoringRuleData.batsmanA == null || scoringRuleData.batsmanB == null)) {
            isCanEnd = true;
        }

        return isCanEnd;
    }

    public final void undoLastBall() {
        if (currentBall != null) {
            btnEndOverInning.setVisibility(View.GONE);
            btnEndOverInning1.setVisibility(View.GONE);
            Logger.debug("BEFORE UNDO BALL " + currentBall2);
            Logger.debug("BEFORE UNDO OVER " + currentOver);

            undoBallHandler.restoreUndo(currentBall.getBall(), scoringRuleData);

            // if undo after bowler change need to restore bowler too
            if (scoringRuleData.prevBowler != null && scoringRuleData.currentBall != null && scoringRuleData.currentBall.getIsCountBall() == 1) {
                Logger.debug("scoringRuleData.prevBowler " + scoringRuleData.prevBowler.getName());

                // Strike is inverted relative to its state after restoreUndo, reversing the
                // end-of-over swap. This assumes both batsmen are non-null whenever prevBowler is
                // set.
                if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                    scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
                    scoringRuleData.batsmanB.getBattingInfo().setStriker();
                } else {
                    scoringRuleData.batsmanA.getBattingInfo().setStriker();
                    scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
                }

                // The chained assignment stores prevBowler in undoRuleData and keeps a local copy.
                // scoringRuleData.prevBowler is cleared two steps later, so the copy is what gets
                // restored.
                Player tempPrevBowler = undoRuleData.previousBowler = scoringRuleData.prevBowler;

                // This snapshots the state as it stood before the bowler is reverted, so
                // undoRuleData can describe what was replaced.
                undoRuleData.bowler = scoringRuleData.bowler;
                undoRuleData.playerA = scoringRuleData.batsmanA;
                undoRuleData.playerB = scoringRuleData.batsmanB;
                undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
                undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
                undoRuleData.match = scoringRuleData.match;

                scoringRuleData.bowler = tempPrevBowler;
                // prevBowler is cleared so that a second undo does not revert the bowler again.
                scoringRuleData.prevBowler = null;
            }
            // The cache is refreshed before refreshScoreState so that the score objects are
            // rebuilt from data that already reflects the undo.
            NorviRex.getInstance().cacheManager.refreshCache();
            refreshScoreState();

            // currentBall is taken from scoringRuleData after restoreUndo. It can become null when
            // no earlier ball remains, and the next undo then shows undo_mesg.
            currentBall = scoringRuleData.currentBall;

            restoreBallAndOverFromUndo();
            updateStrikerHighlight();

            tvRunStatics.setText(battingMatchScore.getTotalRun() + "/" + battingMatchScore.getTotalWicket());

            updateOverStatics();
            updateScoreSummary();

            // The display text of the last ball is dropped. An empty list is left alone, so
            // undoing the first ball does not throw.
            if (ballTypeTexts.size() > 0) {
                ballTypeTexts.remove(ballTypeTexts.size() - 1);
            }

            // These two checks depend on order. A stale ball clears scoringRule and reloads the
            // texts. A still-present scoringRule reloads the texts again and is cleared only when
            // the ball is no longer stale.
            if (isBallStale()) {
                scoringRule = null;
                loadBallTypeTexts();
            }

            if (scoringRule != null) {
                loadBallTypeTexts();
                if (!isBallStale()) {
                    scoringRule = null;
                }
            }

            syncBallsIfNeeded();
            Logger.debug("AFTER UNDO BALL " + currentBall2);
            Logger.debug("AFTER UNDO OVER " + currentOver);
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.undo_mesg), 1, false);
        }
    }

    /**
     * Shows the dialog to choose the team that bats in the next inning.
     */
    public final void showStartNextInningDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);

        View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView tvTitle = (TextView) dialogView.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvMessage1 = (TextView) dialogView.findViewById(R.id.tvMessage1);
        TextView tvMessage2 = (TextView) dialogView.findViewById(R.id.tvMessage2);
        EditText edtReason = (com.norvirex.android.view.EditText) dialogView.findViewById(R.id.edtReason);

        CheckBox cbMatchAbandoned = (com.norvirex.android.view.CheckBox) dialogView.findViewById(R.id.cbMatchDrawn);
        edtReason.setVisibility(View.GONE);
        cbMatchAbandoned.setChecked(false);
        cbMatchAbandoned.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.start_next_inning_title));

        View viewBatsman1 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman1);
        View viewBatsman2 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman2);


        viewBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four next-inning selections are cleared first, so a pick from the other team
                // view never leaves mixed values behind.
                setNextBattingScore(MatchScoreCardActivity.this, null);
                setNextBowlingScore(MatchScoreCardActivity.this, null);
                setNextBattingTeam(MatchScoreCardActivity.this, null);
                setNextBowlingTeam(MatchScoreCardActivity.this, null);

                // Choosing the first view keeps the current batting side batting, with teamA
                // batting and teamB bowling.
                setNextBattingScore(MatchScoreCardActivity.this, battingMatchScore);
                setNextBattingTeam(MatchScoreCardActivity.this, teamA);
                setNextBowlingScore(MatchScoreCardActivity.this, bowlingMatchScore);
                setNextBowlingTeam(MatchScoreCardActivity.this, teamB);
                tvMessage1.setVisibility(View.VISIBLE);
                selectTeamView(MatchScoreCardActivity.this, viewBatsman1);
                unselectTeamView(MatchScoreCardActivity.this, viewBatsman2);
            }
        });

        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextBattingScore(MatchScoreCardActivity.this, null);
                setNextBowlingScore(MatchScoreCardActivity.this, null);
                setNextBattingTeam(MatchScoreCardActivity.this, null);
                setNextBowlingTeam(MatchScoreCardActivity.this, null);

                // Choosing the second view swaps the sides, so the current bowling score and teamB
                // bat next.
                setNextBattingScore(MatchScoreCardActivity.this, bowlingMatchScore);
                setNextBattingTeam(MatchScoreCardActivity.this, teamB);
                setNextBowlingScore(MatchScoreCardActivity.this, battingMatchScore);
                setNextBowlingTeam(MatchScoreCardActivity.this, teamA);

                tvMessage1.setVisibility(View.INVISIBLE);
                selectTeamView(MatchScoreCardActivity.this, viewBatsman2);
                unselectTeamView(MatchScoreCardActivity.this, viewBatsman1);
            }
        });

        ImageView imgPlayer1 = (ImageView) viewBatsman1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgPlayer2 = (ImageView) viewBatsman2.findViewById(com.norvirex.cau.R.id.imgPlayer);

        TextView tvPlayer1Name = (TextView) viewBatsman1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvPlayer2Name = (TextView) viewBatsman2.findViewById(com.norvirex.cau.R.id.tvPlayerName);

        tvPlayer1Name.setText(teamA.getName());
        tvPlayer2Name.setText(teamB.getName());

        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), imgPlayer1, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), imgPlayer2, false, false, -1, false, null, "m", "team_logo/");

        com.norvirex.android.view.Button btnNegative = (com.norvirex.android.view.Button) dialogView.findViewById(com.norvirex.cau.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        com.norvirex.android.view.Button btnPositive = (com.norvirex.android.view.Button) dialogView.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (getNextBattingScore(MatchScoreCardActivity.this) != null) {
                    // If the same team bats again, the next inning starts with 0 and trailBy and
                    // the flag true. Otherwise it gets trailBy and leadBy and the flag false.
                    if (battingMatchScore.getFkTeamId() == getNextBattingScore(MatchScoreCardActivity.this).getFkTeamId()) {
                        startNextInning(MatchScoreCardActivity.this, 0, battingMatchScore.getTrailBy(), true);
                    } else {
                        startNextInning(MatchScoreCardActivity.this, battingMatchScore.getTrailBy(), battingMatchScore.getLeadBy(), false);
                    }
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_next_bat_team), 1, false);
                }
            }
        });

        dialog.show();
    }

    public void selectNextBowler(Player player) {
        nextBowler = player;
        // The bowling cache is updated only when a current bowler exists and both runs and overs
        // played are non-zero. Both "0" and "0.0" count as zero overs.
        if (currentBowler != null && battingMatchScore.getTotalRun() != 0 && !battingMatchScore.getOversPlayed().equalsIgnoreCase("0") && !battingMatchScore.getOversPlayed().equalsIgnoreCase("0.0")) {
            NorviRex.getInstance().cacheManager.updateBowlingCache(currentBowler.getBowlingInfo().getFkMatchId(),
                    currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
        }
        if (AppUtils.isNetworkAvailable(this)) {
            // isInningEnded is set before the sync starts. Offline, neither the flag nor the sync
            // changes, and only a toast is shown.
            isInningEnded = true;
            leaveProgressDialog = AppUtils.showProgressDialog(this, true);
            // leaveProgressDialog is kept in a field so that it can be dismissed after the sync
            // this call starts.
            startSyncService(true, ballIndex, false);

        } else {

            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
        }

    }

    /**
     * Callback for the end of an inning.
     *
     * @param inningResult the kind of inning result
     */
    public void onInningResult(int inningResult, Match updatedMatch,
                               MatchScore battingScore, MatchScore bowlingScore,
                               int resultMargin, int revisedValue) {
        currentMatch = updatedMatch;
        battingMatchScore = battingScore;
        // The bowling score passed in is stored in awayTeamScore, not in bowlingMatchScore.
        awayTeamScore = bowlingScore;
        switch (inningResult) {
            case 1:
                fillScoringRuleData();
                refreshScoreBoard();

                break;

            case 2:
                fillScoringRuleData();
                refreshScoreBoard();
                break;

            case 3:
                fillScoringRuleData();
                refreshScoreBoard();
                // Result 3 refreshes the state and then ends the inning with the "DLS" reason.
                onInningEnd("DLS", 0);
                break;

            case 4:
                // For result 4, a revisedValue of -1 means a tie. Otherwise the margin text is
                // built in the singular or plural: 1 gives "1 run ", and 12 gives "12 runs ".
                if (revisedValue == -1) {
                    decideMatchResult("Tie " + getString(R.string.match_result_end_inning_by_run), "Tie", resultMargin);
                } else {
                    String result;
                    if (revisedValue > 1)
                        result = revisedValue + " runs ";
                    else
                        result = revisedValue + " run ";

                    // A positive revised target adds the revised overs and target to the text.
                    // Otherwise the plain by-run wording is used.
                    if (battingScore.getRevisedTarget() > 0)
                        result += getString(R.string.match_result_end_inning, battingScore.getRevisedOvers(), battingScore.getRevisedTarget() + "");
                    else
                        result += getString(R.string.match_result_end_inning_by_run);
                    decideMatchResult(result, "Resulted", resultMargin);
                }
                break;

        }
    }

    public class MqttEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");
            // Only messages whose topic starts with the scorer alert prefix followed by this match
            // id are handled. A null topic would throw here.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject jsonObjectMQTT = new JSONObject(mqttMessage);
                    // optString returns "" when "event" is absent, so neither alert fires.
                    // Malformed JSON is caught and printed.
                    String event = jsonObjectMQTT.optString("event");

                    // These are two independent checks, not else-if, though one event string can
                    // match only one of them.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        showBatteryLowAlert(MatchScoreCardActivity.this);

                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        showStreamingStoppedAlert(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void showStrikeChangeDialog(int swap) {

        // A strike change needs both batsmen. Otherwise a toast is shown and no dialog opens.
        if (strikerPlayer == null || nonStrikerPlayer == null) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.err_msg_strike_change), 1, true);
            return;
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the action button applies the change. The cancel button does nothing.
                if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                    // With swap 1 the current striker keeps strike. With swap 2 the non-striker
                    // takes strike. Any other value changes nothing.
                    if (swap == 1) {
                        strikerPlayer.getBattingInfo().setStriker();
                        nonStrikerPlayer.getBattingInfo().setNonStriker();
                        applyStrikeChange(MatchScoreCardActivity.this);
                    } else if (swap == 2) {
                        nonStrikerPlayer.getBattingInfo().setStriker();
                        strikerPlayer.getBattingInfo().setNonStriker();
                        applyStrikeChange(MatchScoreCardActivity.this);
                    }
                }

            }
        };

        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.alert_title_strike_change), getString(R.string.alert_msg_strike_change),
                "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false);
    }

    /**
     * Saves the strike of both batsmen to the cache and refreshes the scoring state.
     */
    public final void updateStrikeAndRefresh() {

        // Each batsman's strike flag is written to the cache only when the cache manager exists
        // and that batsman is set. fillScoringRuleData then rebuilds the state from it.
        if (NorviRex.getInstance().cacheManager != null) {

            if (strikerPlayer != null) {
                NorviRex.getInstance().cacheManager
                        .updatePlayerBatting(strikerPlayer.getBattingInfo().getPkPlayerBatId(),
                                strikerPlayer.getBattingInfo().getContentValueStrikeUpdate());


            }

            if (nonStrikerPlayer != null) {
                NorviRex.getInstance().cacheManager
                        .updatePlayerBatting(nonStrikerPlayer.getBattingInfo().getPkPlayerBatId(),
                                nonStrikerPlayer.getBattingInfo().getContentValueStrikeUpdate());

            }
        }

        fillScoringRuleData();

        updateStrikerHighlight();
    }

    /*call update over api*/
    public final void updateMatchOvers() {
        // The match id is sent as a string, together with the current overs value of the match.
        UpdateMatchOversRequest updateMatchOversRequest = new UpdateMatchOversRequest(String.valueOf(currentMatch.getPkMatchId()), currentMatch.getOvers());

        Logger.debug("request " + updateMatchOversRequest.toString());
        Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("update_match_over", NorviRex.apiService.updateMatchOvers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), updateMatchOversRequest),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // The progress dialog is dismissed on both the error path and the success
                        // path.
                        if (errorResponse != null) {
                            AppUtils.dismissProgressDialog(progressDialog);
                            Logger.debug("err " + errorResponse);
                            AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);

                        } else {
                            AppUtils.dismissProgressDialog(progressDialog);
                            // The success data is assumed to be a JsonObject. Its "message" field
                            // is shown, or an empty string if it is missing.
                            JsonObject jsonObject = (JsonObject) baseResponse.getData();
                            Logger.debug("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject jsonObjectResult = new JSONObject(jsonObject.toString());
                                AppUtils.showToast(MatchScoreCardActivity.this, jsonObjectResult.optString("message"), 2, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

}
