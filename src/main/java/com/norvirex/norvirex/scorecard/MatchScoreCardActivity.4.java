package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import app.ui.events.ShowcaseView;
import com.norvirex.norvirex.ActivityCallbacks;
import app.scoring.UndoBallHandler;
import app.logging.core.AppLogger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.OnInningEndListener,
        ChangeMaxOverFragment.OverSelectionListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener,
        ActivityCallbacks {

    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public static ScoringRule scoringRule = new ScoringRule();
    public static Player currentBowler;
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Team teamA;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Match currentMatch;
    public static BallStatistics currentBall;
    public static BallStatistics previousBallStatistics = null;
    public static Partnership currentPartnership;
    public static UndoRuleData undoRuleData;
    public static UndoBallHandler scoringEngine = new UndoBallHandler();
    public static int ballIndex2 = 0;
    public int battingTeamId = 0;
    public String oversPlayed = "";
    public String resumeBallId = "";
    public int ballIndex = 0;
    public boolean isInningResumed = false;
    public boolean isEventPending = false;
    public boolean isActionPending = false;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    @BindView(R.id.tvOverStatics)
    public TextView tvOverStatics;
    public int currentOverIndex = 0;
    public int pendingRequestCode = -1;
    public boolean endInningPending = false;
    public ShowcaseView showcaseView;
    public ScoreCardGridButtonAdapter gridAdapter;
    public Team team;

    /**
     * Reacts to streaming device events received over MQTT for the current match.
     */
    public class StreamingEventReceiver extends BroadcastReceiver {
        public StreamingEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");
            // Only messages on a topic that begins with the app's MQTT prefix followed by the
            // current match id are handled, so events for other matches are ignored. The check is
            // a prefix test, so a longer match id that starts with the same digits would also
            // pass.
            if (topic.startsWith(NorviRex.getInstance().mqttTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    // optString yields an empty string when "event" is absent, so a message
                    // without an event key matches neither branch and does nothing.
                    String event = new JSONObject(message).optString("event");
                    if (event.equalsIgnoreCase("batteryLow")) {
                        MatchScoreCardActivity.handleBatteryLowEvent(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.handleStreamingStopsEvent(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resume from Ball
     */
    public final void resumeScoring() {
        resumeBallId = getIntent().getExtras().getString("resume_ball", "");
        currentBall = NorviRex.getInstance().cacheManager.getBallStatistics(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getOversPlayed(), currentMatch.getCurrentInning());
        scoringRuleData.currentBall = currentBall;

        currentPartnership = NorviRex.getInstance().cacheManager.getPartnership(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId());
        scoringRuleData.partnership = currentPartnership;


        if (currentBall != null) {
            refreshPlayerViews();
            AppLogger.debug("RESUME " + currentBall.getBall());

            // A ball label is "over.ball", for example "3.4", or a bare over number such as "3"
            // when the over has just completed. The ball-type texts are reloaded only while the
            // last cached ball is still inside an over (ball part 0 to 5) and the innings has
            // moved past the start of an over.
            if (currentBall.getBall().contains(".") || currentBall.getBall().equalsIgnoreCase(battingMatchScore.getOversPlayed())) {
                String[] previousOverBalls = currentBall.getBall().split("\\.");
                String[] currentOverBalls = battingMatchScore.getOversPlayed().split("\\.");
                // The ball part must be at most 5: a sixth ball closes the over, so nothing is
                // left to continue.
                if (previousOverBalls.length > 1 && Integer.parseInt(previousOverBalls[1]) <= 5) {
                    if (currentOverBalls.length > 1) {
                        // With oversPlayed "4.0" the new over has not started yet, so the texts
                        // are not reloaded here.
                        if (Integer.parseInt(currentOverBalls[1]) > 0) {
                            loadBallTypeTexts();
                        }
                    } else {
                        loadBallTypeTexts();
                    }
                }
            }

            // A bare over label on a counted ball with an empty list still needs the texts. A null
            // list is skipped, so this only refills a list that already exists.
            if (ballTypeTexts != null && ballTypeTexts.size() == 0 && !currentBall.getBall().contains(".") && currentBall.getIsCountBall() == 0) {
                loadBallTypeTexts();
            }
        }

        AppLogger.debug("reCode " + pendingRequestCode);
        // Request code 22 suppresses the automatic prompts. Otherwise an innings that can end asks
        // for the out batsman first, and only then, when no bowler is set, for the bowler.
        if (pendingRequestCode != 22) {
            if (canEndInning())
                openOutBatsmanSelection();
            else if (currentBowler == null)
                openBowlerSelection();

            verifyUserTokenForPause(false);
        }
    }

    @Override
    public void continueOver(String continueWith) {
        setAddAnotherBallMenuVisible(true);
        logAuditEvent("popup_every_continue_last_ball");
        isEventPending = false;
        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(continueWith);
        endInningPending = false;
    }

    public List<BallTypeText> ballTypeTexts;

    /**
     * Scoring Button
     */
    public final void handleScoringIntent(Intent intent) {
        int viewId = intent.getIntExtra("extra_view_id", 0);
        int angle = (int) intent.getDoubleExtra("extra_wagon_angle", 0);
        int distance = (int) intent.getDoubleExtra("extra_wagon_percentage", 0);
        int catchByPlayerId = intent.getIntExtra("playerId", 0);
        int runSavedByPlayerId = intent.getIntExtra("rs_playerId", 0);
        int runsSaved = intent.getIntExtra("runs_saved", 0);
        int runsMissedByPlayerId = intent.getIntExtra("rm_playerId", 0);
        int runsMissed = intent.getIntExtra("runs_missed", 0);

        switch (viewId) {
            case R.id.btnZero:
                // The undo snapshot is taken before the rule and ball are replaced, so undo
                // restores the state from before this delivery.
                recordUndoState();
                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule("0", "0", "0");

                // Both player arguments derive from whichever of the two batsmen is flagged: the
                // first resolves to the striker's id and the second to the non-striker's id,
                // whatever order strikerPlayer and nonStrikerPlayer are stored in. The run count
                // (0 here) goes in the seventh argument. The constructor needs currentBowler,
                // strikerPlayer and nonStrikerPlayer to be non-null.
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isNonStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        0, NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, ballIndex2);
                undoRuleData.ballStatistics = currentBall;
                // With no earlier ball recorded, the previous-ball label falls back to this ball's
                // own label, so undo always has a value.
                undoRuleData.previousBall = previousBallStatistics == null ? currentBall.getBall() : previousBallStatistics.getBall();
                undoRuleData.currentBall = currentBall.getBall();
                scoringEngine.saveUndo(undoRuleData);
                BallTypeText ballTypeText = new BallTypeText();
                ballTypeText.setText("0");
                ballTypeText.setType("run");
                // The ball is scored before advanceBall moves the counters, so onBallScored sees
                // the ball's own over and index.
                onBallScored(ballTypeText);
                advanceBall();
                break;

            case R.id.btnOne:
                recordUndoState();
                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule("rn", "0", "0");
                // The cached "rn" rule is shared by 1, 2 and 3 runs. Odd runs force a strike
                // change on the returned rule object, while the two-run case leaves the rule as
                // fetched.
                scoringRule.setStrikeChange(1);
                AppLogger.debug("RULE " + scoringRule);
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isNonStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        1, NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, ballIndex2);

                undoRuleData.ballStatistics = currentBall;
                undoRuleData.previousBall = previousBallStatistics == null ? currentBall.getBall() : previousBallStatistics.getBall();
                undoRuleData.currentBall = currentBall.getBall();
                scoringEngine.saveUndo(undoRuleData);

                BallTypeText ballTypeText1 = new BallTypeText();
                ballTypeText1.setText("1");
                ballTypeText1.setType("run");
                onBallScored(ballTypeText1);
                advanceBall();
                break;

            case R.id.btnTwo:
                recordUndoState();
                // The same "rn" rule is used, but strike change is not set, so the batsmen keep
                // their ends after two runs.
                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule("rn", "0", "0");
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isNonStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        2, NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, ballIndex2);

                undoRuleData.ballStatistics = currentBall;
                undoRuleData.previousBall = previousBallStatistics == null ? currentBall.getBall() : previousBallStatistics.getBall();
                undoRuleData.currentBall = currentBall.getBall();
                scoringEngine.saveUndo(undoRuleData);
                BallTypeText ballTypeText2 = new BallTypeText();
                ballTypeText2.setText("2");
                ballTypeText2.setType("run");
                onBallScored(ballTypeText2);
                advanceBall();
                break;

            case R.id.btnThree:
                recordUndoState();
                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule("rn", "0", "0");
                scoringRule.setStrikeChange(1);
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isNonStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        3, NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, ballIndex2);

                undoRuleData.ballStatistics = currentBall;
                undoRuleData.previousBall = previousBallStatistics == null ? currentBall.getBall() : previousBallStatistics.getBall();
                undoRuleData.currentBall = currentBall.getBall();
                scoringEngine.saveUndo(undoRuleData);
                BallTypeText ballTypeText3 = new BallTypeText();
                ballTypeText3.setText("3");
                ballTypeText3.setType("run");
                onBallScored(ballTypeText3);
                advanceBall();
                break;

            case R.id.layFour:
            case R.id.btnFour:
                recordUndoState();
                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule("4", "0", "0"); //Four Setup
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isNonStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        4, NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 1, getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, ballIndex2);

                undoRuleData.ballStatistics = currentBall;
                undoRuleData.previousBall = previousBallStatistics == null ? currentBall.getBall() : previousBallStatistics.getBall();
                undoRuleData.currentBall = currentBall.getBall();
                scoringEngine.saveUndo(undoRuleData);

                BallTypeText ballTypeText4 = new BallTypeText();
                ballTypeText4.setText("4");
                ballTypeText4.setType("four");
                onBallScored(ballTypeText4);
                advanceBall();
                break;
            case R.id.laySix:
            case R.id.btnSix:
                recordUndoState();
                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule("6", "0", "0"); // Six Setup
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(),
                        currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        strikerPlayer.getBattingInfo().isNonStriker() ? strikerPlayer.getPkPlayerId() : nonStrikerPlayer.getPkPlayerId(),
                        6, NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0,
                        getCurrentOver(), 1, getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, ballIndex2);
                undoRuleData.ballStatistics = currentBall;
                undoRuleData.previousBall = previousBallStatistics == null ? currentBall.getBall() : previousBallStatistics.getBall();
                undoRuleData.currentBall = currentBall.getBall();
                scoringEngine.saveUndo(undoRuleData);
                BallTypeText ballTypeText6 = new BallTypeText();
                ballTypeText6.setText("6");
                ballTypeText6.setType("six");
                onBallScored(ballTypeText6);
                advanceBall();
                break;

            default:
                // Any view id not handled above, including 0 when the extra is missing, is treated
                // as an extra or special delivery.
                handleExtraIntent(intent);
                break;
        }
    }

    /**
     * Rebuilds the live scoring state from the cache after an undo, using the last stored ball of
     * the current over, then clears the saved undo history and restarts sync.
     */
    public final void resetMatchState() {

        currentOverIndex = 1;

        // Restore the current ball
        currentBall = NorviRex.getInstance().cacheManager.getLastBallStatistics(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(),
                currentBall.getCurrentOver(), currentMatch.getCurrentInning());
        resumeBallId = "" + currentBall.getPkMatchStatId();

        battingMatchScore = NorviRex.getInstance().cacheManager.getMatchScore(currentMatch.getPkMatchId(), battingMatchScore.getInning());
        bowlingMatchScore = NorviRex.getInstance().cacheManager.getMatchScore(currentMatch.getPkMatchId(), bowlingMatchScore.getInning());

        // When the last ball was a dismissal, only the surviving batsman is reloaded and the
        // dismissed end is left null, so a new batsman must be selected.
        if (currentBall.getFkDismissTypeID() != 0) {
            // If the striker was dismissed, the non-striker survives, and the reverse.
            if (currentBall.getFkDismissPlayerID() == currentBall.getFkSbPlayerId()) {
                nonStrikerPlayer = NorviRex.getInstance().cacheManager.loadBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(),
                        battingMatchScore.getInning(), currentBall.getFkNsbPlayerId());
                nonStrikerPlayer.getBattingInfo().setNonStriker();
                strikerPlayer = null;
            } else {
                strikerPlayer = NorviRex.getInstance().cacheManager.loadBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(),
                        battingMatchScore.getInning(), currentBall.getFkSbPlayerId());
                strikerPlayer.getBattingInfo().setStriker();
                nonStrikerPlayer = null;
            }

        } else {
            strikerPlayer = NorviRex.getInstance().cacheManager.loadBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(),
                    battingMatchScore.getInning(), currentBall.getFkSbPlayerId());
            nonStrikerPlayer = NorviRex.getInstance().cacheManager.loadBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(),
                    battingMatchScore.getInning(), currentBall.getFkNsbPlayerId());
            nonStrikerPlayer.getBattingInfo().setNonStriker();
            strikerPlayer.getBattingInfo().setStriker();
        }

        currentBowler = NorviRex.getInstance().cacheManager.loadBowlingInfo(currentMatch.getPkMatchId(), bowlingMatchScore.getFkTeamId(),
                battingMatchScore.getInning(), currentBall.getFkBowlerPlayerId());

        currentPartnership = NorviRex.getInstance().cacheManager.getPartnership(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId());

        // Strike is updated and the undo copy is taken only after all players, the bowler and the
        // partnership are reloaded, so both use the restored state.
        updateStrikeAndRefresh();
        copyScoringToUndo();

        // The previous ball is cleared together with the stored undo rows, so the next undo
        // snapshot falls back to its own ball label.
        previousBallStatistics = null;

        NorviRex.getInstance().cacheManager.deleteUndoData(currentMatch.getPkMatchId());
        if (currentBall != null) {
            // The ball-type list is rebuilt from scratch and passed to the grid, so stale entries
            // from the undone ball are not shown.
            ballTypeTexts.clear();
            loadBallTypeTexts();
            gridAdapter.refreshData(ballTypeTexts);
        }

        refreshScoreboardViews();

        startSyncService(false, ballIndex, false);
    }

    public final void updateOverStatics() {
        // Over limits are shown only in the first innings. DLS revised overs take precedence over
        // reduced overs, and those over the scheduled overs, for example "(12.3/20)".
        if (currentMatch.getInning() == 1) {
            if (currentMatch.getIsDL() == 1) {
                tvOverStatics.setText("(" + battingMatchScore.getOversPlayed() + "/" + battingMatchScore.getRevisedOvers() + "-DLS)");
            } else if (!AppUtils.isEmptyString(currentMatch.getOverReduce())) {
                tvOverStatics.setText("(" + battingMatchScore.getOversPlayed() + "/" + currentMatch.getOverReduce() + "-RO)");
            } else {
                tvOverStatics.setText("(" + battingMatchScore.getOversPlayed() + "/" + currentMatch.getOvers() + ")");
            }
        } else {
            tvOverStatics.setText("(" + battingMatchScore.getOversPlayed() + ")");
        }
    }


    /**
     * Returns true when the cached ball no longer matches the batting team or the overs played
     * held by this activity. The ball being resumed always counts as current.
     */
    public final boolean isBallStale() {
        String ball = "";
        if (currentBall != null) {
            ball = currentBall.getBall();
            if (resumeBallId.length() > 0 && resumeBallId.equalsIgnoreCase(currentBall.getPkMatchStatId() + "")) {
                return false;
            }

            // A bare over label "5" becomes "5.0" so it can be compared with oversPlayed.
            if (!currentBall.getBall().contains(".")) {
                ball = currentBall.getBall() + ".0";
            }
        }
        // A known team with no ball yet is treated as not stale.
        if (teamA != null && teamA.getPk_teamID() == battingTeamId && currentBall == null) {
            return false;
        }
        if (teamA == null || teamA.getPk_teamID() != battingTeamId || !oversPlayed.equalsIgnoreCase(ball))
            return true;
        else
            return false;
    }

    /**
     * Dismisses every dialog fragment currently attached to the activity.
     */
    public final void dismissAllDialogs() {
        // The fragment list is read once before any dismissals start.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof DialogFragment) {
                    ((DialogFragment) fragments.get(i)).dismiss();
                }
            }
        }
    }

    /**
     * Copies the current static match state into the shared rule data so rule evaluation works on
     * the latest objects. These are copied by reference, not by value.
     */
    public final void fillScoringRuleData() {
        ScoringRuleData data = scoringRuleData;
        data.bowler = currentBowler;
        data.batsmanA = strikerPlayer;
        data.batsmanB = nonStrikerPlayer;
        data.currentBall = currentBall;
        data.battingTeamMatchDetail = battingMatchScore;
        data.bowlingTeamMatchDetail = bowlingMatchScore;
        data.match = currentMatch;
        data.partnership = currentPartnership;
    }

    public void hideShowcase() {
        ShowcaseView view = showcaseView;
        if (view != null) {
            view.dismiss();
        }
    }

    public final void showShareScoreDialog(String shareText) {
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                    ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(null);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_share_type", "text/plain");
                    bundle.putString("dialog_title", "Share via");
                    bundle.putString("extra_share_text", shareText);
                    bundle.putBoolean("extra_is_share", true);
                    bundle.putString("extra_share_content_type", "Score share");
                    bundle.putString("extra_share_content_name",
                            MatchScoreCardActivity.this.getString(R.string.tab_title_scorecard));
                    fragment.setArguments(bundle);
                    fragment.show(MatchScoreCardActivity.this.getSupportFragmentManager(), fragment.getTag());
                }
            }
        };
        // The same text is shown in the alert and handed to the share sheet when the action button
        // is pressed.
        AppUtils.showAlertDialog(this, getString(R.string.alert_title_share_score), shareText, "", Boolean.TRUE, 4,
                getString(R.string.btn_share), "", shareListener, false);
    }
}
