package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.norvirex.norvirex.BaseActivity;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.util.AppUtils;
import com.norvirex.norvirex.ActivityCallbacks;
import app.scoring.BallEventProcessor;
import app.scoring.UndoBallHandler;
import app.live.streaming.MediaUploader;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity
        implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    /**
     * These fields are static, so they hold the live scoring state across instances and are shared
     * with other classes. They outlive this activity and must be reset between matches.
     */
    public static BallEventProcessor scoreHelper;
    public static UndoRuleData undoRuleData;
    public static Partnership currentPartnership;
    /**
     * Over and ball counters start at 1, while run and extra counters start at 0.
     */
    public static int currentOver = 1;
    public static int currentBall2 = 1;
    public static int currentRuns = 0;
    public static int currentExtras = 0;
    public static boolean isFreeHit = false;
    public static int previousBowlerId = 0;
    public static int ballsBowledCount = 0;
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Player currentBowler;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static int matchSyncBall = 0;
    public static BallStatistics currentBall;
    public static Match currentMatch;
    public static UndoBallHandler scoringEngine = new UndoBallHandler();
    public static Team teamA;
    public static Team teamB;
    public static int fiveSevenBall = 0;
    public static BallStatistics previousBallStatistics = null;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public static int ballIndex2 = 0;
    public static Player nextBowler;
    public static int liveMatchEditScore = 0;
    public static int isVideoAnalyst = 0;
    public static int isLiveStreaming = 0;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    @BindView(com.norvirex.cau.R.id.imgBg)
    public ImageView imgBg;
    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    @BindView(R.id.layPlayerB)
    public RelativeLayout layPlayerB;
    @BindView(R.id.ivLowBattery)
    public ImageView ivLowBattery;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    @BindView(R.id.layScoring)
    public LinearLayout layScoring;
    @BindView(R.id.laySix)
    public LinearLayout laySix;
    @BindView(R.id.lvItems)
    public RecyclerView lvItems;
    @BindView(R.id.btnTwo)
    public TextView btnTwo;
    @BindView(R.id.btnFiveOrSeven)
    public TextView btnFiveOrSeven;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(R.id.btnSix)
    public TextView btnSix;
    @BindView(R.id.btnFour)
    public TextView btnFour;
    @BindView(R.id.layFour)
    public LinearLayout layFour;
    @BindView(R.id.btnOne)
    public TextView btnOne;
    @BindView(R.id.btnThree)
    public TextView btnThree;
    @BindView(R.id.btnZero)
    public TextView btnZero;
    @BindView(R.id.btnWide)
    public TextView btnWide;
    @BindView(com.norvirex.cau.R.id.btnNoBall)
    public TextView btnNoBall;
    @BindView(R.id.btnBYE)
    public TextView btnBYE;
    @BindView(R.id.btnLB)
    public TextView btnLB;
    @BindView(R.id.btnOut)
    public TextView btnOut;
    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(R.id.lnr_botom)
    public LinearLayout lnrBotom;
    @BindView(R.id.tvNonStrikerRunAndBall)
    public TextView tvNonStrikerRunAndBall;
    @BindView(R.id.tvStrikerRunAndBall)
    public TextView tvStrikerRunAndBall;
    @BindView(R.id.btnQuickAction)
    public TextView btnQuickAction;
    @BindView(R.id.btnUndo)
    public TextView btnUndo;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(R.id.tvOverStatics)
    public TextView tvOverStatics;
    @BindView(R.id.btnHighlightStriker)
    public CircleImageView btnHighlightStriker;
    @BindView(R.id.btnHighlightNonStriker)
    public CircleImageView btnHighlightNonStriker;
    @BindView(com.norvirex.cau.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    @BindView(R.id.btn_setting)
    public ImageButton btnSetting;
    @BindView(R.id.btnCamera)
    public ImageButton btnCamera;
    @BindView(R.id.btn_record)
    public ImageButton btnRecord;
    @BindView(com.norvirex.cau.R.id.btnShare)
    public ImageButton btnShare;
    @BindView(com.norvirex.cau.R.id.tvTarget)
    public TextView tvTarget;
    public List<BallTypeText> ballTypeTexts;
    public BroadcastReceiver batteryReceiver;
    public boolean inningsEndFlag;
    public boolean isEndingInning;
    public Team battingTeam;
    public Team selectedTeam;
    public boolean isRestored = false;
    public int battingTeamId = 0;
    public String oversPlayed = "";
    public MatchAuditLog lastAuditLog;
    public String resumeBallId = "";
    public boolean isBowlerChangeNeeded = false;
    public int lastMatchDetId = 0;
    public int ballIndex = 0;
    public int ballCount = 0;
    public String selectedValue = "";
    public SyncStatusReceiver syncReceiver;
    public MediaUploader activeResultHandler;
    public String declaredMessage = "";
    public Dialog progressDialog;
    public Dialog alertDialog;
    public boolean isInningResumed = false;
    public boolean isEventPending = false;
    public int bowlerSelectionMode = 0;
    public boolean isLunchBreak = false;
    public String matchEventName = "";
    public String matchEventDesc = "";
    public boolean isInningEnd = false;
    public boolean isAllOutPending = false;
    public boolean isDlMethodPending = false;
    public boolean isScoreSyncPending = false;
    public boolean isInningEnded = false;
    public MatchScore battingScoreSnapshot;
    public MatchScore awayTeamScore;
    public int inningEndAllOut = 0;
    public boolean isBallPending = false;
    public long lastClickTime = 0L;
    public boolean isBatsmanRetiredHurt = false;
    public int pendingOverCount = 0;
    public int currentOverIndex = 0;
    public int pendingRequestCode = -1;
    public boolean hasShownEndOver = false;
    public boolean endInningPending = false;
    public boolean inningPaused;
    public boolean isLowBatteryWarned;
    /**
     * Broadcast receiver for MQTT scorer alert topic messages (battery low, streaming stops).
     */
    public MqttEventReceiver mqttReceiver;
    public ShowcaseView guideView;
    public boolean isCriticalBatteryWarned;
    public ScoreCardGridButtonAdapter gridAdapter;
    public ViewActionListener viewActionListener = new ViewActionListener() {
        @Override
        public void onViewAction(int action, View view) {

            // These views have help steps of their own. showHelpForView chooses the guide for the
            // given id.
            if (action == R.id.layScoring || action == R.id.layPlayerA || action == R.id.btnUndo || action == R.id.btn_setting || action == R.id.rgBowlingSide)
                showHelpForView(action);
            else if (action == R.id.tvShowCaseLanguage) {
                // The guide is dismissed and restarted from the scoring area so that it is shown
                // again in the newly chosen language.
                AppUtils.changeShowcaseLanguage(MatchScoreCardActivity.this);
                guideView.dismiss();
                showGuide(layScoring, 1, -3, R.string.scoring_help_title, R.string.scoring_help, true, true);
            } else if (action == com.norvirex.cau.R.id.btnNext) {
                // The current step is closed before the next one opens, so only one guide view is
                // on screen at a time.
                closeScoreDialog();
                showHelpForView(view.getId());
            } else if (action == com.norvirex.cau.R.id.btnSkip) {
                closeScoreDialog();
            }
        }
    };

    @Override
    public void onLocationFound(Location location) {
        // Once a location arrives, the ground coordinates are updated and location updates stop,
        // so only the first fix is used.
        Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
        updateGroundLatLong(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        stopLocationUpdates();
    }

    /**
     * This copies the current rule data's players and match details into the undo snapshot.
     * undoRuleData must be non-null. The fields are assigned by reference, not copied.
     */
    public final void copyScoringToUndo() {
        undoRuleData.bowler = scoringRuleData.bowler;
        undoRuleData.playerA = scoringRuleData.batsmanA;
        undoRuleData.playerB = scoringRuleData.batsmanB;
        undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
        undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
        undoRuleData.match = scoringRuleData.match;
    }

    public final void updateScoreSummary() {
        // The bowler figures read overs-maidens-runs-wickets, for example "4-0-32-2". The line is
        // skipped when no bowler is set.
        if (currentBowler != null)
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());

        // This dereferences currentMatch and the static match scores without a null check. They
        // must be set before this method is called.
        if (currentMatch.getCurrentInning() > 1) {
            if (currentMatch.getInning() == 1) {
                int oversTotalBall = 0;
                int ballLeft = 0;

                // Converts the overs text into legal balls, six per over, with the digit after the
                // dot counted as extra balls. For example "12.3" gives 12*6+3 = 75 and "20" gives
                // 120. A value that is not numeric throws NumberFormatException, because nothing
                // here catches it.
                if (battingMatchScore.getOversPlayed().contains(".")) {
                    oversTotalBall = (Integer.parseInt(battingMatchScore.getOversPlayed().split("\\.")[0]) * 6) + Integer.parseInt(battingMatchScore.getOversPlayed().split("\\.")[1]);
                } else {
                    oversTotalBall = (Integer.parseInt(battingMatchScore.getOversPlayed()) * 6);
                }

                int target = 0;
                if (currentMatch.getIsDL() == 1) {
                    if (!AppUtils.isEmptyString(battingMatchScore.getRevisedOvers())) {
                        int overReduced = 0;
                        if (battingMatchScore.getRevisedOvers().contains(".")) {
                            // An empty whole-over part, as in ".4", is treated as zero overs, so
                            // ".4" gives 4 balls. A value ending in a dot, such as "5.", still
                            // fails: split drops the trailing empty part, so index 1 does not
                            // exist.
                            overReduced = (!AppUtils.isEmptyString(battingMatchScore.getRevisedOvers().split("\\.")[0]) ? (Integer.parseInt(battingMatchScore.getRevisedOvers().split("\\.")[0])) * 6 : 0) + Integer.parseInt(battingMatchScore.getRevisedOvers().split("\\.")[1]);
                        } else {
                            overReduced = (Integer.parseInt(battingMatchScore.getRevisedOvers()) * 6);
                        }
                        // Balls left is the revised ball limit minus the balls already bowled. For
                        // example, revised "15" and played "10.2" give 90 - 62 = 28.
                        ballLeft = overReduced - oversTotalBall;
                    } else {
                        // With no revised overs, this branch keeps the balls already bowled, not a
                        // remaining count. The value is shown as it is.
                        ballLeft = oversTotalBall;
                    }
                    // A nonzero revised target takes priority. Zero means no target was set, so
                    // the target falls back to the other side's total plus one.
                    if (battingMatchScore.getRevisedTarget() != 0) {
                        target = battingMatchScore.getRevisedTarget();
                    } else {
                        target = bowlingMatchScore.getTotalRun() + 1;
                    }
                } else {
                    // Without the DL flag, a reduced-over value replaces the match overs as the
                    // ball limit. The target is always the other side's total plus one.
                    if (!AppUtils.isEmptyString(currentMatch.getOverReduce())) {
                        int overReduced = 0;
                        if (currentMatch.getOverReduce().contains(".")) {
                            overReduced = (!AppUtils.isEmptyString(currentMatch.getOverReduce().split("\\.")[0]) ? (Integer.parseInt(currentMatch.getOverReduce().split("\\.")[0])) * 6 : 0) + Integer.parseInt(currentMatch.getOverReduce().split("\\.")[1]);
                        } else {
                            overReduced = (Integer.parseInt(currentMatch.getOverReduce()) * 6);
                        }
                        ballLeft = overReduced - oversTotalBall;
                        target = bowlingMatchScore.getTotalRun() + 1;
                    } else {
                        // getOvers() must hold a whole number here. A decimal string such as
                        // "19.5" would throw.
                        int originalOver = (Integer.parseInt(currentMatch.getOvers()) * 6);
                        ballLeft = originalOver - oversTotalBall;
                        target = bowlingMatchScore.getTotalRun() + 1;
                    }
                }
                // If runsLeft is zero or below, the chase is complete. In that case the winning
                // margin is shown in wickets instead of the requirement.
                int runsLeft = (target - (battingMatchScore.getTotalRun()));
                if (runsLeft > 0) {
                    // For example, target 151 and total 120 with 28 balls left gives "Need 31 in
                    // 28".
                    tvTarget.setText("Need " + (runsLeft) + " in " + ballLeft + " (RRR: " + AppUtils.getRequiredRunRate(ballLeft, runsLeft) + ")");
                } else {
                    NorviRex.getInstance();
                    // Wickets in hand equal the playing players minus one, minus wickets fallen.
                    // For example, 11 players and 3 out gives 11 - 1 - 3 = 7. The singular
                    // "wicket" is used only when the count is 1 or less.
                    int wickets = NorviRex.cacheManager.getPlayingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId()) - 1;
                    wickets = wickets - (battingMatchScore.getTotalWicket());
                    tvTarget.setText(AppUtils.getBattingTeamName(currentMatch, battingMatchScore) + " won by " + wickets + (wickets > 1 ? " wickets" : " wicket"));
                }

            } else if (currentMatch.getCurrentInning() == 4) {
                // In the fourth innings, the target is the trail deficit plus one run.
                int targetRun = battingMatchScore.getTrailBy() + 1;
                tvTarget.setText(AppUtils.getBattingTeamName(currentMatch, battingMatchScore) + " require " + targetRun + " runs to win");
            } else {
                if (battingMatchScore.getLeadBy() > 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(currentMatch, battingMatchScore) + " lead by " + battingMatchScore.getLeadBy());
                } else if (battingMatchScore.getTrailBy() > 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(currentMatch, battingMatchScore) + " trail by " + battingMatchScore.getTrailBy());
                } else {
                    // When both lead and trail are zero, the scores are level and this shows "lead
                    // by 0". Reaching this inner check requires neither value to be positive.
                    if (battingMatchScore.getLeadBy() == 0 && battingMatchScore.getTrailBy() == 0) {
                        tvTarget.setText(AppUtils.getBattingTeamName(currentMatch, battingMatchScore) + " lead by " + battingMatchScore.getLeadBy());
                    }

                }
            }
        } else {
            // Before the second innings, the target line shows the toss text instead.
            tvTarget.setText(getTossDetailText());
        }
    }

    /**
     * Broadcast receiver for MQTT scorer alert topic messages.
     * Receives battery low / streaming stopped events
     * and shows the appropriate dialog on the scoring screen.
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");

            // Only handle messages for the current match
            if (!topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                return;
            }

            try {
                JSONObject json = new JSONObject(message);
                // optString returns an empty string when "event" is missing, so neither branch
                // runs.
                String event = json.optString("event");

                // Both checks run independently and ignore case. Only these two event names
                // produce a dialog.
                if (event.equalsIgnoreCase("batteryLow")) {
                    showBatteryLowAlert();
                }
                if (event.equalsIgnoreCase("streamingStops")) {
                    showStreamingStoppedAlert();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
