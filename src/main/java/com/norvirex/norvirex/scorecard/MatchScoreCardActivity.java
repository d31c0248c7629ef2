package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.core.ui.base.LocationSettingsBuilder;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchAuditLogColumns;
import app.db.scoring.MatchDataStore;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchOverSummaryTable;
import app.db.scoring.MatchPlayerBatTable;
import app.db.scoring.MatchPlayerBowlTable;
import app.db.scoring.MatchPlayingSquadTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.PartnershipTable;
import app.insights.compare.DroppedCatchPlayerDialog;
import app.live.streaming.ChangeScorerDialog;
import app.live.streaming.MatchSettingsDialog;
import app.live.streaming.MediaUploader;
import app.live.streaming.QuickActionDialog;
import app.live.streaming.RunInputDialog;
import app.logging.core.AppLogger;
import app.logging.core.Logger;
import app.scoring.BallEventProcessor;
import app.scoring.UndoBallHandler;
import app.search.AnalyticsHelper;
import app.ui.events.ShowcaseView;
import app.ui.events.ViewActionListener;
import app.util.AppUtils;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ActivityCallbacks;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.norvirex.norvirex.sync.SyncIntentService;
import io.fabric.sdk.android.Fabric;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import ui.base.activity.BaseActivity2;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {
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
    public static int currentBallInOver = 1;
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
    public static int bowlingSide = 0;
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
    /**
     * Holds the request code of a child screen started from here and not yet answered, or -1 when
     * none is waiting. It is cleared at the top of every result.
     */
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
    public static int TOTAL_WICKET = 0;
    public static int TOTAL_RUN = 0;
    public static int TOTAL_EXTRA = 0;
    public boolean mCurrentBatsmanHitAndRun;
    public MatchScore tossWinnerMatchDetail;
    public MatchScore tossLooserMatchDetail;
    public Team mTossWinnerTeam;
    public Team mTossLooserTeam;
    public int mBallCount = 0;
    public boolean btnAddExtraRunEnabled;
    public boolean mHasFreeHit;
    public boolean mBallCountNeedToIncrement;
    public boolean mAddNoBall;
    public int mSelectedOption;
    public MqttEventReceiver mqttEventReceiver;
    public boolean isRefreshScoreboard = false;
    public boolean isOutApplied = false;
    public boolean isActionPending = false;
    public ShowcaseView showcaseView;
    public Team team;
    private static final int REQUEST_CODE_CHANGE_INNING = 22;
    public boolean isSaving = false;
    public boolean isSyncing = false;
    public int selectedStriker = 0;
    public boolean isSynced = false;
    public Dialog leaveProgressDialog;
    public static final int REQUEST_CODE_TAKE_MEDIA_OF_THE_MATCH = 100;
    public static final String EXTRA_SHARE_TEXT = "extra_share_text";
    public MatchScore bowlingScoreSnapshot;
    public static boolean isOverCompleteShowing;
    public boolean isResumePending = false;
    public static int selectedInning;
    public boolean isMatchEnded = false;
    public static int remaingPlayerForBatting;
    public static int awayTeamRemaing;
    public boolean isOverDialogShowing = false;
    public boolean isOutBatsmanPending = false;
    /**
     * Set when a bowler is picked partway through an over, so the new over is still owed after the
     * current one ends.
     */
    public boolean isNewOverPending = false;
    public boolean isInningPaused;
    public boolean changeBowler = false;
    public int syncIndex = 0;
    public int replacedBatsmanId = 0;
    public MatchScore mBatsmanScore;
    public Team mBattingTeam;
    public int bowlerSelectionDialog = 0;
    public boolean lunchTeaDialog = false;
    public String matchEventCode = "";
    public boolean isAllOutRequest = false;
    public boolean isDLApplyedRequest = false;
    public boolean isEndMatchRequest = false;
    public boolean inningEnded = false;
    public int allOut = 0;
    public boolean isRecordingComplete = false;
    public boolean isFollowOnRequest = false;
    public boolean isRefreshing = false;
    public static BallStatistics lastBallStatistics;
    public boolean isResultPending = false;
    public MatchScore teamAMatchScore;
    public MatchScore teamBMatchScore;
    public boolean isResumed = false;
    public SyncStatusReceiver syncStatusReceiver;
    @Override
    public void onLocationChanged(Location location) {
        // Once a location arrives, the ground coordinates are updated and location updates stop,
        // so only the first fix is used.
        com.orhanobut.logger.Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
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
                    int wickets = NorviRex.cacheManager.getSquadCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId()) - 1;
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

    /**
     * Copies the shared scoring data into the static fields the rest of the screen reads, then
     * points the undo snapshot at the same objects. Call this after scoringRuleData changes so
     * the views and undo agree. undoRuleData must already be set, because it is written without a
     * null check.
     */
    public final void refreshScoreState() {
        // The TOTAL_* counters are read from the batting detail at this moment. They go stale
        // until the next refresh.
        battingMatchScore = scoringRuleData.battingTeamMatchDetail;
        TOTAL_WICKET = scoringRuleData.battingTeamMatchDetail.getTotalWicket();
        TOTAL_RUN = scoringRuleData.battingTeamMatchDetail.getTotalRun();
        TOTAL_EXTRA = scoringRuleData.battingTeamMatchDetail.getTotalExtra();
        strikerPlayer = scoringRuleData.batsmanA;
        nonStrikerPlayer = scoringRuleData.batsmanB;
        currentBowler = scoringRuleData.bowler;
        currentPartnership = scoringRuleData.partnership;
        bowlingMatchScore = scoringRuleData.bowlingTeamMatchDetail;
        currentMatch = scoringRuleData.match;

        // The undo fields are set to the current objects, not copies. Later changes made through
        // currentBowler and the other fields also show in undoRuleData unless those objects are replaced.
        undoRuleData.bowler = currentBowler;
        undoRuleData.playerA = strikerPlayer;
        undoRuleData.playerB = nonStrikerPlayer;
        undoRuleData.battingTeamMatchDetail = battingMatchScore;
        undoRuleData.bowlingTeamMatchDetail = bowlingMatchScore;
        undoRuleData.match = currentMatch;

        refreshScoreboardViews();
    }

    public final void updateGroundLatLong(String latitude, String longitude) {
        SetGroundLatLongRequest request = new SetGroundLatLongRequest(latitude, longitude, String.valueOf(currentMatch.getFkGroundId()));
        NorviRex.apiClient.setGroundLatLong(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getCurrentAccessToken(), request).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.log(" setGroundLatLong err " + errorResponse);
                } else {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(baseResponse.getData().toString());
                        Logger.log("setGroundLatLong " + json);
                        AppUtils.showToast(MatchScoreCardActivity.this, json.optString("message"),
                                AppUtils.TOAST_SUCCESS, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void openSettings(String playerOutName) {
        isOverCompleteShowing = false;
        setAddAnotherBallMenuVisible(true);
        // Opens the settings drawer from the end edge and shows both end buttons. The first
        // button's label becomes the given text.
        drawer.openDrawer(GravityCompat.END);
        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(playerOutName);
        // Clears the refresh flag while settings are open.
        isRefreshScoreboard = false;
    }

    /**
     * Snapshots the scoring state for undo only at two points: the first ball of any over after
     * the first, or when a no-ball has just been added. At every other ball previousBowler is
     * cleared, so an undo can only restore a bowler change that happened at one of those points.
     */
    public final void recordUndoState() {
        // currentBallInOver == 1 together with currentOver > 1 means a new over has started. The bowler who was
        // current until now becomes previousBowler before the new bowler is recorded. This order
        // matters: assigning bowler first would make both fields point at the new bowler.
        if (currentBallInOver == 1 && currentOver > 1) {
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else if (currentOver >= 1 && mAddNoBall) {
            mAddNoBall = false;
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else
            undoRuleData.previousBowler = null;
    }

    /**
     * Only the three player rows are null-guarded. Title, score and over rows assume currentMatch and
     * battingMatchScore are set.
     */
    public void refreshScoreboardViews() {

        tvTitle.setText(AppUtils.getMatchTitle(currentMatch, battingMatchScore));

        if (currentBowler != null) {
            tvBowlerName.setText(currentBowler.getName());
            // Bowler line reads overs-maidens-runs-wickets; for example 3.2 overs, 0 maidens, 21
            // runs, 1 wicket shows as "3.2-0-21-1".
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-"
                    + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());
        }   if (strikerPlayer != null) {
            tvStrikerName.setText(strikerPlayer.getName());
            // Batter line reads runs(balls); for example 34 runs from 27 balls shows as "34(27)".
            tvStrikerRunAndBall.setText(strikerPlayer.getBattingInfo().getRunScored() + "(" + strikerPlayer.getBattingInfo().getBallFaced() + ")");
        }
        if (nonStrikerPlayer != null) {
            tvNonStrikerName.setText(nonStrikerPlayer.getName());
            tvNonStrikerRunAndBall.setText(nonStrikerPlayer.getBattingInfo().getRunScored() + "(" + nonStrikerPlayer.getBattingInfo().getBallFaced() + ")");
        }

        // Team total is shown as runs/wickets; for example 142 for 5 shows as "142/5".
        tvRunStatics.setText(battingMatchScore.getTotalRun() + "/" + battingMatchScore.getTotalWicket());

        updateOverStatics();
        updateScoreSummary();
        updateStrikerHighlight();

    }

    /**
     * Ends the current inning on the server and then decides the next screen from the cached
     * inning start time of the bowling side. An empty start time means that side has not batted
     * yet.
     */
    public final void requestEndInning(final int matchId, final int teamId, final boolean nextInning, final String scoringType, final boolean leaveMatch) {
        // Ids and flags are sent as strings; nextInning is encoded as "1" or "0".
        SetMatchStartInningRequest request = new SetMatchStartInningRequest(matchId + "", teamId + "",
                currentMatch.getCurrentInning() + "", nextInning ? "1" : "0");
        Logger.log("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueueCall("set_end_inning", NorviRex.apiClient.setMatchEndInning(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getCurrentAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is closed first so it never stays on screen, whichever
                // branch follows.
                AppUtils.dismissProgressDialog(dialog);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(),
                            AppUtils.TOAST_ERROR, false);
                }
                if (baseResponse != null) Logger.log("END INNING  " + ((JsonObject) baseResponse.getData()).toString());

                try {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.inning_end)
                            , AppUtils.TOAST_SUCCESS, false);
                    if (nextInning) {
                        MatchScore usedMatchDetail;
                        // When the next inning starts, the side that was bowling becomes the
                        // batting side.
                        usedMatchDetail = bowlingMatchScore;

                        // With no inning start time cached, the new inning is created from
                        // scratch. Start and end times are stamped with the current time and saved
                        // locally before the server call. If a start time already exists, only the
                        // inning is updated.
                        if (NorviRex.getInstance().cacheManager.getMatchDetailField(usedMatchDetail).equalsIgnoreCase("")) {
                            usedMatchDetail.setInningStartTime(AppUtils.getCurrentDateTime());
                            usedMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());
                            NorviRex.getInstance().cacheManager.updateExtraRecordById(usedMatchDetail.getPkMatchDetId(), usedMatchDetail.getContentValues());
                            createMatchStartInning(MatchScoreCardActivity.this, usedMatchDetail.getFkMatchId(), usedMatchDetail.getFkTeamId(), nextInning, scoringType, leaveMatch);
                        } else {
                            reverseTeamScore();
                        }
                    } else {
                        // If the bowling side has no start time, it has not batted. With
                        // leaveMatch the activity returns RESULT_OK and closes; otherwise the
                        // end-match dialog is shown.
                        if (NorviRex.getInstance().cacheManager.getMatchDetailField(bowlingMatchScore).equalsIgnoreCase("")) {
                            if (leaveMatch) {
                                setResult(RESULT_OK);
                                finish();
                            } else
                                showEndMatchDialog();
                        } else {
                            decideMatchResult("", scoringType, 0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // Maps a run type to the id of the matching scoring button
    public final String getRunButtonId(String runType, String wagonRun, boolean isBye, boolean isLegBye, boolean isBoundary) {
        // Returns null for any run type not listed. Callers must handle a null id.
        if (runType.equalsIgnoreCase("run_type_FIVEORSEVEN")) {
            return "btn_run_five_seven";
        } else if (runType.equalsIgnoreCase("run_type_WIDE ")) {
            // A wagon run of "" or "0" selects the zero-run variant of the button.
            if (!wagonRun.equalsIgnoreCase("") && !wagonRun.equalsIgnoreCase("0")) {
                return "btn_wide_run";
            } else {
                return "btn_wide_zero";
            }
        } else if (runType.equalsIgnoreCase("run_type_NB")) {
            // For no-balls, bye takes precedence over leg bye, and both take precedence over runs
            // off the bat.
            if (isBye) {
                return "btn_NB_bye";
            } else if (isLegBye) {
                return "btn_NB_legbye";
            } else if (!wagonRun.equalsIgnoreCase("") && !wagonRun.equalsIgnoreCase("0")) {
                return "btn_NB_run";
            } else {
                return "btn_NB_zero";
            }
        } else if (runType.equalsIgnoreCase("run_type_LBW")) {
            return "btn_leg_bye";
        } else if (runType.equalsIgnoreCase("run_type_BYE")) {
            return "btn_bye";
        }
        return null;
    }

    /**
     * Sends a match pause or event to the server. On success the event is stored locally, the
     * inning is uploaded, and a leave or minimise dialog is offered. On failure the event picker
     * is shown again, if allowed, so the scorer can retry.
     */
    public final void requestMatchPause(final String selectedOption, final String customText) {
        MatchPauseRequest request = new MatchPauseRequest(String.valueOf(currentMatch.getPkMatchId()), selectedOption, customText);
        Logger.log("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueueCall("set_pause_inning", NorviRex.apiClient.pauseMatch(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getCurrentAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), AppUtils.TOAST_ERROR, false);
                    if (canShowEventDialog(MatchScoreCardActivity.this)) {
                        FragmentManager fm = getSupportFragmentManager();
                        MatchEventDialogFragment alertDialog = MatchEventDialogFragment.newInstance();
                        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bat_match_detail", battingMatchScore);
                        bundle.putParcelable("match", currentMatch);
                        alertDialog.setArguments(bundle);
                        alertDialog.show(fm, "fragment_alert");

                    }
                } else {
                    onMatchPaused(MatchScoreCardActivity.this);
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) Logger.log("jsonObject " + jsonObject.toString());

                    // Lunch, stumps and "other" count as leave events. They get the single-action
                    // dialog, and the positive button uploads data instead of sending the app to
                    // the home screen.
                    final boolean isLeaveEvent = selectedOption.equalsIgnoreCase(getString(R.string.opt_event_Lunch))
                            || selectedOption.equalsIgnoreCase(getString(R.string.opt_event_stumps))
                            || selectedOption.equalsIgnoreCase(getString(R.string.opt_event_other));

                    if (NorviRex.getInstance().cacheManager != null) {
                        // Only stumps is stored as end of day (1). "Other" stores the custom text
                        // as the event name, and every other option stores the option text itself.
                        int endOfDay = 1;
                        String eventName = "";
                        if (selectedOption.equalsIgnoreCase(getString(R.string.opt_event_stumps))) {
                            eventName = "End Of Day";
                        } else if (selectedOption.equalsIgnoreCase(getString(R.string.opt_event_other))) {
                            eventName = customText;
                            endOfDay = 0;
                        } else {
                            eventName = selectedOption;
                            endOfDay = 0;
                        }

                        NorviRex.getInstance().cacheManager.insertIntervalRecord(scoringRuleData, eventName, endOfDay);

                        // The first upload is made with its boolean flag false; the dialog buttons
                        // may upload again with it true.
                        startSyncService(false, ballIndex, false);
                    }
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btnNatural:
                                    startSyncService(true, ballIndex, false);
                                    break;
                                case com.norvirex.cau.R.id.btnNegative:
                                    if (isSessionActive(MatchScoreCardActivity.this)) {
                                        setSessionActive(MatchScoreCardActivity.this, false);
                                    }
                                    leaveScoring(MatchScoreCardActivity.this, true);
                                    break;
                                case com.norvirex.cau.R.id.btnPositive:
                                    if (isLeaveEvent) {
                                        startSyncService(true, ballIndex, false);
                                        break;
                                    }
                                    // The session flag is cleared before leaving or minimising so
                                    // the scoring session is no longer marked active.
                                    if (isSessionActive(MatchScoreCardActivity.this)) {
                                        setSessionActive(MatchScoreCardActivity.this, false);
                                    }
                                    startSyncService(false, ballIndex, false);
                                    // Minimise launches the home screen as a new task, so this
                                    // activity stays alive in the background.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }

                        }
                    };
                    if (isLeaveEvent) {
                        AppUtils.showActionDialog(MatchScoreCardActivity.this, getString(R.string.title_match_event),
                                getString(R.string.inning_pause_leave), "*You can resume later", "LEAVE SCORING", "", "",
                                false, listener, true);
                    } else {
                        AppUtils.showActionDialog(MatchScoreCardActivity.this, getString(R.string.title_match_event),
                                getString(R.string.inning_pause_minimise),
                                "*You will lose UNDO operations, if you leave scoring now. But you can resume scoring in any case.",
                                "MINIMISE THE APP", "RESUME SCORING", "LEAVE SCORING", false, listener, false);
                    }

                }

            }
        });
    }

    /**
     * Extra-run results are checked before out results, so an intent carrying both flags is
     * handled only as extra runs. An intent with no extras is ignored.
     */
    public final void handleRunInputResult(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.getBoolean("extra_is_extra_runs", false)) {
                addExtraBall(extras.getString("run_type"), extras.getString("extra_wagon_run"), extras.getBoolean("extra_is_bye"),
                        extras.getBoolean("extra_is_leg_bye"), extras.getBoolean("extra_is_boundary"), intent);
            } else if (extras.getBoolean("extra_is_out", false)) {
                addWicket(intent);
            }
        }
    }

    /**
     * Confirms this user still holds the scoring token for the match. Then it makes sure both
     * current batters have batting records and, on resume, asks for any missing batter or bowler.
     */
    public final void verifyUserTokenForPause(final boolean isResumeInning) {
        CheckUserTokenRequest request = new CheckUserTokenRequest(String.valueOf(currentMatch.getPkMatchId()), 0);
        Logger.log("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueueCall("set_pause_inning", NorviRex.apiClient.checkUserHasScoringToken(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getCurrentAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), AppUtils.TOAST_ERROR, false);
                } else {
                    // A batting record is added only when a non-empty lookup result comes back for
                    // that batter in this inning. A null batter is skipped.
                    if (scoringRuleData.batsmanA != null && !AppUtils.isEmptyString(NorviRex.getInstance().cacheManager.lookupStringValue(scoringRuleData.match.getPkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getPkPlayerId())))
                        NorviRex.getInstance().cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                scoringRuleData.batsmanA.getPkPlayerId(), currentMatch.getCurrentInning());
                    if (scoringRuleData.batsmanB != null && !AppUtils.isEmptyString(NorviRex.getInstance().cacheManager.lookupStringValue(scoringRuleData.match.getPkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getPkPlayerId())))
                        NorviRex.getInstance().cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                scoringRuleData.batsmanB.getPkPlayerId(), currentMatch.getCurrentInning());

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) Logger.log("jsonObject " + jsonObject.toString());

                    // On resume, batter selection is asked for first; the bowler is requested only
                    // when no batter is needed and none is set.
                    if (isResumeInning) {
                        if (needsBatsmanSelection(MatchScoreCardActivity.this)) {
                            showStrikerSelectionDialog();
                        } else {
                            if (currentBowler == null) {
                                openBowlerSelection();
                            }
                        }
                    }
                }

            }
        });
    }

    public final void addExtraBall(String extraType, String extraRun, boolean isBye, boolean isLegBye, boolean isBoundary, Intent intent) {
        String runType = "6";
        String extraRunType = "";

        // Runs are mapped to a rule key: a boundary of "4" or "6" keeps its value, any other run
        // count becomes "rn". For example, a boundary of 4 gives "4", while 2 non-boundary runs
        // gives "rn".
        if (extraRun != null && !extraRun.equalsIgnoreCase("")) {
            if (isBoundary) {
                if (extraRun.equalsIgnoreCase("4")) {
                    runType = "4";
                } else if (extraRun.equalsIgnoreCase("6")) {
                    runType = "6";
                } else {
                    runType = "rn";
                }
            } else {
                runType = "rn";
            }
        } else {
            // With no runs entered, extraRun is forced to "0" so the Integer.parseInt(extraRun)
            // calls below never see null or an empty string.
            runType = "0";
            extraRun = "0";
        }

        // For a wide or no-ball that isInningEndingEvent reports as ending the innings, the bye
        // flag and all runs are zeroed. The ball is then recorded as a bare extra with no runs
        // added.
        if (extraType.equals("run_type_WIDE ") || extraType.equals("run_type_NB")) {

            if (isInningEndingEvent(extraType)) {
                isBye = false;
                extraRun = "0";
                runType = "0";
            }
        }

        BallTypeText ballTypeText = new BallTypeText();
        // The wagon angle is truncated toward zero for storage, so 37.8 becomes 37. The percentage
        // is truncated the same way.
        double wagon_angle = intent.getDoubleExtra("extra_wagon_angle", 0);
        double wagon_percentage = intent.getDoubleExtra("extra_wagon_percentage", 0);
        int wagon_res_ground_extra = (int) (wagon_angle);

        int playerId = intent.getIntExtra("playerId", 0);
        int rs_playerId = intent.getIntExtra("rs_playerId", 0);
        int runs_saved = intent.getIntExtra("runs_saved", 0);
        int rm_playerId = intent.getIntExtra("rm_playerId", 0);
        int runs_missed = intent.getIntExtra("runs_missed", 0);

        if (extraType.equals("run_type_WIDE ")) {
            extraRunType = extraRun + ",wd";

            // Ball type ids come from the cache by short code. Each branch below uses its own code
            // so the stored type matches the label suffix.
            int extraType_id = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("WD");

            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "wide_ball", "0");

          // The striker and non-striker ids come from each player's own batting flags, not from
          // which field holds them. If strikerPlayer is flagged as non-striker, nonStrikerPlayer's
          // id is used as striker.
          currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "wide_ball", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);

            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");

        } else if (extraType.equals("run_type_NB")) {
            extraRunType = extraRun + ",nb";

            if (isBye) {
                int extraType_id = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("NB-B");

                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "no_ball_bye", "0");
                // No-ball byes record their runs as extras, with 0 batsman runs.
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "no_ball_bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);

            } else if (isLegBye) {
                int extraType_id = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("NB-LB");

                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "no_ball_bye", "0");
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "no_ball_leg_bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);
            } else {

                int extraType_id = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("NB");

                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "no_ball", "0");
                // On a plain no-ball the runs go in the batsman-run slot and the extra-run slot is
                // 0. This matches the split addWicket makes for "no_ball".
                currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), Integer.parseInt(extraRun), NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, 0, 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "no_ball", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);

            }

            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");
        } else if (extraType.equals("run_type_LBW")) {
            extraRunType = extraRun + ",lb";
            int extraType_id = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("LB");
            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "leg_bye", "0");
          // A leg bye passes 0 in the slot where wides and no-balls pass 1. It records its runs as
          // extras.
          currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 0, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "leg_bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);

            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");
        } else if (extraType.equals("run_type_FIVEORSEVEN")) {
            extraRunType = extraRun;
            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "0", "0");
            // Five or seven runs are credited to the batsman with ball type id 0, boundary forced
            // to 0 and extra type "0". The label type is therefore "run", not "extra".
            currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), Integer.parseInt(extraRun), NorviRex.getInstance().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "0", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);

            ballTypeText.setText(extraRunType);
            ballTypeText.setType("run");
        } else if (extraType.equals("run_type_BYE")) {
            extraRunType = extraRun + ",bye";

            int extraType_id = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("B");
            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "bye", "0");
            currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 0, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);

            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");
        }

        //save current ball statistic for undo
        BallStatistics ballStatistics = currentBall;
        undoRuleData.ballStatistics = ballStatistics;
        // On the first ball of a session there is no previous ball, so previousBall falls back to
        // this ball's number. This keeps undo from pointing at nothing.
        undoRuleData.previousBall = (previousBallStatistics != null) ? previousBallStatistics.getBall() : ballStatistics.getBall();
        undoRuleData.currentBall = currentBall.getBall();

        // The undo snapshot must be saved before onBallScored changes the score, so undo restores
        // the state from before this ball.
        scoringEngine.saveUndo(undoRuleData);

        onBallScored(ballTypeText);
        // Only deliveries that count toward the over move the ball index on: byes, leg byes and
        // five-or-seven. Wides and no-balls are scored but the ball is bowled again.
        if (extraType.equals("run_type_BYE") || extraType.equals("run_type_FIVEORSEVEN") || extraType.equals("run_type_LBW")) {
            advanceBall();
        }
    }

    /**
     * Tells the server the current innings has started, then marks the innings as running locally.
     */
    public final void startInning() {
        // The last request field is always sent as 0 from here.
        SetMatchStartInningRequest setMatchStartInningRequest = new SetMatchStartInningRequest(String.valueOf(currentMatch.getPkMatchId()), String.valueOf(battingMatchScore.getFkTeamId()), String.valueOf(currentMatch.getCurrentInning()), String.valueOf(0));

        Logger.log("request " + setMatchStartInningRequest.toString());

        // The "Innings Started" message is only added for the second innings onward.
        if (currentMatch.getCurrentInning() > 1) {
            NorviRex.getInstance().cacheManager.insertInningRecord(scoringRuleData, "Innings Started", 0);
        }
        final Dialog dialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);

        ApiClient.post("set_start_inning", NorviRex.apiService.setMatchStartInning(AppUtils.getApiKey(MatchScoreCardActivity.this), NorviRex.getInstance().getAccessToken2(), setMatchStartInningRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // On an error the dialog is dismissed and the method returns. The innings state is
                // left unchanged so the start can be retried.
                if (err != null) {
                    AppUtils.dismissDialog(dialog);
                    Logger.log("err " + err);
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), AppUtils.TOAST_ERROR, false);

                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.log("jsonObject " + jsonObject.toString());

                try {
                    // The dialog is dismissed before parsing, so it closes even if parsing fails.
                    AppUtils.dismissDialog(dialog);
                    // The parsed object is discarded. This only checks that the response data is
                    // valid JSON. If it is not, the success message and setInningState are
                    // skipped.
                    new JSONObject(jsonObject.toString());
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.inning_start), AppUtils.TOAST_SUCCESS, false);
                    startSyncService(false, ballIndex, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records a wicket ball from the dismissal screen's result. It also decides which pending
     * end-of-innings or match event follows when no new batsman was chosen.
     */
    public final void addWicket(Intent intent) {
        // All pending flags are reset on every wicket, so a flag set by an earlier wicket never
        // carries into this one.
        scoringRuleData.isNotOut = false;
        isBatsmanRetiredHurt = false;
        scoringRuleData.dismissedBatsman = intent.getExtras().getParcelable("dismissed_batsman");
        // dismissType starts as the cached dismissal text. Retirements, time out and run outs
        // replace it below.
        String dismissType = NorviRex.cacheManager.getDismissTypeCode(scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId());

        isAllOutPending = false;
        isLunchBreak = false;
        isInningEnd = false;
        isDlMethodPending = false;
        isOutApplied = false;

        // A chosen new batsman clears inningEndAllOut. Without one, at most one pending event is
        // set, checked in this order: match event, innings end, match end, DLS, out applied, all
        // out.
        if (intent.hasExtra("Selected Player")) {
            inningEndAllOut = 0;
            scoringRuleData.newBatsman = intent.getExtras().getParcelable("Selected Player");
        } else {
            scoringRuleData.newBatsman = null;

            if (intent.getBooleanExtra("is_match_event", false)) {

                isLunchBreak = true;
                matchEventName = intent.getStringExtra("extra_match_event");
                matchEventDesc = intent.getStringExtra("extra_match_event_desc");
                logAuditEvent("batsman_selection_match_event_of_" + matchEventName);
            } else if (intent.getBooleanExtra("is_inning_end", false)) {

                isInningEnd = true;
                inningEndAllOut = intent.getIntExtra("inning_end_all_out", 0);

                declaredMessage = intent.getStringExtra("extra_end_reason");
                logAuditEvent("batsman_selection_inning_end");
            } else if (intent.getBooleanExtra("is_match_end", false)) {
                isAllOutPending = true;
                logAuditEvent("batsman_selection_match_end");
            } else if (intent.getBooleanExtra("is_dl_applyed", false)) {
                isDlMethodPending = true;
                logAuditEvent("batsman_selection_DLS_method");
            } else if (intent.getBooleanExtra("extra_out_apply", false)) {
                isOutApplied = true;
            } else if (intent.getBooleanExtra("extra_is_all_out", false)) {
                isAllOutPending = true;
                inningEndAllOut = 1;

            }
        }

        String outType = intent.getExtras().getString("out_type");
        String extraType = "0";
        // extraType defaults to "0", meaning a legal delivery. The check at 459 relies on that
        // value.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getString("extra_type") != null) {
            extraType = intent.getExtras().getString("extra_type");
        } else {
            extraType = "0";
        }

        if (intent.hasExtra("fielder1")) {
            scoringRuleData.dismissAssistantPlayer1 = intent.getExtras().getParcelable("fielder1");
        } else {
            scoringRuleData.dismissAssistantPlayer1 = null;
        }

        if (intent.hasExtra("fielder2")) {
            scoringRuleData.dismissAssistantPlayer2 = intent.getExtras().getParcelable("fielder2");
        } else {
            scoringRuleData.dismissAssistantPlayer2 = null;
        }

        int extraRun = 0;
        int batsmanRun = 0;
        int extraRunTypeId = 0;
        int extraTypeId = 0;
        boolean isBoundary = false;
        boolean isBye = false,isLegBye=false;

        if (intent.hasExtra("run")) {
            extraRun = intent.getExtras().getInt("run");
            isBoundary = intent.getBooleanExtra("extra_is_boundary",false);
            isBye = intent.getBooleanExtra("extra_is_bye_run",false);
            isLegBye = intent.getBooleanExtra("extra_is_leg_bye_run",false);

        }

        if (intent.hasExtra("extra_type")) {

            extraType = intent.getExtras().getString("extra_type");
            extraRunTypeId = intent.getExtras().getInt("extra_type_run");
            extraTypeId = intent.getExtras().getInt("extra_type_ID");

            // Runs are split between batsman and extras by delivery type. A plain no-ball with 2
            // runs gives batsmanRun 2 and extraRun 0. Wides, byes and leg byes keep all runs as
            // extras. No-ball byes and leg byes are renamed so the rule lookup uses the combined
            // type.
            if (extraType.equals("no_ball")) {
                if (isBye) {
                    extraTypeId = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("NB-B");
                    extraType = "no_ball_bye";
                    batsmanRun = 0 ;
                }else if(isLegBye){
                    extraTypeId = NorviRex.getInstance().cacheManager.getExtraTypeIdByCode("NB-LB");
                    extraType = "no_ball_leg_bye";
                    batsmanRun = 0 ;
                } else {
                    // runs off a plain no-ball go to the batsman
                    batsmanRun = extraRun;
                    extraRun = 0;
                }
            } else if (extraType.equals("wide_ball")|| extraType.equals("bye") || extraType.equals("leg_bye")) {
                batsmanRun = 0 ;
            } else {
                batsmanRun = extraRun;
            }
        } else {
            // Without an extra type, every run belongs to the batsman.
            batsmanRun = extraRun;
            extraRun = 0;
        }

        String ballRunTypeText = "0";
        if (intent.hasExtra("run_type")) {
            ballRunTypeText = intent.getExtras().getString("run_type");
        }

        int runOutNonStrickerPlayerId = 0;

        // Retirements take their not-out flag and display text from the intent. A not-out
        // retirement is recorded with the out flag 0 at 435.
        if (outType != null && (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("retired"))) {
            scoringRuleData.isNotOut = intent.getExtras().getBoolean("extra_is_not_out");

            dismissType = intent.getExtras().getString("extra_out_text");

        } else if (outType != null && outType.equalsIgnoreCase("time_out")) {
            dismissType = "TMO";
        } else if (outType != null && (outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub"))) {
            // The run-out label shows whichever run count is non-zero. For example, batsmanRun 0
            // and extraRun 1 gives "1,RNO".
            dismissType = (batsmanRun == 0 ? extraRun : batsmanRun) + ",RNO";
            PlayingSquad playingSquad = NorviRex.getInstance().cacheManager.getPlayingSquad(scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.match.getPkMatchId());
            // A fielder is stored in the wicket-keeper player id only when they match the bowling
            // team's cached playing-squad player. Fielder 1 is checked first. If neither matches,
            // 0 is stored.
            if (playingSquad != null && scoringRuleData.dismissAssistantPlayer1 != null && scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() == playingSquad.getFkPlayerId()) {
                runOutNonStrickerPlayerId = scoringRuleData.dismissAssistantPlayer1.getPkPlayerId();
            } else if (playingSquad != null && scoringRuleData.dismissAssistantPlayer2 != null && scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() == playingSquad.getFkPlayerId()) {
                runOutNonStrickerPlayerId = scoringRuleData.dismissAssistantPlayer2.getPkPlayerId();
            }
        }
        Logger.log("isNotOut " + scoringRuleData.isNotOut);
        Logger.log("extraType " + extraType);
        Logger.log("runType " + ballRunTypeText);
        Logger.log("outType " + outType);
        Logger.log("isBoundary " + isBoundary);
        Logger.log("isBye " + isBye);
        BallStatistics ballStatistics = null;

        // The incoming batsman needs a batting row for this innings. If there is none, one is
        // created at the next position, for example 3 when two positions exist. An existing row
        // has its status and dismissal cleared so the player bats again.
        if (scoringRuleData.newBatsman != null) {
            PlayerBattingInfo battingInfo = NorviRex.getInstance().cacheManager.getLastBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), scoringRuleData.newBatsman.getPkPlayerId(), currentMatch.getCurrentInning());
            if (battingInfo == null) {
                battingInfo = new PlayerBattingInfo();
                battingInfo.setStatus("");
                battingInfo.setOutOther("");
                battingInfo.setFkTeamId(battingMatchScore.getFkTeamId());
                battingInfo.setFkMatchId(currentMatch.getPkMatchId());
                battingInfo.setFkPlayerId(scoringRuleData.newBatsman.getPkPlayerId());
                battingInfo.setInning(battingMatchScore.getInning());
                battingInfo.setPosition(NorviRex.getInstance().cacheManager.countPlayerBatRows(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) + 1);
                NorviRex.getInstance().cacheManager.insertBattingInfo(battingInfo);
            } else {
                battingInfo.setStatus("");
                battingInfo.setFkDismissTypeId(0);
                NorviRex.getInstance().cacheManager.updatePlayerBatting(battingInfo.getPkPlayerBatId(), battingInfo.getContentValueOutUpdate());
            }

            scoringRuleData.newBatsman.setBattingInfo(battingInfo);
        }

        // The undo state is recorded before the scoring rule and ball statistics are replaced.
        recordUndoState();
         scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(ballRunTypeText, extraType, outType);
        double wagon_angle = intent.getDoubleExtra("extra_wagon_angle", 0);
        double wagon_percentage = intent.getDoubleExtra("extra_wagon_percentage", 0);
        int wagon_res_ground_extra = (int) (wagon_angle);

        int playerId = intent.getIntExtra("playerId", 0);
        int rs_playerId = intent.getIntExtra("rs_playerId", 0);
        int runs_saved = intent.getIntExtra("runs_saved", 0);
        int rm_playerId = intent.getIntExtra("rm_playerId", 0);
        int runs_missed = intent.getIntExtra("runs_missed", 0);

        int isBrilliantCatch = intent.getIntExtra("is_brilliant_catch", 0);

        // The out flag is 1 unless the batsman retired not out. The dismissed batsman's dismiss
        // type and id are always stored.
        currentBall = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                strikerPlayer : nonStrikerPlayer).getPkPlayerId(), batsmanRun, NorviRex.getInstance().getCurrentUser().getUserId(), extraTypeId, extraRunTypeId, extraRun, !scoringRuleData.isNotOut ? 1 : 0, scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId(), scoringRuleData.dismissedBatsman.getPkPlayerId(), getCurrentOver(), ((isBoundary) ? 1 : 0), getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), extraType, wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, bowlingSide);
        currentBall.setIsBrilliantCatch(isBrilliantCatch);

        currentBall.setFkWKPlayerId(runOutNonStrickerPlayerId);
        ballStatistics = currentBall;

        //save current ball statistic for undo
        undoRuleData.ballStatistics = ballStatistics;
        // As in addExtraBall, the first ball falls back to its own number for previousBall.
        undoRuleData.previousBall = (previousBallStatistics != null) ? previousBallStatistics.getBall() : ballStatistics.getBall();
        undoRuleData.currentBall = ballStatistics.getBall();

        scoringEngine.saveUndo(undoRuleData);

        BallTypeText wicketBall = new BallTypeText();
        wicketBall.setText(dismissType);
        wicketBall.setType("wicket");
        wicketBall.setExtraType(extraType);
        wicketBall.setExtraRun(extraRun);

        onBallScored(wicketBall);

        // The ball index only moves on for legal deliveries, byes and leg byes. A wicket off a
        // wide or no-ball leaves the ball to be bowled again.
        if (extraType.equalsIgnoreCase("0")||extraType.equalsIgnoreCase("leg_bye")||extraType.equalsIgnoreCase("bye")) {
          advanceBall();
        }
        // handleInningsResult runs while dismissedBatsman is still set. It is cleared only
        // afterwards.
        handleInningsResult(intent, true, true);
        scoringRuleData.dismissedBatsman = null;
    }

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
            lastBallStatistics = currentBall;
            restoreBallAndOver();
            refreshScoreboardViews();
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
        if (pendingRequestCode != REQUEST_CODE_CHANGE_INNING) {
            if (canEndInning())
                openOutBatsmanSelection();
            else if (currentBowler == null)
                openBowlerSelection();

            verifyUserTokenForPause(false);
        }
    }

    @Override
    public void continueOver(String continueWith) {
        isOverCompleteShowing = false;
        setAddAnotherBallMenuVisible(true);
        logAuditEvent("popup_every_continue_last_ball");
        isEventPending = false;
        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(continueWith);
        endInningPending = false;
    }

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
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, bowlingSide);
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
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, bowlingSide);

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
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, bowlingSide);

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
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, bowlingSide);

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
                        0, 0, 0, 0, 0, 0, getCurrentOver(), 1, getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, bowlingSide);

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
                        getCurrentOver(), 1, getCurrentBallText(), battingMatchScore.getInning(), scoringRule.getUpdateOver(),
                        "0", angle, distance, catchByPlayerId, runSavedByPlayerId, runsSaved, runsMissedByPlayerId, runsMissed, bowlingSide);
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
                handleRunInputResult(intent);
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
        // dismissed end is left null, so a new batsman must be selected, unless he is in already.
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
            // When the new batsman is in, both ends are read from the batsmen's rows at the crease.
            Player sb = NorviRex.getInstance().cacheManager.getPlayerWithBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning(), "SB");
            Player nsb = NorviRex.getInstance().cacheManager.getPlayerWithBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning(), "NSB");
            if (sb != null && nsb != null) {
                strikerPlayer = sb;
                nonStrikerPlayer = nsb;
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

    public void retryMatchSync() {
        // A sync is retried only when online. Otherwise the user gets a no-internet toast.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchMiniScoreShareMessage();
        } else {
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
        }
    }

    public final void initMediaUploader() {

        activeResultHandler = new MediaUploader(this, currentMatch.getPkMatchId(), false);

    }

    public final void showChangeScorerDialog() {
        View.OnClickListener onClickOkOrCancel = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                    MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                    activity.showChangeScorerDialog(activity.getString(R.string.change_scorer));
                }
            }
        };

        AppUtils.showDialog(this, getString(R.string.batter_low), getString(R.string.batter_low_mesg), "",
                Boolean.TRUE, 4, getString(R.string.change_scorer), getString(R.string.not_now), onClickOkOrCancel, false
        );

    }

    // Alert for low phone battery while streaming
    public final void showBatteryLowAlert() {
        View.OnClickListener onClickOkOrCancel = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.getId();
            }
        };

        AppUtils.showPermissionDialog(this, R.drawable.live_stream_battery_low_graphic,
                getString(R.string.batter_low), getString(R.string.alert_msg_streaming_phone_battery_low),
                getString(R.string.btn_ok), "", onClickOkOrCancel, false
        );
    }

    // Alert shown when live streaming stops
    public final void showStreamingStoppedAlert() {
        View.OnClickListener onClickOkOrCancel = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.getId();
            }
        };

        AppUtils.showPermissionDialog(this, R.drawable.live_streaming_stopped_graphic,
                getString(R.string.streaming_stops), getString(R.string.alert_msg_streaming_stops),
                getString(R.string.btn_ok), "", onClickOkOrCancel, false
        );
    }

    public final void setupNavigation() {
        AppUtils.loadImage(this, "https://media.example/android_resources/scoring_header_bg.png", imgBg,
                false, false, -1, false, null, "",
                "");
        initScoring();
        navigationView.setNavigationItemSelectedListener(this);

        // 🔹 get menu
        Menu menu = navigationView.getMenu();

        // 🔹 loop through all items & submenus
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    applyMenuItemFont(subMenu.getItem(j));
                }
            }
            applyMenuItemFont(menuItem);
        }

        MenuItem menuItemEndInning = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem menuItemMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem menuItemEditScore = navigationView.getMenu().findItem(R.id.navEditScore);
        MenuItem menuPowerPlay = navigationView.getMenu().findItem(R.id.navPowerPlay);
        menuItemEditScore.setVisible(liveMatchEditScore == 1);
        // End Innings is hidden in the final innings of either format: the second innings of a
        // one-innings match, or the fourth of a two-innings match. Those innings end by result
        // instead.
        if ((currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2) || (currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4)) {
            menuItemEndInning.setVisible(false);
        } else {
            menuItemEndInning.setVisible(true);
        }

        // Multi-innings matches offer no max-overs change and no power play.
        if (currentMatch.getInning() == 2) {
            menuItemMaxOvers.setVisible(false);
            menuPowerPlay.setVisible(false);
        } else {
            menuItemMaxOvers.setVisible(true);
            menuPowerPlay.setVisible(true);
        }

        ImageView menuNewBadgeForceEndOver = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navForceEndOver));
        ImageView menuNewBadgeAddNextBall = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navAddAnotherBall));
        ImageView menuNewBadgePowerPlay = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navPowerPlay));
        // Badge views exist only when the menu item has an action view, hence the null checks.
        if (menuNewBadgeForceEndOver != null) {
            menuNewBadgeForceEndOver.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            menuNewBadgeForceEndOver.setImageResource(R.drawable.new_badge);
        }
        if (menuNewBadgeAddNextBall != null) {
            menuNewBadgeAddNextBall.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            menuNewBadgeAddNextBall.setImageResource(R.drawable.new_badge);
        }
        if (menuNewBadgePowerPlay != null) {
            menuNewBadgePowerPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            menuNewBadgePowerPlay.setImageResource(R.drawable.new_badge);
        }

        showScoringHelp();
        NorviRex.getInstance();
        NorviRex.cacheManager.setCurrentCity(currentMatch.getFkCityId());

        initMediaUploader();
    }

    public final void initScoring() {
        // Over, ball and free-hit state are reset before the rule data is rebuilt. The
        // UndoRuleData snapshot therefore starts from the current players and scores.
        currentBallInOver = 1;
        currentOver = 1;
        isFreeHit = false;
        scoringRuleData.batsmanB = nonStrikerPlayer;
        scoringRuleData.batsmanA = strikerPlayer;
        scoringRuleData.bowler = currentBowler;
        scoringRuleData.battingTeamMatchDetail = battingMatchScore;
        scoringRuleData.bowlingTeamMatchDetail = bowlingMatchScore;
        scoringRuleData.match = currentMatch;
        undoRuleData = new UndoRuleData(currentMatch, battingMatchScore, bowlingMatchScore, strikerPlayer, nonStrikerPlayer, currentBowler);
        MenuItem menuItemEndInning = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem menuItemMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem menuItemDLMethod = navigationView.getMenu().findItem(R.id.navDLMethod);
        // This repeats the final-innings visibility rule from setupNavigation, because initScoring
        // also runs without it.
        if ((currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2) || (currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4)) {
            menuItemEndInning.setVisible(false);
        } else {
            menuItemEndInning.setVisible(true);
        }

        // For two-innings matches this also hides DL, along with the max-overs option.
        if (currentMatch.getInning() == 2) {
            menuItemMaxOvers.setVisible(false);
            menuItemDLMethod.setVisible(false);
        } else {
            menuItemMaxOvers.setVisible(true);
            menuItemDLMethod.setVisible(true);
        }
        refreshScoreboardViews();
        ballTypeTexts = new ArrayList<>();

        // The overData extra means an innings already in progress is being resumed. It is cleared
        // straight after use, so a rebuild of this screen with the same intent does not resume a
        // second time.
        if (getIntent().getBooleanExtra("overData", false)) {
            resumeScoring();
            getIntent().putExtra("overData", false);

            // A resumed later innings stamps the end time of the previous innings with this
            // innings' start time.
            if (currentMatch.getCurrentInning() > 1) {
                NorviRex.getInstance();
                NorviRex.cacheManager.updateColumnIfEmpty(currentMatch.getCurrentInning() - 1, currentMatch.getPkMatchId(), battingMatchScore.getInningStartTime());
            }
        } else {
            // A fresh innings creates batter innings records for both openers and a partnership.
            // It then records the start time locally before the server call, so the time stays
            // stored even when offline.
            loadPartnerships();
            battingMatchScore.setInningStartTime(AppUtils.getCurrentDateTime());
            NorviRex.getInstance();
            NorviRex.cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

            if (AppUtils.isNetworkAvailable(this)) {
                startInning();
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
            }

            // A match start event is queued only for the first innings. Later innings instead
            // close the previous innings' timestamp.
            if (currentMatch.getCurrentInning() == 1) {
                NorviRex.getInstance();
                int sendNotificationOnce = NorviRex.cacheManager.getNoteTypeId("MATCH_START");
                sendInningStatusEvent(sendNotificationOnce);
            } else {
                NorviRex.getInstance();
                NorviRex.cacheManager.updateColumnIfEmpty(currentMatch.getCurrentInning() - 1, currentMatch.getPkMatchId(), battingMatchScore.getInningStartTime());
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lvItems.setLayoutManager(layoutManager);
        gridAdapter = new ScoreCardGridButtonAdapter(this, R.layout.raw_scorecard_grid_buttons, ballTypeTexts);
        lvItems.setAdapter(gridAdapter);
        // The strip scrolls to its last ball only when there is more than one entry.
        if (lvItems != null && ballTypeTexts != null && ballTypeTexts.size() > 1) {
            lvItems.scrollToPosition(ballTypeTexts.size() - 1);
        }
        // If the first innings starts before the scheduled match time, the match time is moved
        // back to the innings start. That keeps stored match times from ever being later than
        // play.
        if (currentMatch.getCurrentInning() == 1) {
            Date matchDate = AppUtils.parseDate(currentMatch.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            Date inningStartDate = AppUtils.parseDate(battingMatchScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
            if (matchDate != null && inningStartDate != null) {
                Date matchDateTime = AppUtils.parseDate(currentMatch.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
                Date inningStartTime = AppUtils.parseDate(battingMatchScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
                if (matchDateTime.after(inningStartTime)) {
                    currentMatch.setMatchDateTime(battingMatchScore.getInningStartTime());
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateRecords(
                            MatchMasterTable.TABLE_NAME,
                            currentMatch.getContentValueAll()
                            , MatchMasterTable.PK_MATCH_ID + "=='" + currentMatch.getPkMatchId() + "'",
                            null
                    );
                }
            }
        }
        setupBowlingSide();
    }

    public final void showHelpForView(int id) {

        closeScoreDialog();
        // Each help step points the guide at the next view, from strike to undo, settings, then
        // bowling side. Tapping the last view closes the sequence.
        if (id == R.id.layScoring) {
            showGuide(layPlayerA, 1, -3, R.string.strike_help_title, R.string.strike_help, true, true);
        } else if (id == R.id.layPlayerA) {
            showGuide(btnUndo, 1, -3, R.string.undo_help_title, R.string.undo_help, true, true);
        } else if (id == R.id.btnUndo) {
            showGuide(btnSetting, 0, 0, R.string.settings_help_title, R.string.scoring_settings_help, true, true);

        } else if (id == R.id.btn_setting) {
            setupBowlingSide();
            showGuide(rgBowlingSide, 1, 0, R.string.bowling_side_help_title, R.string.scoring_bowling_side_help, false, false);

        } else if (id == R.id.rgBowlingSide) {
            closeScoreDialog();
        }

    }

    public void logAuditEvent(String event) {

        try {
            MatchAuditLog data = new MatchAuditLog(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), currentMatch.getCurrentInning(), currentOver, String.valueOf(currentBallInOver), event);
            lastAuditLog = data;
            NorviRex.cacheManager.insertAll(MatchAuditLogColumns.TABLE_NAME, new ContentValues[]{data.getContentValues()});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null target skips the guide. Any earlier guide is dismissed first, so only one shows at a
     * time. Errors are swallowed so that help never breaks scoring.
     */
    public final void showGuide(View target, int position, int offset, int title, int content, boolean forceGuide, boolean useScoreDialog) {
        if (target == null) {
            return;
        }

        try {
            if (guideView != null) {
                guideView.dismiss();
            }

            guideView = new ShowcaseView(this, target);
            guideView.setShape(position);
            guideView.setTitle(AppUtils.getLocalizedString(this, title));
            guideView.setDescription(AppUtils.getLocalizedString(this, content));
            guideView.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language));
            guideView.setHighlightPadding(AppUtils.dpToPx(this, offset));
            guideView.addClickListener(target.getId(), viewActionListener);
            guideView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendInningStatusEvent(int sendNotificationOnce) {
        // The event payload carries only the current time. If building the JSON fails, an empty
        // object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", AppUtils.getCurrentTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NorviRex.getInstance();
        NorviRex.cacheManager.insertMatchNote(currentMatch, battingMatchScore, jsonObject.toString(), sendNotificationOnce);
    }

    public final void loadPartnerships() {
        NorviRex.getInstance();
        // Both current batters get innings records before the partnership is made. The new
        // partnership is kept in both currentPartnership and scoringRuleData.
        NorviRex.cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), currentMatch.getCurrentInning());
        NorviRex.getInstance();
        NorviRex.cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), currentMatch.getCurrentInning());
        NorviRex.getInstance();
        currentPartnership = NorviRex.cacheManager.createPartnership(scoringRuleData);
        scoringRuleData.partnership = currentPartnership;
    }

    // Whether a ball of the given type can finish the chase in the last inning
    public final boolean isInningEndingEvent(String ballType) {
        boolean mayInningEnd = false;
        // A no-ball never ends the chase here when the per-match preference keyed by the match id
        // is true. The check runs before the target is worked out, so that setting wins over the
        // score.
        if (ballType.equals("run_type_NB") && PreferenceStore.getInstance(this,
                PrefKeys.MATCH_PREFS).getBoolean(currentMatch.getPkMatchId() + "", false)) {
            return false;
        }
        // Chase target is the number of runs that only levels the scores. With DL on and a revised
        // target set, that is revisedTarget - 1, so a revised target of 150 gives 149. Otherwise
        // it is the bowling side's total.
        int targetScore = currentMatch.getIsDL() == 1 ? ((battingMatchScore.getRevisedTarget() == 0) ?
                bowlingMatchScore.getTotalRun() : battingMatchScore.getRevisedTarget() - 1) : bowlingMatchScore.getTotalRun();
        // In a one-innings match only the second innings can be a chase. It may end on this ball
        // when the batting total exactly equals the level-scores target, so that one more run wins
        // it.
        if (currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2) {
            if ((battingMatchScore.getTotalRun() - targetScore) == 0) {
                mayInningEnd = true;
            }
        } else if (currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4) {
            if (battingMatchScore.getTrailBy() == 0) {
                mayInningEnd = true;
            }
        }
        return mayInningEnd;
    }

    @Override
    public void onInningEnd(String reason, int isAllOut) {
        logAuditEvent("inning_end_event_of_" + reason);
        updateBatsmanBattingInfo();
        battingMatchScore.setInningEndTime(AppUtils.getCurrentDateTime());
        if (currentMatch.getInning() == 2) {
            // Declared and forfeited flags apply only to two-innings matches. They match the
            // reason text against localized strings, so the reason must come from those same
            // strings.
            if (reason.equalsIgnoreCase(getString(R.string.opt_innings_declared))) {
                battingMatchScore.setIsDeclare(1);
            } else if (reason.equalsIgnoreCase(getString(R.string.forieted))) {
                battingMatchScore.setIsForfeited(1);
            }

        }
        // All-out is flagged only for one-innings matches, and only when isAllOut is positive.
        if (currentMatch.getInning() == 1 && isAllOut > 0) {
            battingMatchScore.setIsAllOut(1);
        }

        // The score is saved locally before any network work, so the innings end survives a failed
        // sync.
        NorviRex.getInstance();
        NorviRex.cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
            com.orhanobut.logger.Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
            // These flags and declaredMessage are set before the sync starts. Its completion path
            // reads them.
            isEndingInning = false;
            declaredMessage = reason;
            inningsEndFlag = false;
            startSyncService(false, ballIndex, true);
        } else {

            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
            // With no network, teams and scores are swapped locally, so scoring can go on offline.
            swapTeamsAndScores();
        }
    }

    /**
     * Check innings end or not
     *
     * @return {@link Boolean}
     */
    public final boolean shouldEndInning() {
        NorviRex.getInstance();
        int maxWicket = NorviRex.cacheManager.getRemainingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
        // The innings ends when overs run out, or when wickets reach squad size minus one, since
        // the last batter cannot bat alone. For example, a squad of 11 ends at 10 wickets. It also
        // ends when the fourth-innings side leads.
        if (isOverLimitReached() || (battingMatchScore.getTotalWicket() >= maxWicket - 1) ||
                (currentMatch.getCurrentInning() == 4 && battingMatchScore.getLeadBy() > 0)) {
            return true;
        }
        // This uses the same level-scores target as isInningEndingEvent. Passing it by one run,
        // for example 150 against 149, ends a one-innings chase.
        int targetScore = currentMatch.getIsDL() == 1 ? ((battingMatchScore.getRevisedTarget() == 0) ?
                bowlingMatchScore.getTotalRun() : battingMatchScore.getRevisedTarget() - 1) : bowlingMatchScore.getTotalRun();
        if (currentMatch.getInning() == 1) {
            NorviRex.getInstance();
            // Only a first innings with a non-empty stored summary is taken as done and set as the
            // target. Otherwise the run check is skipped.
            if (!NorviRex.cacheManager.getMatchDetailField(bowlingMatchScore).equalsIgnoreCase("")
                    && (battingMatchScore.getTotalRun() > targetScore)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is called to start the next inning
     */
    public final void startNextInning() {
        if (progressDialog != null) {
            AppUtils.dismissProgressDialog(progressDialog);
        }
        dismissAllDialogs();
        // Clear local teams & score
        battingScoreSnapshot = null;
        awayTeamScore = null;
        battingTeam = null;
        selectedTeam = null;
        // Update in db
        currentMatch.setCurrentInning(currentMatch.getCurrentInning() + 1);
        endPartnership(scoringRuleData.partnership);

        NorviRex.getInstance();
        NorviRex.cacheManager.updateMatchRecordById(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());
        startSyncService(false, ballIndex, false);

        Intent intent = new Intent(MatchScoreCardActivity.this, StartInningsActivity.class);
        intent.putExtra("match", currentMatch);
        intent.putExtra("bat_match_detail", battingMatchScore);
        intent.putExtra("bowl_match_detail", bowlingMatchScore);
        intent.putExtra("team_A", teamA);
        intent.putExtra("team_B", teamB);
        intent.putExtra("FromStartMatch", true);
        intent.putExtra("extra_change_inning", true);
        intent.putExtra("match_sync_ball", matchSyncBall);
        intent.putExtra("extra_five_seven_ball", fiveSevenBall);
        intent.putExtra("is_live_match_edit_score", liveMatchEditScore);
        intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
        intent.putExtra("extra_is_live_streaming", isLiveStreaming);
        // For single inning matches wait for the result of the start innings screen
        if (currentMatch.getInning() == 1) {
            intent.putExtra("extra_change_inning_from_scoring", true);
            startActivityForResult(intent, REQUEST_CODE_CHANGE_INNING);
            pendingRequestCode = REQUEST_CODE_CHANGE_INNING;
        } else {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hides the end over buttons and shows the over complete dialog if it was not shown yet.
     */
    public final void hideEndOverButtons() {
        btnEndOverInning.setVisibility(View.GONE);
        btnEndOverInning1.setVisibility(View.GONE);

        // hasShownEndOver makes sure the over-complete dialog opens only once, even if this is
        // called again.
        if (!hasShownEndOver) {
            hasShownEndOver = true;
            showOverCompleteDialog();
        }
    }

    /**
     * Changes the menu item only when fiveSevenBall is 1. Otherwise the call does nothing.
     */
    public final void setAddAnotherBallMenuVisible(boolean isVisible) {
        if (MatchScoreCardActivity.fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navAddAnotherBall).setVisible(isVisible);
            navigationView.invalidate();
        }
    }

    /**
     * Publishes a START_BALL or END_BALL command only when isVideoAnalyst is non-zero. The record
     * button is disabled while a ball is recording, so a second START_BALL cannot be sent until
     * END_BALL re-enables it.
     */
    public final void sendRecordingState(boolean isRecording) {
        if (MatchScoreCardActivity.isVideoAnalyst == 0) {
            return;
        }

        JSONObject j = new JSONObject();
        try {
            // Only END_BALL carries the current ball's JSON. The command and team fields are then
            // written over it, so those keys in the ball data are replaced.
            if (!isRecording && currentBall != null)
                j = currentBall.toJSON();

            btnRecord.setEnabled(!isRecording);
            btnRecord.setImageResource(isRecording ? R.drawable.ic_video_recording : R.drawable.ic_video);

            j.put("command", isRecording ? "START_BALL" : "END_BALL");
            j.put("teamId_A", MatchScoreCardActivity.currentMatch.getFkATeamID());
            j.put("teamId_B", MatchScoreCardActivity.currentMatch.getFkBTeamID());
            j.put("current_inning", MatchScoreCardActivity.currentMatch.getCurrentInning());
            j.put("match_name", MatchScoreCardActivity.currentMatch.getTeamAName() + " vs " + MatchScoreCardActivity.currentMatch.getTeamBName());

            if (j != null)
                NorviRex.getInstance().publishRawMessage(j.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Innings-completion check. With inning 1 it returns true as soon as a result string is cached
     * for the bowling side. With inning 2 it compares wickets against the squad count and team
     * totals. Every path reads the static match state, so currentMatch, battingMatchScore and
     * bowlingMatchScore must be set first.
     */
    public final boolean isInningsComplete() {

        if (currentMatch.getInning() == 1 && !NorviRex.getInstance().cacheManager.getMatchDetailField(bowlingMatchScore).equalsIgnoreCase(""))
            return true;

        if (MatchScoreCardActivity.currentMatch.getInning() == 2) {
            NorviRex.getInstance();
            int allOutCount = NorviRex.cacheManager.getRemainingPlayerCount(MatchScoreCardActivity.battingMatchScore.getFkMatchId(), MatchScoreCardActivity.battingMatchScore.getFkTeamId(), MatchScoreCardActivity.battingMatchScore.getInning());
            // Two wickets are held back from the all-out count when the out type is
            // "retired_hurt", otherwise one. With 11 batting players the side counts as all out at
            // 10 wickets, or at 9 under the retired-hurt rule.
            int allout = MatchScoreCardActivity.scoringRule.getOutType().equalsIgnoreCase("retired_hurt") ? 2 : 1;

            // Inning 3 is complete only when the side is all out and the bowling side's total is
            // already above the batting team's aggregate. All out without that lead falls through
            // and returns false.
            if (MatchScoreCardActivity.currentMatch.getCurrentInning() == 3) {
                if (MatchScoreCardActivity.battingMatchScore.getTotalWicket() >= allOutCount - allout) {
                    NorviRex.getInstance();
                    if (MatchScoreCardActivity.bowlingMatchScore.getTotalRun() > NorviRex.cacheManager.getTeamTotalRuns(MatchScoreCardActivity.battingMatchScore.getFkTeamId(), MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                        return true;
                    }
                } else {
                    return false;
                }
            } else if (MatchScoreCardActivity.currentMatch.getCurrentInning() == 4) {
                NorviRex.getInstance();
                if (NorviRex.cacheManager.getTeamTotalRuns(MatchScoreCardActivity.battingMatchScore.getFkTeamId(), MatchScoreCardActivity.currentMatch.getPkMatchId()) >
                        NorviRex.cacheManager.getTeamTotalRuns(MatchScoreCardActivity.bowlingMatchScore.getFkTeamId(), MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                    return true;
                } else {
                    if (MatchScoreCardActivity.battingMatchScore.getTotalWicket() >= allOutCount - allout) {
                        return true;
                    }

                }
            }
        }

        return false;
    }

    /**
     * Asks the scorer which batsman faces next. It returns without a dialog if either batsman is
     * missing. selectedStriker is reset to 0 first so that confirming with no pick shows an error
     * instead of reusing a stale choice.
     */
    public final void showStrikerSelectionDialog() {
        if (strikerPlayer == null)
            return;

        if (nonStrikerPlayer == null)
            return;

        MatchScoreCardActivity.this.selectedStriker = 0;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MatchScoreCardActivity.this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.raw_dialog_strike_change, null);
        dialogBuilder.setView(dialogLayout);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        TextView tvTitle = dialogLayout.findViewById(com.norvirex.cau.R.id.tvTitle);
        tvTitle.setText(getString(R.string.title_select_striker));
        final View batsman1 = dialogLayout.findViewById(com.norvirex.cau.R.id.viewBatsman1);
        final View batsman2 = dialogLayout.findViewById(com.norvirex.cau.R.id.viewBatsman2);
        batsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MatchScoreCardActivity.setSelectedStriker(MatchScoreCardActivity.this, 1);

                // inningPaused is reused here as the choice flag. True keeps the current striker
                // and false swaps the two batsmen when the positive button is pressed.
                inningPaused = true;
                MatchScoreCardActivity.markPlayerSelected(MatchScoreCardActivity.this, batsman1);
                MatchScoreCardActivity.markPlayerUnselected(MatchScoreCardActivity.this, batsman2);
            }
        });
        batsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MatchScoreCardActivity.setSelectedStriker(MatchScoreCardActivity.this, 2);

                inningPaused = false;
                MatchScoreCardActivity.markPlayerSelected(MatchScoreCardActivity.this, batsman2);
                MatchScoreCardActivity.markPlayerUnselected(MatchScoreCardActivity.this, batsman1);
            }
        });

        ImageView imgPlayerStrike = batsman1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgPlayerNonStrike = batsman2.findViewById(com.norvirex.cau.R.id.imgPlayer);
        TextView tvStrikerName = batsman1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvNonStrikerName = batsman2.findViewById(com.norvirex.cau.R.id.tvPlayerName);

        tvStrikerName.setText(MatchScoreCardActivity.strikerPlayer.getName());

        AppUtils.loadImage(this, MatchScoreCardActivity.strikerPlayer.getPhoto(), imgPlayerStrike, false, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(this, MatchScoreCardActivity.nonStrikerPlayer.getPhoto(), imgPlayerNonStrike, false, false, -1, false, null, "m", "user_profile/");

        tvNonStrikerName.setText(MatchScoreCardActivity.nonStrikerPlayer.getName());
        Button negativeBtn = dialogLayout.findViewById(com.norvirex.cau.R.id.btnNegative);
        // The negative button is hidden, and the dialog is not cancelable, so the only way out is
        // to confirm a striker.
        negativeBtn.setVisibility(View.GONE);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (MatchScoreCardActivity.currentBowler == null) {
                    openBowlerSelection();
                }
            }
        });

        Button positiveButton = dialogLayout.findViewById(com.norvirex.cau.R.id.btnPositive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedStriker == 0) {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.error_msg_please_select_any_player), AppUtils.TOAST_ERROR, true);
                    return;
                }
                dialog.dismiss();
                // The striker and non-striker flags are set as a pair so exactly one batsman is
                // striker before the batting info is refreshed.
                if (inningPaused) {
                    MatchScoreCardActivity.strikerPlayer.getBattingInfo().setStriker();
                    MatchScoreCardActivity.nonStrikerPlayer.getBattingInfo().setNonStriker();
                } else {
                    MatchScoreCardActivity.nonStrikerPlayer.getBattingInfo().setStriker();
                    MatchScoreCardActivity.strikerPlayer.getBattingInfo().setNonStriker();
                }

                updateBatsmanBattingInfo();
                // Bowler selection opens only when no bowler is set yet, so this dialog can lead
                // straight into bowler choice at the start of an innings.
                if (MatchScoreCardActivity.currentBowler == null) {
                    openBowlerSelection();
                }
            }
        });
        dialog.show();
    }

    /**
     * Same gate as the add-another-ball item. The force-end-over item is touched only when
     * fiveSevenBall is 1.
     */
    public final void setForceEndOverMenuVisible(boolean isVisible) {
        if (MatchScoreCardActivity.fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navForceEndOver).setVisible(isVisible);
            navigationView.invalidate();
        }
    }

    /**
     * A match counts as not started only when runs are zero, overs read "0" or "0.0", and no ball
     * texts exist. A null ballTypeTexts throws here.
     */
    public final boolean isMatchYetToStart() {
        return battingMatchScore.getTotalRun() == 0 && (battingMatchScore.getOversPlayed().equalsIgnoreCase("0") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0.0")) && ballTypeTexts.size() == 0;
    }

    /**
     * Colours whichever batsman is striker. If neither is striker, the highlight is left
     * unchanged.
     */
    public final void updateStrikerHighlight() {
        if (scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
            btnHighlightStriker.setImageResource(R.color.orange_dark);
            btnHighlightNonStriker.setImageResource(R.color.white_20_opacity);
            tvStrikerName.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
            tvNonStrikerName.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (scoringRuleData.batsmanB != null && scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
            btnHighlightNonStriker.setImageResource(R.color.orange_dark);
            btnHighlightStriker.setImageResource(R.color.white_20_opacity);
            tvNonStrikerName.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
            tvStrikerName.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Only one layout is hidden per call. The branch for a null batsmanA never checks
        // batsmanB, and a hidden layout becomes visible again only once both batsmen are set.
        if (scoringRuleData.batsmanA == null) {
            layPlayerA.setVisibility(View.INVISIBLE);
        } else if (scoringRuleData.batsmanB == null) {
            layPlayerB.setVisibility(View.INVISIBLE);
        } else {
            layPlayerA.setVisibility(View.VISIBLE);
            layPlayerB.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs at the end of an over. Only a six-ball over with no extra runs triggers a recount of
     * the bowler's maidens from the cache. The recount is then stored on the bowling row matched
     * by its id and inning.
     */
    public final void updateBowlerMaidens() {
        if (MatchScoreCardActivity.currentBowler == null)
            return;

        NorviRex.getInstance();
        EndOverSummary endOverSummary = NorviRex.cacheManager.getOverSummary(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), currentBowler.getPkPlayerId(), currentBall.getCurrentOver(), battingMatchScore.getInning());

        // A six-ball over with no extras may be a maiden; recount and store the bowler's maidens
        if (endOverSummary != null && (endOverSummary.getBalls() == 6 && endOverSummary.getExtraTypeRuns() == 0)) {
            NorviRex.getInstance();
            int totalMaidens = NorviRex.cacheManager.countMaidens(battingMatchScore.getFkTeamId(), currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkPlayerId(), battingMatchScore.getInning());
            currentBowler.getBowlingInfo().setMaidens(totalMaidens);
            NorviRex.getInstance();
            NorviRex.cacheManager.updateRecords(MatchPlayerBowlTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValuesMaidenUpdate(),
                    MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + "==" + "'" + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "' And " + MatchPlayerBowlTable.INNING + "==" + "'" + currentBowler.getBowlingInfo().getInning() + "'", null);
        }
    }

    /**
     * Lists the out types treated as wickets here, compared without case. Null returns false.
     */
    public final boolean isWicketOutType(String outType) {
        return (outType != null && (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("caught_and_bowled")
                || outType.equalsIgnoreCase("caught_out") || outType.equalsIgnoreCase("caught_out_by_sub")
                || outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub")
                || outType.equalsIgnoreCase("retired_out") || outType.equalsIgnoreCase("obstructing_the_field")));
    }

    /**
     * Any running sync service is stopped before a new one starts, so each sync uses the latest
     * bundle. is_over_complete takes bowlerSelectionMode, which is cleared from 1 to 0 after the
     * request so the same over is not reported twice.
     */
    public final void startSyncService(boolean isLeavingScoring, int actionType, boolean isInningEnd) {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", currentMatch.getPkMatchId());
        bundle.putInt("teamId_A", battingMatchScore.getFkTeamId());
        bundle.putInt("teamId_B", bowlingMatchScore.getFkTeamId());
        bundle.putInt("is_match_end", actionType);
        bundle.putInt("current_inning", currentMatch.getCurrentInning());
        bundle.putBoolean("leave_scoring", isLeavingScoring);
        bundle.putBoolean("is_inning_end", isInningEnd);
        bundle.putInt("is_over_complete", bowlerSelectionMode);
        bundle.putInt("is_edit_score", currentOverIndex);
        // The target text shown on screen is sent as the match summary, so it must be current
        // before this call.
        bundle.putString("extra_match_summary", tvTarget.getText().toString());
        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());

        stopService(new Intent(this, SyncIntentService.class));
        Intent syncIntent = new Intent("android.intent.action.SYNC", null, this, SyncIntentService.class);
        syncIntent.putExtra("bundle", bundle);
        startService(syncIntent);

        if (bowlerSelectionMode == 1) {
            bowlerSelectionMode = 0;
        }
    }

    /**
     * Re-titles a menu item in the semibold asset font. If the font fails to load, the item keeps
     * its plain title instead of crashing the menu setup.
     */
    public final void applyMenuItemFont(MenuItem menuItem) {
        try {
            SpannableString s = new SpannableString(menuItem.getTitle());
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_semibold));
            s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the bowler against bowling type ids 1, 4, 13 and 14. currentBowler must not be null.
     */
    public final boolean isSpinBowler() {
        return currentBowler.getFkBowlingTypeId() == 1 || currentBowler.getFkBowlingTypeId() == 4 || currentBowler.getFkBowlingTypeId() == 13 || currentBowler.getFkBowlingTypeId() == 14;
    }

    /**
     * Asks the server to hand scoring to nextBowler's player id. It does nothing unless both the
     * match and nextBowler are set.
     */
    public final void requestScoringTokenTransfer() {
        if (currentMatch != null && nextBowler != null) {
            JsonObject request = new JsonObject();
            request.addProperty("match_id", currentMatch.getPkMatchId());
            request.addProperty("to_player_id", nextBowler.getPkPlayerId());
            Logger.log("request " + request.toString());
            Dialog requestTokenDialog = AppUtils.showProgressDialog(this, true);
            ApiClient.request("generateScoringToken", NorviRex.apiService.generateScoringToken(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
                @Override
                public void onResponse(ErrorResponse errResponse, BaseResponse response) {
                    if (errResponse != null) {
                        AppUtils.dismissProgressDialog(requestTokenDialog);
                        Logger.log("generateScoringToken err " + errResponse);
                        AppUtils.showToast(MatchScoreCardActivity.this, errResponse.getMessage(), AppUtils.TOAST_ERROR, false);
                    } else {
                        // The progress dialog is dismissed on both paths before the response is
                        // read, so a parse failure does not leave it showing.
                        AppUtils.dismissProgressDialog(requestTokenDialog);
                        JsonObject jsonObject = (JsonObject) response.getData();
                        Logger.log("generateScoringToken jsonObject " + jsonObject.toString());
                        JSONObject object = null;
                        try {
                            object = new JSONObject(jsonObject.toString());
                            AppUtils.showToast(MatchScoreCardActivity.this, object.optString("message"), AppUtils.TOAST_SUCCESS, false);
                            // On success the activity closes with RESULT_OK, and the audit event
                            // is logged after finish().
                            setResult(Activity.RESULT_OK);
                            finish();
                            logAuditEvent("leave_scoring_sync_success_change_scorer");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * A chosen match event pauses the match and is logged with the event name as a suffix.
     */
    @Override
    public void onEventSelected(String event, String description) {
        requestMatchPause(event, description);
        logAuditEvent("set_match_event_of_" + event);
    }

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
                        AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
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
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), AppUtils.TOAST_INFO, true);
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
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), AppUtils.TOAST_INFO, true);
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
        if ((NorviRex.getInstance().cacheManager.getRemainingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) -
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
            Logger.debug("BEFORE UNDO BALL " + currentBallInOver);
            Logger.debug("BEFORE UNDO OVER " + currentOver);

            scoringEngine.restoreUndo(currentBall.getBall(), scoringRuleData);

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

            setBallAndOverFromUndo();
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
            Logger.debug("AFTER UNDO BALL " + currentBallInOver);
            Logger.debug("AFTER UNDO OVER " + currentOver);
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.undo_mesg), AppUtils.TOAST_ERROR, false);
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

        TextView tvTitle = dialogView.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvMessage1 = dialogView.findViewById(R.id.tvMessage1);
        TextView tvMessage2 = dialogView.findViewById(R.id.tvMessage2);
        EditText edtReason = (com.norvirex.android.view.EditText) dialogView.findViewById(R.id.edtReason);

        CheckBox cbMatchDrawn = (com.norvirex.android.view.CheckBox) dialogView.findViewById(R.id.cbMatchDrawn);
        edtReason.setVisibility(View.GONE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.GONE);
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

        ImageView imgPlayer1 = viewBatsman1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgPlayer2 = viewBatsman2.findViewById(com.norvirex.cau.R.id.imgPlayer);

        TextView tvPlayer1Name = viewBatsman1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvPlayer2Name = viewBatsman2.findViewById(com.norvirex.cau.R.id.tvPlayerName);

        tvPlayer1Name.setText(teamA.getName());
        tvPlayer2Name.setText(teamB.getName());

        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), imgPlayer1, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), imgPlayer2, false, false, -1, false, null, "m", "team_logo/");

        com.norvirex.android.view.Button btnNegative = dialogView.findViewById(com.norvirex.cau.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        com.norvirex.android.view.Button btnPositive = dialogView.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (getNextBattingScore(MatchScoreCardActivity.this) != null) {
                    // If the same team bats again, the next inning starts with 0 and trailBy and
                    // the flag true. Otherwise it gets trailBy and leadBy and the flag false.
                    if (battingMatchScore.getFkTeamId() == getNextBattingScore(MatchScoreCardActivity.this).getFkTeamId()) {
                        createNewInnings(0, battingMatchScore.getTrailBy(), true);
                    } else {
                        createNewInnings(battingMatchScore.getTrailBy(), battingMatchScore.getLeadBy(), false);
                    }
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_next_bat_team), AppUtils.TOAST_ERROR, false);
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
            NorviRex.getInstance().cacheManager.removeEmptyBowlInfo(currentBowler.getBowlingInfo().getFkMatchId(),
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

            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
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

    public final void showStrikeChangeDialog(int swap) {

        // A strike change needs both batsmen. Otherwise a toast is shown and no dialog opens.
        if (strikerPlayer == null || nonStrikerPlayer == null) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.err_msg_strike_change), AppUtils.TOAST_ERROR, true);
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
                        updateStrikeAndRefresh();
                    } else if (swap == 2) {
                        nonStrikerPlayer.getBattingInfo().setStriker();
                        strikerPlayer.getBattingInfo().setNonStriker();
                        updateStrikeAndRefresh();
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
        ApiClient.enqueue("update_match_over", NorviRex.apiService.updateMatchOver(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), updateMatchOversRequest),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        // The progress dialog is dismissed on both the error path and the success
                        // path.
                        if (errorResponse != null) {
                            AppUtils.dismissProgressDialog(progressDialog);
                            Logger.debug("err " + errorResponse);
                            AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), AppUtils.TOAST_ERROR, false);

                        } else {
                            AppUtils.dismissProgressDialog(progressDialog);
                            // The success data is assumed to be a JsonObject. Its "message" field
                            // is shown, or an empty string if it is missing.
                            JsonObject jsonObject = (JsonObject) baseResponse.getData();
                            Logger.debug("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject jsonObjectResult = new JSONObject(jsonObject.toString());
                                AppUtils.showToast(MatchScoreCardActivity.this, jsonObjectResult.optString("message"), AppUtils.TOAST_SUCCESS, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch logs to analytics inside its own try/catch, so an analytics failure can
        // never stop the menu action itself. Most branches also write a separate audit event.
        if (id == R.id.navCamera) {

            logAuditEvent("menu_camera");

            try {
                AnalyticsHelper.getInstance(this).logEvent("scoring_menu_camera");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Camera capture goes through the media uploader. If none is attached, the item does
            // nothing and shows no message.
            if (activeResultHandler != null) {
                if (AppUtils.isNetworkAvailable(this)) {
                    activeResultHandler.showCameraChooser();
                } else {
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
                }
            }

        } else if (id == R.id.navScoreBoard) {

            try {
                AnalyticsHelper.getInstance(this).logEvent("scoring_menu_fullscoreboard");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_score_board");
            openScoreBoard();

        } else if (id == R.id.navChangeMaxOvers) {
            NorviRex.getInstance();
            // The maximum overs may only be changed when no scored data is still waiting to sync
            // for the bowling side. Changing overs with pending balls is blocked with a toast.
            if (NorviRex.cacheManager.getPendingScoreData(bowlingMatchScore).equalsIgnoreCase("")) {
                logAuditEvent("menu_change_max_over");
                FragmentManager fm = getSupportFragmentManager();
                ChangeMaxOverFragment changeMaxOverFragment = ChangeMaxOverFragment.newInstance();
                Bundle args = new Bundle();
                // Before the first ball, overs completed is sent as 0. For example, after 7 overs
                // with 20-over settings, the dialog gets over_completed=7 and match_overs=20.
                int overPlayed = 0;
                if (currentBall != null) {
                    overPlayed = currentBall.getCurrentOver();
                }

                args.putInt("over_completed", overPlayed);
                // getOvers() is a String. A non-numeric value throws NumberFormatException here,
                // and the same applies in the power-play branch.
                args.putInt("match_overs", Integer.parseInt(currentMatch.getOvers()));
                changeMaxOverFragment.setArguments(args);
                changeMaxOverFragment.setCancelable(false);
                changeMaxOverFragment.show(fm, "fragment_alert");
            } else {
                AppUtils.showToast(this, getString(R.string.max_over_change_validation_msg), AppUtils.TOAST_ERROR, false);
            }
        } else if (id == R.id.navReplaceBowler) {
            try {
                AnalyticsHelper.getInstance(this).logEvent("scoring_menu_replace_bowler");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When no bowler is set, normal bowler selection runs instead of a replacement, and
            // nothing is marked in the cache.
            if (currentBowler == null) {
                openBowlerSelection();
            } else {

                logAuditEvent("menu_replace_bowler");

                NorviRex.getInstance();
                // The cache records the replacement against the bowler's match, team and current
                // inning before the picker opens. This happens even if the picker is later
                // cancelled.
                NorviRex.cacheManager.removeEmptyBowlInfo(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch
                        .getCurrentInning());
                // Tells the result handling that a new bowler must be chosen before scoring
                // continues.
                isBowlerChangeNeeded = true;

                Intent intent = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
                intent.putExtra("select_bowler", "ReplaceBowler");
                intent.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                intent.putExtra("teamId", bowlingMatchScore.getFkTeamId());
                // currentBowler is already known to be non-null in this branch, so the 0 fallback
                // never applies here.
                intent.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
                intent.putExtra("next_over", battingMatchScore.getOversPlayed());
                intent.putExtra("match_id", bowlingMatchScore.getFkMatchId());
                intent.putExtra("bat_match_detail", battingMatchScore);
                intent.putExtra("match", currentMatch);
                intent.putExtra("current_inning", currentMatch.getCurrentInning());

                // Request code 4 identifies a bowler replacement. pendingRequestCode mirrors it so
                // the result can be matched later.
                startActivityForResult(intent, 4);
                pendingRequestCode = 4;
            }

        } else if (id == R.id.navChangeKeeper) {

            try {
                AnalyticsHelper.getInstance(this).logEvent("scoring_menu_change_keeper");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_change_keeper");

            Intent intent = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
            // The same picker screen is reused for the keeper, with a mode string instead of a
            // bowler mode. Request code 8 tells its result apart.
            intent.putExtra("select_bowler", "Change Keeper");
            intent.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
            intent.putExtra("teamId", bowlingMatchScore.getFkTeamId());
            intent.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
            intent.putExtra("next_over", battingMatchScore.getOversPlayed());
            intent.putExtra("match_id", bowlingMatchScore.getFkMatchId());
            intent.putExtra("bat_match_detail", battingMatchScore);
            intent.putExtra("match", currentMatch);
            intent.putExtra("current_inning", currentMatch.getCurrentInning());

            startActivityForResult(intent, 8);
            pendingRequestCode = 8;

        } else if (id == R.id.navReplaceBatsMan) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_replace_batsman");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If rule data has already fixed batsmanA or batsmanB, the user must confirm through a
            // dialog. Only when both are null does the flow go straight to picking the outgoing
            // batsman.
            if (scoringRuleData.batsmanA == null && scoringRuleData.batsmanB == null) {

                logAuditEvent("menu_replace_batsman");

                openOutBatsmanSelection();
            } else {
                showReplaceBatsmanDialog();
            }
        } else if (id == R.id.navRetiredHurt) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_retired_hurt");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_retired_hurt");

            // The flag must be set before the Out button is triggered, so the out flow sees this
            // as retired hurt and not a normal dismissal.
            isBatsmanRetiredHurt = true;
            btnOut.callOnClick();
        } else if (id == R.id.navTakeMediaOftheMatch) {

            Intent intent = new Intent(this, ShareMediaActivity.class);
            intent.putExtra("FromShare", true);
            intent.putExtra("match_id", bowlingMatchScore.getFkMatchId());
            // Request code 100 is public so that other classes can recognise the
            // media-of-the-match result.
            startActivityForResult(intent, REQUEST_CODE_TAKE_MEDIA_OF_THE_MATCH);
            pendingRequestCode = REQUEST_CODE_TAKE_MEDIA_OF_THE_MATCH;

        } else if (id == R.id.navShareScore) {

            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {

                logAuditEvent("menu_share_score");
                // Sharing the score starts a match sync first. Without a network it only shows a
                // toast.
                retryMatchSync();

            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
            }

        } else if (id == R.id.navEndInnings) {

            // An inning value of 1 takes the limited-overs end-innings dialog. Any other value is
            // handled as a multi-innings match, where the innings is declared instead.
            if (currentMatch.getInning() == 1) {
                logAuditEvent("menu_end_inning_one_day");
                FragmentManager fm = getSupportFragmentManager();
                EndInningDialogFragment endInningDialogFragment = EndInningDialogFragment.newInstance("End Innings");
                Bundle args = new Bundle();
                args.putParcelable("bat_match_detail", battingMatchScore);
                args.putParcelable("match", currentMatch);
                endInningDialogFragment.setArguments(args);
                // Non-cancelable, so the scorer has to answer the end-innings dialog explicitly
                // and cannot dismiss it by tapping outside or pressing back.
                endInningDialogFragment.setCancelable(false);
                endInningDialogFragment.show(fm, "fragment_alert");
            } else {
                logAuditEvent("menu_end_inning_test");
                showDeclareInningDialog();
            }

        } else if (id == R.id.navEvent) {
            try {
                AnalyticsHelper.getInstance(this).logEvent("scoring_menu_interval");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AppUtils.isNetworkAvailable(this)) {

                logAuditEvent("menu_match_event");

                FragmentManager fm = getSupportFragmentManager();
                MatchEventDialogFragment matchEventDialogFragment = MatchEventDialogFragment.newInstance();
                matchEventDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                Bundle args = new Bundle();
                args.putParcelable("bat_match_detail", battingMatchScore);
                args.putParcelable("match", currentMatch);
                matchEventDialogFragment.setArguments(args);
                matchEventDialogFragment.setCancelable(false);
                matchEventDialogFragment.show(fm, "fragment_alert");
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
            }

        } else if (id == R.id.navEndMatch) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_end_match");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_end_match");

            showEndMatchDialog();

        } else if (id == R.id.navPenaltyRuns) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_penalty_run");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_penalty_run");

            Intent intent = new Intent(this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchScore);
            intent.putExtra("bowl_match_detail", bowlingMatchScore);
            intent.putExtra("match", currentMatch);
            intent.putExtra("extra_is_bonus", false);

            // Penalty and bonus runs share one screen and request code 21. Only the extra_is_bonus
            // flag separates them, so result handling cannot tell them apart by request code.
            startActivityForResult(intent, 21);
            pendingRequestCode = 21;

        } else if (id == R.id.navBonusRuns) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_bonus_run");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The bonus branch writes the same audit tag as penalty runs, so audit logs do not
            // distinguish the two.
            logAuditEvent("menu_penalty_run");

            Intent intent = new Intent(this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchScore);
            intent.putExtra("bowl_match_detail", bowlingMatchScore);
            intent.putExtra("match", currentMatch);
            intent.putExtra("extra_is_bonus", true);

            startActivityForResult(intent, 21);
            pendingRequestCode = 21;

        } else if (id == R.id.navShareApp) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_share_app");
            } catch (Exception e) {
                e.printStackTrace();
            }

            ShareBottomSheetFragment mBottomSheetDialogFragment = ShareBottomSheetFragment.newInstance(null);
            Bundle args = new Bundle();
            args.putString("extra_share_type", "text/plain");
            args.putString("dialog_title", "Share via");
            args.putString(EXTRA_SHARE_TEXT, getString(R.string.share_app_text));
            args.putBoolean("extra_is_share", true);
            args.putString("extra_share_content_type", "App share");
            args.putString("extra_share_content_name", getString(R.string.app_name));
            mBottomSheetDialogFragment.setArguments(args);
            mBottomSheetDialogFragment.show(getSupportFragmentManager(), mBottomSheetDialogFragment.getTag());
        } else if (id == R.id.navHelp) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_help");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing this preference flag before showing the help makes the scoring help appear
            // again on request.
            PreferenceStore.getInstance(this, PrefKeys.PREFS_NAME).putBoolean(PrefKeys.KEY_SCORING_HELP, false);
            showScoringHelp();
        } else if (id == R.id.navSettings) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_match_settings");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_match_settings");

            MatchSettingsDialog matchSettingDialogFragment = MatchSettingsDialog.newInstance(currentMatch.getPkMatchId());
            matchSettingDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            matchSettingDialogFragment.setCancelable(false);
            matchSettingDialogFragment.show(getSupportFragmentManager(), getString(R.string.mnu_match_settings));
        } else if (id == R.id.navOfficials) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_match_officials");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {

                logAuditEvent("menu_match_officials");

                Intent intent = new Intent(this, MatchOfficialSelectionActivity.class);
                intent.putExtra("match_id", currentMatch.getPkMatchId());
                intent.putExtra("extra_ground_id", currentMatch.getFkGroundId());
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
            }

        } else if (id == R.id.navMatchNotes) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_match_notes");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_match_note");

            FragmentManager fm = getSupportFragmentManager();
            MatchNotesDialogFragment matchNotesDialogFragment = MatchNotesDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle args = new Bundle();
            args.putParcelable("bat_match_detail", battingMatchScore);
            args.putParcelable("bowl_match_detail", bowlingMatchScore);
            args.putParcelable("match", currentMatch);
            matchNotesDialogFragment.setArguments(args);
            matchNotesDialogFragment.setCancelable(false);
            matchNotesDialogFragment.show(fm, "fragment_alert");
        } else if (id == R.id.navDLMethod) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_DLS");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_dls_method");

            FragmentManager fm = getSupportFragmentManager();
            DLMethodDialogFragment dlMethodDialogFragment = DLMethodDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle args = new Bundle();
            args.putParcelable("bat_match_detail", battingMatchScore);
            args.putParcelable("bowl_match_detail", bowlingMatchScore);
            args.putParcelable("match", currentMatch);
            args.putParcelable("team_A", teamA);
            args.putParcelable("team_B", teamB);
            dlMethodDialogFragment.setArguments(args);
            dlMethodDialogFragment.setCancelable(false);
            dlMethodDialogFragment.show(fm, "fragment_alert");
        } else if (id == R.id.navModifySquad) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_change_squad");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {

                logAuditEvent("menu_change_squad");

                Intent i = new Intent(MatchScoreCardActivity.this, MatchTeamActivity.class);
                i.putExtra("matchId", currentMatch.getPkMatchId());
                i.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchScore));
                i.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                i.putExtra("team_A", battingMatchScore.getFkTeamId());
                i.putExtra("team_B", bowlingMatchScore.getFkTeamId());
                i.putExtra("change_playing_squad", true);
                startActivity(i);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
            }

        } else if (id == R.id.navDroppedCatch) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_drop_catch");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A dropped catch can only be recorded on a ball with extra type 0 or 5. The dismiss
            // type must also be one of the listed ids, and types 3 and 17 additionally need an
            // extra type other than 1. Because extra type is already limited to 0 or 5, those "!=
            // 1" conditions always hold. Any other ball only gets a warning toast.
            if (currentBall != null && (currentBall.getFkExtraTypeId() == 0 || currentBall.getFkExtraTypeId() == 5) && (currentBall
                    .getFkDismissTypeID() == 0 ||
                    (currentBall.getFkDismissTypeID() == 3 && currentBall.getFkExtraTypeId() != 1)
                    || currentBall.getFkDismissTypeID() == 6 || (currentBall
                    .getFkDismissTypeID() == 17 && currentBall.getFkExtraTypeId() != 1) || currentBall
                    .getFkDismissTypeID() == 18)) {

                showFilterDialog(getString(R.string.select_feieder_for_drop_catch), "dropped_catch");
            } else {
                // The brilliant-catch warning text is reused here and by the runs-saved check.
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), AppUtils.TOAST_INFO, true);
            }
        } else if (id == R.id.navRunsSavedMissed) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_save_miss_run");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs saved or missed is allowed only when the current ball's dismiss type is one of
            // the ids listed here, with no condition on extras.
            if (currentBall != null && (currentBall.getFkDismissTypeID() == 0 || currentBall.getFkDismissTypeID() == 2 || currentBall
                    .getFkDismissTypeID
                            () == 4
                    || currentBall.getFkDismissTypeID() == 6 || currentBall.getFkDismissTypeID() == 11 || currentBall.getFkDismissTypeID() == 16
                    || currentBall
                    .getFkDismissTypeID() == 18 || currentBall.getFkDismissTypeID() == 19)) {

                showFilterDialog(getString(R.string.runs_saved_missed), "runs_saved_missed");
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), AppUtils.TOAST_INFO, true);
            }

        } else if (id == R.id.navBrilliantCatch) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_brilliant_catch");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A brilliant catch is recorded only for these dismiss types. It is stored against the
            // dismissed player's id in the ball's match, team and inning.
            if (currentBall != null && (currentBall.getFkDismissTypeID() == 2 || currentBall.getFkDismissTypeID() == 4 || currentBall
                    .getFkDismissTypeID()
                    == 10 || currentBall.getFkDismissTypeID() == 16 || currentBall.getFkDismissTypeID() == 19)) {

                NorviRex.getInstance();
                NorviRex.cacheManager.setBrilliantCatch(currentBall.getFkMatchId(), currentBall.getFkTeamId(), currentBall.getInning(), currentBall
                        .getFkDismissPlayerID());

            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), AppUtils.TOAST_INFO, true);
            }
        } else if (id == R.id.navChangeScorer) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_change_scorer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showChangeScorerDialog(getString(R.string.change_scorer));
        } else if (id == R.id.navEditScore) {
            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_edit_score");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                // Live score editing needs at least one scored ball and a network connection. The
                // target text is passed along so the editor can show the current result line.
                if (currentBall != null) {

                    logAuditEvent("menu_edit_live_score");

                    Intent i = new Intent(MatchScoreCardActivity.this, ScoreboardEditActivityKt.class);
                    i.putExtra("match_id", currentMatch.getPkMatchId());
                    i.putExtra("match_inning", currentMatch.getInning());
                    i.putExtra("extra_is_live", true);
                    i.putExtra("extra_match_result", tvTarget.getText().toString());
                    i.putExtra("team_A", currentMatch.getTeamAName());
                    i.putExtra("team_B", currentMatch.getTeamBName());
                    i.putExtra("teamId_A", currentMatch.getFkATeamID());
                    i.putExtra("teamId_B", currentMatch.getFkBTeamID());
                    i.putExtra("current_inning", currentMatch.getCurrentInning());
                    // Request code 20 marks the score-editor result.
                    startActivityForResult(i, 20);
                    pendingRequestCode = 20;
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.start_scoring_first), AppUtils.TOAST_INFO, true);
                }
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
            }

        } else if (id == R.id.navPowerPlay) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_power_play");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {

                logAuditEvent("menu_power_play");

                Intent i = new Intent(MatchScoreCardActivity.this, PowerPlaySelectionActivity.class);
                i.putExtra("match_id", currentMatch.getPkMatchId());
                i.putExtra("teamId", battingMatchScore.getFkTeamId());
                i.putExtra("current_inning", currentMatch.getCurrentInning());
                i.putExtra("match_overs", Integer.parseInt(currentMatch.getOvers()));
                startActivity(i);
                AppUtils.applyTransition(MatchScoreCardActivity.this, true);
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
            }
        } else if (id == R.id.navForceEndOver) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_force_end_over");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nothing happens unless the alert's action button is pressed. Cancelling or
            // dismissing leaves the over unchanged.
            View.OnClickListener forceEndOverOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                        completeOver();
                    }
                }
            };

            AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_fore_end_over), getString(R.string.alert_msg_confirmed_force_end_over), "", Boolean
                            .TRUE,
                    3, getString(R.string.btn_warning),
                    getString(R.string.btn_cancel), forceEndOverOnClick, false);
        } else if (id == R.id.navAddAnotherBall) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_add_another_ball");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same confirm-then-act pattern is used to add another ball to the current over.
            // The variable name is reused from the force-end branch.
            View.OnClickListener forceEndOverOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                        confirmAddAnotherBall(MatchScoreCardActivity.this);
                    }
                }
            };

            AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_add_another_ball), getString(R.string.alert_msg_confirmed_add_another_ball), "", Boolean
                            .TRUE,
                    3, getString(R.string.btn_warning),
                    getString(R.string.btn_cancel), forceEndOverOnClick, false);
        }

        // Runs after every item, including unknown ids, so the drawer is always closed and the
        // selection is reported as handled.
        drawer.closeDrawer(navigationView);
        return true;
    }

    public final void finishBall() {
        isOverCompleteShowing = false;
        // The bowler's maiden count is updated only when both a ball and a bowler exist.
        if (currentBall != null && currentBowler != null)
            updateBowlerMaidens();

        updateBatsmanBattingInfo();

        // The batting info is refreshed before checking whether the innings is complete. A
        // complete innings records an empty ball, and otherwise scoring continues.
        if (isInningsComplete()) {
            recordEmptyBall();
        } else {
            continueScoring();
        }
    }

    public final void openScoreBoard() {
        Intent intentScoreBoard = new Intent(MatchScoreCardActivity.this, ScoreBoardActivity.class);
        intentScoreBoard.putExtra("isLiveMatch", false);
        intentScoreBoard.putExtra("is_match_player", true);
        intentScoreBoard.putExtra("match", currentMatch);
        NorviRex.getInstance();
        intentScoreBoard.putExtra("groundName", NorviRex.cacheManager.getGroundName(currentMatch.getFkGroundId()));
        intentScoreBoard.putExtra("match_id", currentMatch.getPkMatchId());
        intentScoreBoard.putExtra("bat_match_detail", battingMatchScore);
        intentScoreBoard.putExtra("bowl_match_detail", bowlingMatchScore);
        // The team whose score is the bat-first team is always shown as team1/A, whichever side is
        // batting now, so the scoreboard keeps a fixed order.
        if (currentMatch.getFkBatFirstTeamID() == battingMatchScore.getFkTeamId()) {
            intentScoreBoard.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchScore));
            intentScoreBoard.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
            intentScoreBoard.putExtra("teamId_A", battingMatchScore.getFkTeamId());
            intentScoreBoard.putExtra("teamId_B", bowlingMatchScore.getFkTeamId());
            intentScoreBoard.putExtra("team_A_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
            intentScoreBoard.putExtra("team_B_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
        } else {
            intentScoreBoard.putExtra("team2", AppUtils.getTeamName(currentMatch, battingMatchScore));
            intentScoreBoard.putExtra("team1", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
            intentScoreBoard.putExtra("teamId_A", bowlingMatchScore.getFkTeamId());
            intentScoreBoard.putExtra("teamId_B", battingMatchScore.getFkTeamId());
            intentScoreBoard.putExtra("team_A_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
            intentScoreBoard.putExtra("team_B_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
        }
        startActivity(intentScoreBoard);
        AppUtils.applyTransition(this, true);
    }

    /**
     * this method update current ball and current over. plz check before changing ball and over variable
     */
    public final void advanceBall() {
        Logger.debug("updateOver BALL " + currentBallInOver);
        currentBallInOver = currentBallInOver + 1;
        // currentBallInOver is the ball number within the over and currentOver is 1-based. Once the
        // end-over prompt has been shown, the ball count is no longer wrapped here, so it can
        // climb past 5 until the over is closed elsewhere.
        if (!hasShownEndOver && currentBallInOver >= 6) {
            // Wrapping to 0 starts a new over. For example, with currentBallInOver at 5 and currentOver
            // at 3, the increment gives 6, so the state becomes ball 0 of over 4.
            currentBallInOver = 0;
            currentOver = currentOver + 1;
        }
        // The force-end-over menu is shown both right after a wrap (0) and while the count runs
        // past 5 without wrapping. Otherwise it stays hidden.
        if (currentBallInOver > 5 || currentBallInOver == 0) {
            setForceEndOverMenuVisible(true);
        } else {
            setForceEndOverMenuVisible(false);
        }

        Logger.debug("UPDATE BALL " + currentBallInOver);
        Logger.debug("UPDATE OVER " + currentOver);
    }

    public void btnRunClick(View v) {

        // Prevent rapid double-taps within 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.wrong_click), AppUtils.TOAST_INFO, false);
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // The checks below run in a fixed order: first the out-batsman selection, then the bowler
        // selection, then the innings change, the over-complete guard, the innings end, and the
        // over-complete dialog. Only after all of these does the pressed button get scored.
        if (canEndInning()) {
            openOutBatsmanSelection();
            return;
        }
        if(currentBowler==null){
            openBowlerSelection();
            return;
        }
        Logger.debug("RUN CLICK BALL " + currentBallInOver);
        Logger.debug("RUN CLICK OVER " + currentOver);

        // currentBowler has already been checked for null above, so this branch is reached only if
        // that earlier check changes.
        if ((currentBowler == null && strikerPlayer == null && nonStrikerPlayer == null)) {

            if (progressDialog != null) {
                AppUtils.dismissDialog(progressDialog);
            }
            // The open partnership is closed and a sync is started before moving to the next
            // innings, so the finished innings is stored first.
            endPartnership(scoringRuleData.partnership);
            startSyncService(false, ballIndex, false);
            Intent intentStartInningActivity = new Intent(MatchScoreCardActivity.this, StartInningsActivity.class);
            intentStartInningActivity.putExtra("match", currentMatch);
            intentStartInningActivity.putExtra("bat_match_detail", battingMatchScore);
            intentStartInningActivity.putExtra("bowl_match_detail", bowlingMatchScore);
            intentStartInningActivity.putExtra("team_A", teamA);
            intentStartInningActivity.putExtra("team_B", teamB);
            intentStartInningActivity.putExtra("FromStartMatch", true);
            intentStartInningActivity.putExtra("extra_change_inning", true);
            intentStartInningActivity.putExtra("match_sync_ball", matchSyncBall);
            intentStartInningActivity.putExtra("extra_five_seven_ball", fiveSevenBall);
            intentStartInningActivity.putExtra("is_live_match_edit_score", liveMatchEditScore);
            intentStartInningActivity.putExtra("extra_is_video_analyst", isVideoAnalyst);
            intentStartInningActivity.putExtra("extra_is_live_streaming",isLiveStreaming);
            // After the first innings, StartInningsActivity returns a result (request 22) and this
            // screen stays open. In later innings this screen finishes once the next one starts.
            if (currentMatch.getInning() == 1) {
                intentStartInningActivity.putExtra("extra_change_inning_from_scoring", true);
                startActivityForResult(intentStartInningActivity, REQUEST_CODE_CHANGE_INNING);
                pendingRequestCode = REQUEST_CODE_CHANGE_INNING;
            } else {
                startActivity(intentStartInningActivity);
                finish();
            }
            return;
        } else if (isOverCompleteShowing) {
            return;
        } else if (shouldEndInning() && (!isOverLimitReached() || !hasShownEndOver)) {
            isBallPending = false;
            finishBall();
            return;
        } else {
            // The over-complete dialog is considered only when the previous ball was a counted
            // legal delivery, was not an extra under the scoring rule, and was not a dot ball.
            if (ballTypeTexts.size() > 0 && scoringRule != null && !scoringRule.isExtra() && currentBall != null && currentBall.getIsCountBall() == 1
                    && !currentBall.getBallType().equalsIgnoreCase("dot_ball")) {
                // The overs played must be whole, for example "3", "0" or "3.0", meaning the last
                // ball closed an over. If it were "3.2", the over would still be in progress.
                if (!battingMatchScore.getOversPlayed().contains(".") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0") ||
                        (battingMatchScore.getOversPlayed().contains(".") && battingMatchScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                    // Once the end-over prompt has been shown, only the end-over/innings button
                    // can bring the dialog up again.
                    if (!hasShownEndOver || v.getId() == R.id.btnEndOverInning) {
                        // currentBallInOver has already been advanced past the ball just bowled, so the
                        // number of that ball is passed in.
                        if (showOverCompleteDialog(currentBallInOver - 1)) {
                            return;
                        }
                    }
                }
            } else if (ballTypeTexts.size() > 0 && scoringRule == null && currentBall != null && currentBall.getIsCountBall() == 1 && !currentBall.getBallType().equalsIgnoreCase("dot_ball")) {
                if (!battingMatchScore.getOversPlayed().contains(".") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0") ||
                        (battingMatchScore.getOversPlayed().contains(".") && battingMatchScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                    if (!hasShownEndOver || v.getId() == R.id.btnEndOverInning) {
                        if (showOverCompleteDialog(currentBallInOver - 1)) {
                            return;
                        }
                    }
                }

            }
        }

        Intent intentWagonWheel = null;
        int run = -1;
        int iD = v.getId();
        // The previous ball is kept so it can be referred to after this ball is recorded.
        previousBallStatistics = null;

        if (currentBall != null)
            previousBallStatistics = currentBall;

        // The bowler is kept for undo only if none has been stored yet, so an earlier value is not
        // overwritten.
        if (undoRuleData.bowler == null)
            undoRuleData.bowler = currentBowler;

        switch (iD) {
            case R.id.layFour:
            case R.id.btnFour:
                run = 4;
                break;
            case R.id.laySix:
            case R.id.btnSix:
                run = 6;
                break;
            case R.id.btnZero:
                run = 0;
                break;
            case R.id.btnOne:
                run = 1;
                break;
            case R.id.btnTwo:
                run = 2;
                break;
            case R.id.btnThree:
                run = 3;
                break;
            case R.id.btnBYE:

                // The undo state is captured before the extra-run dialog opens, so that cancelling
                // or undoing can restore the state from before the ball.
                recordUndoState();
                NorviRex.getInstance();

                PlayingSquad playingSquad = NorviRex.cacheManager.getPlayingSquad(scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.match.getPkMatchId());
                DialogFragment newFragment = RunInputDialog.newInstance("run_type_BYE", playingSquad != null ? playingSquad.getPlayerName() : "", currentMatch.getPkMatchId());
                newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                newFragment.setCancelable(false);
                newFragment.show(getSupportFragmentManager(), "run_type_BYE");
                break;
            case R.id.btnOut:
                Intent intentOutHow = new Intent(MatchScoreCardActivity.this, OutHowActivity.class);
                intentOutHow.putExtra("team_name", AppUtils.getTeamName(currentMatch, battingMatchScore));
                // The player passed as striker is taken from the isStriker flag, not from which
                // field holds the player.
                intentOutHow.putExtra("striker", strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer : nonStrikerPlayer);
                intentOutHow.putExtra("non_striker", strikerPlayer.getBattingInfo().isStriker() ? nonStrikerPlayer : strikerPlayer);
                intentOutHow.putExtra("select_bowler", currentBowler);
                intentOutHow.putExtra("extra_is_retired_hurt", isBatsmanRetiredHurt);
                Logger.info("btnOut bowler" , "="+currentBowler.getName());
                intentOutHow.putExtra("bat_match_detail", battingMatchScore);
                intentOutHow.putExtra("bowl_match_detail", bowlingMatchScore);
                intentOutHow.putExtra("match", currentMatch);
                startActivityForResult(intentOutHow, 99);
                pendingRequestCode = 99;
                break;

            case R.id.btnLB:
                recordUndoState();
                DialogFragment legByeDialog = RunInputDialog.newInstance("run_type_LBW", "", currentMatch.getPkMatchId());
                legByeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                legByeDialog.setCancelable(false);
                legByeDialog.show(getSupportFragmentManager(), "run_type_LBW");
                break;

            case com.norvirex.cau.R.id.btnNoBall:
                recordUndoState();
                DialogFragment noBallDialog = RunInputDialog.newInstance("run_type_NB", "", currentMatch.getPkMatchId());
                noBallDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                noBallDialog.setCancelable(false);
                noBallDialog.show(getSupportFragmentManager(), "run_type_NB");
                break;

            case R.id.btnWide:
                recordUndoState();

                // The type string has a trailing space, and the same string is used as the
                // fragment tag. Both must stay identical wherever the dialog is looked up.
                DialogFragment wideDialog = RunInputDialog.newInstance("run_type_WIDE ", "", currentMatch.getPkMatchId());
                wideDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                wideDialog.setCancelable(false);
                wideDialog.show(getSupportFragmentManager(), "run_type_WIDE ");
                break;
            case R.id.btnFiveOrSeven:
                recordUndoState();
                DialogFragment fiveOrSevenDialog = RunInputDialog.newInstance("run_type_FIVEORSEVEN", "", currentMatch.getPkMatchId());
                fiveOrSevenDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                fiveOrSevenDialog.setCancelable(false);
                fiveOrSevenDialog.show(getSupportFragmentManager(), "run_type_FIVEORSEVEN");
                break;
            default:
                break;
        }

        // Only run buttons go on to the wagon wheel
        if (run != -1) {
            String runKey = getRunButtonKey(run);
            logAuditEvent(runKey);

            // Open the wagon wheel screen for the shot
            intentWagonWheel = new Intent(MatchScoreCardActivity.this, WagonWheelActivityKt.class);
            intentWagonWheel.putExtra("extra_view_id", iD);
            intentWagonWheel.putExtra("match_id", currentMatch.getPkMatchId());
            intentWagonWheel.putExtra("striker", strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer : nonStrikerPlayer);
            intentWagonWheel.putExtra("extra_wagon_run", String.valueOf(run));
            // Any run above 3 counts as a boundary here, so both 4 and 6 qualify.
            intentWagonWheel.putExtra("wagon_is_boundary", (run > 3));
            intentWagonWheel.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
            intentWagonWheel.putExtra("teamId", bowlingMatchScore.getFkTeamId());
            intentWagonWheel.putExtra("bowler_id", 0);
            intentWagonWheel.putExtra("bowler_id_previous", previousBowlerId);
            intentWagonWheel.putExtra("select_bowler", "Drop catch player select");
            intentWagonWheel.putExtra("next_over", battingMatchScore.getOversPlayed());
            intentWagonWheel.putExtra("bat_match_detail", battingMatchScore);
            intentWagonWheel.putExtra("match", currentMatch);
            intentWagonWheel.putExtra("current_inning", currentMatch.getCurrentInning());

            // The wagon wheel preferences are stored per match and default to on. Dot balls use
            // their own key, other runs use a general key, and boundaries have a separate fallback
            // key.
            if (run == 0 && PreferenceStore.getInstance(this, PrefKeys.PREF_FILE_NAME).getBoolean("waagon_eneble_dot_ball-" + currentMatch.getPkMatchId(), true)) {
                startActivityForResult(intentWagonWheel, 10);
                pendingRequestCode = 10;
            } else if (run != 0 && PreferenceStore.getInstance(this, PrefKeys.PREF_FILE_NAME).getBoolean("waagon_eneble-" + currentMatch.getPkMatchId(), true)) {
                startActivityForResult(intentWagonWheel, 10);
                pendingRequestCode = 10;
            } else if (PreferenceStore.getInstance(this, PrefKeys.PREF_FILE_NAME).getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true) && run > 3) {
                startActivityForResult(intentWagonWheel, 10);
                pendingRequestCode = 10;
            } else
                handleScoringIntent(intentWagonWheel);
        }

        if (battingMatchScore != null) {
            // An extra sync is started at the very beginning of an innings ("0.0" or "0.1"), so
            // the server sees the innings start promptly.
            if (battingMatchScore.getOversPlayed().equalsIgnoreCase("0.1") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0.0"))
                startSyncService(false, ballIndex, false);
        }
    }

    public void btnShareClick(View v) {
        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            retryMatchSync();
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
        }
    }

    public void btnUndoClick(View v) {
        if (canEndInning()) {
            openOutBatsmanSelection();
            return;
        }
        if (currentBowler == null) {
            openBowlerSelection();
            return;
        }
        if ((currentBowler == null && strikerPlayer == null && nonStrikerPlayer == null)) {
            if (progressDialog != null) {
                AppUtils.dismissDialog(progressDialog);
            }
            endPartnership(scoringRuleData.partnership);
            startSyncService(false, ballIndex, false);
            Intent intentStartInningActivity = new Intent(MatchScoreCardActivity.this, StartInningsActivity.class);
            intentStartInningActivity.putExtra("match", currentMatch);
            intentStartInningActivity.putExtra("bat_match_detail", battingMatchScore);
            intentStartInningActivity.putExtra("bowl_match_detail", bowlingMatchScore);
            intentStartInningActivity.putExtra("team_A", teamA);
            intentStartInningActivity.putExtra("team_B", teamB);
            intentStartInningActivity.putExtra("FromStartMatch", true);
            intentStartInningActivity.putExtra("extra_change_inning", true);
            intentStartInningActivity.putExtra("match_sync_ball", matchSyncBall);
            intentStartInningActivity.putExtra("extra_five_seven_ball", fiveSevenBall);
            intentStartInningActivity.putExtra("is_live_match_edit_score", liveMatchEditScore);
            intentStartInningActivity.putExtra("extra_is_video_analyst", isVideoAnalyst);
            intentStartInningActivity.putExtra("extra_is_live_streaming", isLiveStreaming);
            if (currentMatch.getInning() == 1) {
                intentStartInningActivity.putExtra("extra_change_inning_from_scoring", true);
                startActivityForResult(intentStartInningActivity, REQUEST_CODE_CHANGE_INNING);
                pendingRequestCode = REQUEST_CODE_CHANGE_INNING;
            } else {
                startActivity(intentStartInningActivity);
                finish();
            }
            return;
        }
        Logger.info("resumeOver= " + oversPlayed);
        if (isMatchYetToStart()) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.undo_mesg), AppUtils.TOAST_ERROR, false);
            return;
        }

        // Undo is refused with the same message used before the match starts, unless isBallStale
        // allows it.
        if (!isBallStale()) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.undo_mesg), AppUtils.TOAST_ERROR, false);
            return;
        }

        View.OnClickListener confirmedUndoAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm action button performs the undo; cancel does nothing.
                if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                    undoLastBall();
                }
            }
        };

        AppUtils.showAlertDialog(this, getString(R.string.undo_title), getString(R.string.alert_msg_confirmed_undo), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), confirmedUndoAction, false);

    }

    /**
     * Shows the over complete dialog when the over has just finished.
     *
     * @param overFinishedBallnum ball number of the ball just bowled
     * @return true if the dialog was shown
     */
    public final boolean showOverCompleteDialog(int overFinishedBallnum) {
        Logger.debug(" CHECK OVER COMPLETE BALL >> " + overFinishedBallnum);
        Logger.debug(" CHECK OVER COMPLETE  OVER >> " + currentOver);
        // The && binds tighter than the ||, so hasShownEndOver alone is enough to show the dialog.
        // Otherwise the ball number must be 0 or 6, it must not be the first over, and no all-out
        // may be pending.
        if ((overFinishedBallnum == 0 || overFinishedBallnum == 6) && currentOver > 1 && !isAllOutPending || hasShownEndOver) {
            // This static flag makes btnRunClick return early until the dialog's choice (next over,
            // continue this over, settings) or finishBall clears it. Setting
            // it before the dialog is shown keeps further run taps from scoring balls while the
            // over is being closed.
            isOverCompleteShowing = true;
            updateBowlerMaidens();
            isEventPending = true;//mean alert is displaying
            // Mode 1 records that the next bowler is being chosen because an over has completed.
            bowlerSelectionMode = 1;
            DialogFragment newFragment = OverCompleteFragment.newInstance();
            newFragment.setCancelable(false);
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle args = new Bundle();
            args.putParcelable("bat_match_detail", battingMatchScore);
            args.putParcelable("bowl_match_detail", bowlingMatchScore);
            args.putParcelable("select_bowler", currentBowler);
            args.putParcelable("striker", strikerPlayer);
            args.putParcelable("non_striker", nonStrikerPlayer);
            args.putParcelable("extra_ball_statistics", currentBall);
            args.putParcelable("match", currentMatch);
            // The dialog gets the target line exactly as it currently appears on screen, not a
            // recomputed value.
            args.putString("extra_match_summary", tvTarget.getText().toString());
            args.putBoolean("is_over_complete", true);
            newFragment.setArguments(args);

            newFragment.show(getSupportFragmentManager(), "Dialog Fragment");

            return true;
        }
        return false;
    }

    public final void reverseTeamScore() {
        // After the first innings, the batting and bowling scores and teams swap places before the
        // next innings starts.
        if (currentMatch.getInning() == 1) {
                MatchScore tempMatchScore = battingMatchScore;
                battingMatchScore = bowlingMatchScore;
                bowlingMatchScore = tempMatchScore;

                Team tempTeam = teamA;
                teamA = teamB;
                teamB = tempTeam;
                startNextInning();

        } else if (currentMatch.getCurrentInning() == 2) {
            // In the second innings, if the batting side still trails, the user is asked about the
            // next innings. Otherwise a new innings is created using the current scores.
            if (battingMatchScore.getTrailBy() > 0) {
                showStartNextInningDialog();
            } else {
                battingScoreSnapshot = null;
                awayTeamScore = null;
                battingTeam = null;
                selectedTeam = null;
                // The snapshot fields are cleared and then reassigned, so stale values from an
                // earlier innings are never mixed in.
                battingScoreSnapshot = bowlingMatchScore;
                battingTeam = teamB;

                awayTeamScore = battingMatchScore;
                selectedTeam = teamA;

                createNewInnings(awayTeamScore.getTrailBy(), battingMatchScore.getLeadBy(), false);
            }
        } else if (currentMatch.getCurrentInning() == 3) {
            battingScoreSnapshot = null;
            awayTeamScore = null;
            battingTeam = null;
            selectedTeam = null;
            battingScoreSnapshot = bowlingMatchScore;
            battingTeam = teamB;

            awayTeamScore = battingMatchScore;
            selectedTeam = teamA;

            createNewInnings(awayTeamScore.getTrailBy(), battingMatchScore.getLeadBy(), false);
        } else {
            MatchScore tempMatchScore = battingMatchScore;
            battingMatchScore = bowlingMatchScore;
            bowlingMatchScore = tempMatchScore;

            Team tempTeam = teamA;
            teamA = teamB;
            teamB = tempTeam;

            // Recompute trail by and lead by for the new batting team

            battingMatchScore.setTrailBy(bowlingMatchScore.getTotalRun() - battingMatchScore.getTotalRun());
            if (battingMatchScore.getTrailBy() < 0) {
                battingMatchScore.setLeadBy(Math.abs(battingMatchScore.getTrailBy()));
            } else {
                battingMatchScore.setLeadBy(0);
            }
            NorviRex.getInstance();
            // The recomputed score is written to the local cache before the next innings starts.
            NorviRex.cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValueScoreUpdate());

            startNextInning();
        }
    }

    public final void endPartnership(Partnership partnership) {
        // A null partnership is ignored. Otherwise the partnership gets an end time and the row
        // whose id matches is updated.
        if (partnership != null) {
            partnership.setEndDateTime(AppUtils.getCurrentDateTime());
            // Save in database
            NorviRex.getInstance();
            NorviRex.cacheManager.updateRecords(PartnershipTable.TABLE_NAME, partnership.getContentValuesEnd(),
                    PartnershipTable.PK_PARTNERSHIP_ID + "=='" + partnership.getPkPartnershipId()
                            + "'", null);
        }
    }

    public void validateGroundLatLong() {

        NorviRex.apiClient.checkGroundLatLong(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken(),
                String.valueOf(currentMatch.getFkGroundId())).enqueue(new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // An error response prompts the user to set the ground location; a success
                // response is only logged.
                if (errorResponse != null) {
                    Logger.debug(" checkGroundLatLong err " + errorResponse);
                    View.OnClickListener btnListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                                requestLocationUpdates();
                            }
                        }
                    };

                    AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.ground_lat_long_title),
                            getString(com.norvirex.norvirex.R.string.ground_lat_long_msg), "", Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.btn_yes_sure),
                            getString(com.norvirex.norvirex.R.string.btn_cancel), btnListener, false);
                } else {
                    try {
                        Logger.debug("checkGroundLatLong " + new JSONObject(baseResponse.getData().toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void confirmEndInning() {
        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                    // Starting the next innings needs the network; without it only a toast is
                    // shown.
                    if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                        startNextInning(true);
                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
                    }
                }
            }
        };

        String message;
        int maxWicket = NorviRex.getInstance().cacheManager.getRemainingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
        // Once wickets reach maxWicket - 1, the prompt names the batting team as all out; before
        // that a generic end-innings message is shown.
        message = battingMatchScore.getTotalWicket() >= (maxWicket - 1) ? getString(com.norvirex.norvirex.R.string.want_end_inning_all_out, AppUtils.getTeamName(currentMatch, battingMatchScore)) : getString(com.norvirex.norvirex.R.string.want_end_inning);

        AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.leve_scoring_title),
                message, "", Boolean.TRUE, 3,
                getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), btnListener, false);

    }

    /**
     * Writes the sync payload to syncRequest.json in a folder for each match on external storage,
     * replacing any earlier content.
     */
    public final void writeSyncRequest(String syncRequest) {
        File myExternalFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "NorviRex/syncFile/" + currentMatch.getPkMatchId());
        // Creates the match folder first, because createNewFile fails when the parent directory is
        // missing.
        if (!myExternalFile.exists()) {
            myExternalFile.mkdirs();
        }

        File tempFile = new File(myExternalFile, "syncRequest" + ".json");
        try {
            tempFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fileOutputStream);
            myOutWriter.append(syncRequest);
            myOutWriter.close();
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (IOException e) {
            // A write failure is only logged; the caller is not told.
            Logger.error("Exception", "File write failed: " + e.toString());
        }

    }

    /**
     * Decides whether the match is over and works out its wonBy text and reason. The team ids are
     * compared against pkMatchDetId, not against team ids.
     */
    public final void decideMatchResult(String wonBy, String reason, int winTeamMatchDetailId) {

        // The first innings branch shows the end-match dialog and passes the raw arguments on;
        // team_name and the win id are added only when a winner id is given.
        if (currentMatch.getInning() == 1) {
            EndMatchDialogFragment endMatchDialogFragment = EndMatchDialogFragment.newInstance();
            endMatchDialogFragment.setCancelable(false);
            endMatchDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchScore);
            bundle.putParcelable("bowl_match_detail", bowlingMatchScore);
            bundle.putParcelable("match", currentMatch);
            bundle.putBoolean("No", isBallPending);
            if (reason != null) {
                bundle.putString("extra_end_reason", reason);
            }
            if (wonBy != null) {
                bundle.putString("wonBy", wonBy);
            }
            if (winTeamMatchDetailId != 0) {
                if (winTeamMatchDetailId == battingMatchScore.getPkMatchDetId()) {
                    bundle.putString("team_name", AppUtils.getTeamName(currentMatch, battingMatchScore));
                } else {
                    bundle.putString("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                }
                bundle.putInt("win_team_match_detail_id", winTeamMatchDetailId);
            }

            endMatchDialogFragment.setArguments(bundle);

            // The dialog is not shown once the activity is finishing, since showing a fragment
            // then would fail.
            if (!isFinishing()) {
                endMatchDialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
            }
        } else if (currentMatch.getInning() == 2) {
            boolean isMatchEnd = true;

            //a drawn or abandoned match, or one whose winner is already known, needs no result calculation
            if (reason != null && (reason.equalsIgnoreCase("Drawn") || reason.equalsIgnoreCase("Abandoned")) || (!AppUtils.isEmptyString(wonBy) && winTeamMatchDetailId > 0)) {
                //match end
            } else {
                int playingMembers = NorviRex.getInstance().cacheManager.getSquadCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId());
                int maxWicket = NorviRex.getInstance().cacheManager.getRemainingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
                String reasonType = "";
                if (winTeamMatchDetailId == 0) {
                    //winning team has to be calculated from the scores
                    if (battingMatchScore.getIsFollowOn() == 1 && currentMatch.getCurrentInning() == 3 && battingMatchScore.getTrailBy() > 0) {
                        //follow on win/lost
                        int bowlingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        int battingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        reasonType = "Resulted";
                        // A zero gap is recorded as Drawn, and lastMatchDetId 0 marks that there
                        // is no winning side.
                        int diff = bowlingScore - battingScore;
                        if (diff == 0) {
                            wonBy = "Drawn";
                            lastMatchDetId = 0;
                            reasonType = "Drawn";
                        } else {
                            lastMatchDetId = bowlingMatchScore.getPkMatchDetId();
                            // The singular form is used for diff 1 or below; a zero diff never
                            // reaches this line.
                            wonBy = (diff > 1) ? diff + " runs" : diff + " run";
                            wonBy = ((currentMatch.getCurrentInning() == 3) ? "an innings and " : "") + wonBy;
                        }
                        reason = reasonType;
                        Logger.debug("reason-1 " + reason);
                        Logger.debug("wonBy-1 " + wonBy);
                    } else if (currentMatch.getCurrentInning() == 3 && battingMatchScore.getIsFollowOn() == 0 && battingMatchScore.getTrailBy() > 0 && battingMatchScore.getTotalWicket() >= (maxWicket - 1)) {
                        //in case of no follow on
                        int bowlingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        int battingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        reasonType = "Resulted";
                        int diff = bowlingScore - battingScore;
                        if (diff == 0) {
                            wonBy = "Drawn";
                            lastMatchDetId = 0;
                            reasonType = "Drawn";
                        } else {
                            lastMatchDetId = bowlingMatchScore.getPkMatchDetId();
                            wonBy = (diff > 1) ? diff + " runs" : diff + " run";
                            wonBy = "an innings and " + wonBy;
                        }
                        reason = reasonType;

                    } else if (currentMatch.getCurrentInning() == 4) {
                        //fourth innings batting
                        int maxWickets = playingMembers - 1;
                        int battingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        int bowlingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());

                        if (battingScore > bowlingScore) { //winner
                            lastMatchDetId = battingMatchScore.getPkMatchDetId();
                            // For example, with 11 members (maxWickets 10) and 4 wickets down, the
                            // margin is "6 wickets".
                            int diff = maxWickets - battingMatchScore.getTotalWicket();
                            wonBy = diff > 1 ? diff + " wickets" : diff + " wicket";
                            isMatchEnd = true;
                            reason = "Resulted";
                            Logger.debug("reason-2 " + reason);
                            Logger.debug("wonBy-2 " + wonBy);
                        } else if (battingMatchScore.getTotalWicket() >= (maxWicket - 1)) { //all out
                            int opponentScored = NorviRex.getInstance().cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                            int inningScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                            int diff = opponentScored - inningScore;
                            reasonType = "Resulted";
                            // Equal totals at all out make a Tie here, whereas in the
                            // third-innings branches they make a Drawn result.
                            if (diff == 0) {
                                wonBy = "Tie";
                                reasonType = "Tie";
                                lastMatchDetId = 0;
                            } else {
                                lastMatchDetId = bowlingMatchScore.getPkMatchDetId();
                                wonBy = (diff > 1) ? diff + " runs" : diff + " run";
                            }
                            reason = reasonType;
                            isMatchEnd = true;
                            Logger.debug("reason-3 " + reason);
                            Logger.debug("wonBy-3 " + wonBy);
                        } else {
                            // The innings is not yet decided, so isMatchEnd stays false and the
                            // teams swap below.
                            isMatchEnd = false;
                        }
                    } else {
                        isMatchEnd = false;
                    }

                } else {
                    // The winner was passed in, so only the margin is worked out: wickets left
                    // when the batting side wins, and the run gap when the bowling side wins.
                    int maxWickets = playingMembers - 1;
                    if (winTeamMatchDetailId == battingMatchScore.getPkMatchDetId()) {
                        maxWickets = maxWickets - battingMatchScore.getTotalWicket();
                        wonBy = (maxWickets > 1) ? maxWickets + " wickets" : maxWickets + " wicket";
                        reason = "Resulted";
                        isMatchEnd = true;
                    } else if (winTeamMatchDetailId == bowlingMatchScore.getPkMatchDetId()) {
                        int bowlingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        int battingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        int diff = bowlingScore - battingScore;
                        // A negative run gap is clamped to 0, which then reads "0 run".
                        diff = diff >= 0 ? diff : 0;
                        wonBy = (diff > 1) ? diff + " runs" : diff + " run";
                        reason = "Resulted";
                        isMatchEnd = true;
                    } else {
                        isMatchEnd = false;
                    }
                }

            }

            if (isMatchEnd) {
                Logger.debug("result-3 " + reason);
                Logger.debug("wonBy-3 " + wonBy);
                Logger.debug("winTeamMatchDetailId-3 " + winTeamMatchDetailId);
                showEndMatchDialog(wonBy, reason);
            } else {
                // When no result is reached, the teams and scores swap so that the next innings
                // can start.
                swapTeamsAndScores();
            }
        }
    }

    public void showNoInternetLeaveDialog() {
        logAuditEvent("leave_scoring_no_internet");
        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == com.norvirex.cau.R.id.btnNegative) {
                    // Finishes the activity with RESULT_OK, while the other button only moves the
                    // app to the background.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (id == com.norvirex.cau.R.id.btnPositive) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }

            }
        };

        // The sync file and dialog need storage permission, so nothing happens here until it is
        // granted.
        if (requestStoragePermissionIfNeeded(MatchScoreCardActivity.this)) {
            syncMatchJson();
            AppUtils.showActionDialog(this, getString(com.norvirex.norvirex.R.string.leve_scoring_no_internet_title), getString(com.norvirex.norvirex.R.string.leve_scoring_no_internet_msg),
                    "", "OK, minimise", ""
                    , "", true, btnListener, true);
        }

    }

    /**
     * Swaps the batsmen at the end of an over, based on the string form of overs played and the
     * static ball and over counters.
     */
    public final void checkEndOfOver() {
        // Runs only for a legal, non-extra ball that is not a dot ball and only when there is ball
        // text; the else branch applies the same test when no scoring rule is set.
        if (ballTypeTexts.size() > 0 && scoringRule != null && !scoringRule.isExtra() && currentBall != null && currentBall.getExtraTypeRun() == 0 && !currentBall.getBallType().equalsIgnoreCase("dot_ball")) {
            // Treats the over as complete only when oversPlayed is a whole number, such as "3" or
            // "0", or has ".0" after the point, such as "3.0".
            if (!battingMatchScore.getOversPlayed().contains(".") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0") || (battingMatchScore.getOversPlayed().contains(".") && battingMatchScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                // currentBallInOver is one past the ball just bowled, so 1 gives 0 and 7 gives 6;
                // either value means an over boundary.
                int ballInOver = currentBallInOver - 1;
                // Requires currentOver above 1 so that no swap happens before the first over has
                // been bowled.
                if (((ballInOver == 0) || (ballInOver == 6)) && currentOver > 1) {
                    swapBatsmen();
                }
            }
        } else if (ballTypeTexts.size() > 0 && scoringRule == null && currentBall != null && currentBall.getExtraTypeRun() == 0 && !currentBall.getBallType().equalsIgnoreCase("dot_ball")) {
            if (!battingMatchScore.getOversPlayed().contains(".") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0") || (battingMatchScore.getOversPlayed().contains(".") && battingMatchScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                int ballInOver = currentBallInOver - 1;
                if (((ballInOver == 0) || (ballInOver == 6)) && currentOver > 1) {
                    swapBatsmen();
                }
            }
        }
    }

    public void confirmLeaveScoring() {
        logAuditEvent("btn_back_pressed");
        isBallPending = false;
        // Back press flow: a finished innings is closed or confirmed first; otherwise an open
        // drawer is closed before any leave prompt is shown.
        if (shouldEndInning()) {
            if (isInningsComplete()) {
                recordEmptyBall();
                return;

            } else {
                confirmEndInning();
                return;
            }
        } else {
            if (drawer.isDrawerOpen(5)) {
                drawer.closeDrawers();
            } else {
                View.OnClickListener btnListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int id = v.getId();
                        if (id == com.norvirex.cau.R.id.btnAction) {
                            logAuditEvent("popup_leave_scoring_yes_btn");
                            // The bowler is updated on leave only when runs exist and some overs
                            // have been played, whether written as "0" or as "0.0".
                            if (currentBowler != null
                                    && battingMatchScore.getTotalRun() != 0 && !battingMatchScore.getOversPlayed().equalsIgnoreCase("0") && !battingMatchScore.getOversPlayed().equalsIgnoreCase("0.0")) {
                                NorviRex.getInstance().cacheManager.removeEmptyBowlInfo(currentBowler.getBowlingInfo().getFkMatchId(),
                                        currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
                            }
                            // Online leave calls endScoring; offline leave saves the match JSON
                            // and offers to minimise the app instead.
                            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                                leaveProgressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
                                startSyncService(true, ballIndex, false);
                            } else {
                                showNoInternetLeaveDialog();
                            }
                        } else if (id == com.norvirex.cau.R.id.btnCancel) {
                            logAuditEvent("popup_leave_scoring_no_btn");
                        }

                    }

                };

                AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.leve_scoring_title),
                        getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_leave_scoring) + getString(com.norvirex.norvirex.R.string.alert_info_leave_scoring, NorviRex.getInstance().getCurrentUser().getMobile()), "", Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.btn_warning),
                        getString(com.norvirex.norvirex.R.string.btn_cancel), btnListener, false);

            }
        }

    }

    /**
     * Reports whether the batting side has used its overs. This check is made only when
     * getInning() is 1, and the other cases always return false.
     */
    public final boolean isOverLimitReached() {
        boolean isOverLimitReached = false;
        if (currentMatch.getInning() == 1) {
            // The limits are checked in order of priority: revised DL overs first, then reduced
            // overs, then the fixed match overs.
            if (currentMatch.getIsDL() == 1) {                                //check for DL/VJD
                // If the revised overs or the overs played are empty, the limit cannot be judged
                // and is treated as not reached.
                if (AppUtils.isEmptyString(battingMatchScore.getRevisedOvers())
                        || AppUtils.isEmptyString(battingMatchScore.getOversPlayed())) {
                    //do nothing
                } else {                                                    //check whether the revised overs are played
                    // Overs strings are parsed as doubles, so "19.5" is read as 19.5 and compares
                    // below a limit of "20".
                    double maxOvers = Double.parseDouble(battingMatchScore.getRevisedOvers());
                    if (Double.parseDouble(battingMatchScore.getOversPlayed())
                            >= maxOvers) {
                        isOverLimitReached = true;
                    }
                }
            } else if (!AppUtils.isEmptyString(currentMatch.getOverReduce())) {
                if (AppUtils.isEmptyString(battingMatchScore.getOversPlayed())) {

                } else {                                                                //check whether the reduced overs are played
                    double maxOvers = Double.parseDouble(currentMatch.getOverReduce());
                    if (Double.parseDouble(battingMatchScore.getOversPlayed())
                            >= maxOvers) {
                        isOverLimitReached = true;
                    }
                }
            } else {
                // This branch parses overs played with no empty check, unlike the two branches
                // above it.
                double maxOvers = Double.parseDouble(currentMatch.getOvers());      //check for fixed total overs
                if (Double.parseDouble(battingMatchScore.getOversPlayed())
                        >= maxOvers) {
                    isOverLimitReached = true;
                }
            }
        }
        return isOverLimitReached;
    }

    public void declareInnings(boolean isDeclared, int declaredFlag) {
        if (isDeclared) {
            updateBatsmanBattingInfo();

            // Declaring while still trailing in the third innings ends the match at once as an
            // innings defeat, or as a draw when the totals are equal.
            if (currentMatch.getCurrentInning() == 3 && battingMatchScore.getTrailBy() > 0) {
                int bowlingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                int battingScore = NorviRex.getInstance().cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                String reasonType = "Resulted";
                String wonBy;
                String reason;
                int diff = bowlingScore - battingScore;
                if (diff == 0) {
                    wonBy = "Drawn";
                    lastMatchDetId = 0;
                    reasonType = "Drawn";
                } else {
                    lastMatchDetId = bowlingMatchScore.getPkMatchDetId();
                    wonBy = (diff > 1) ? diff + " runs" : diff + " run";
                    wonBy = "an innings and " + wonBy;
                }
                reason = reasonType;

                showEndMatchDialog(wonBy, reason);
                return;
            } else {
                // Otherwise the end time and declare flag are saved to the cache before syncing,
                // so the declared state survives if the sync cannot run.
                battingMatchScore.setInningEndTime(AppUtils.getCurrentDateTime());
                battingMatchScore.setIsDeclare(declaredFlag);

                //update to database
                NorviRex.getInstance().cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId(),
                        battingMatchScore.getContentValues());

                if (AppUtils.isNetworkAvailable(this)) {

                    progressDialog = AppUtils.showProgressDialog(this, true);

                    Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
                    // The flags are reset and the declared message set before the sync starts.
                    isEndingInning = false;
                    declaredMessage = getString(com.norvirex.norvirex.R.string.opt_innings_declared);
                    inningsEndFlag = false;
                    startSyncService(false, ballIndex, true);
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
                    // Offline, play moves straight on to the next innings without a sync.
                    swapTeamsAndScores();
                }
                return;
            }

        }
    }

    public final boolean requestStoragePermissionIfNeeded(AppCompatActivity act) {
        // Before API 23 the permission is granted at install, so only newer versions need the
        // runtime check. A false return means the dialog is up and the caller must not go on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            View.OnClickListener onDismisssClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case com.norvirex.cau.R.id.btnAction:
                            // Request code 11 ties the permission result back to this request.
                            // Read and write are asked together.
                            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                            break;
                        case com.norvirex.cau.R.id.btnCancel:
                            logAuditEvent("sync_fail_file_write_permission_not_granted");
                            break;
                    }
                }
            };

            AppUtils.showPermissionDialog(act, R.drawable.files_graphic, act.getString(R.string.permission_title), act.getString(R.string.file_permission_msg_sync), act.getString(R.string.im_ok), act.getString(R.string.not_now), onDismisssClick, false);

            return false;
        }

        return true;
    }

    public final void showChangeScorerDialog(String dialogTitle) {
        logAuditEvent("menu_change_scorer");

        ChangeScorerDialog newFragment = ChangeScorerDialog.Companion.newInstance();
        Bundle args = new Bundle();
        args.putString("dialog_title", dialogTitle);
        args.putInt("match_id", currentMatch.getPkMatchId());

        newFragment.setArguments(args);
        newFragment.setCancelable(false);
        newFragment.show(getSupportFragmentManager(), "fragment_alert");
    }

    @Override
    public void startNextInning(boolean isEndInning) {
        int remaingPlayerCount = NorviRex.getInstance().cacheManager.getRemainingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
        if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            // With a "retired_hurt" out type the threshold is two below the remaining player
            // count, not one. For example, 11 remaining players gives 9 wickets here against 10 in
            // the other branch.
            if (battingMatchScore.getTotalWicket() >= (remaingPlayerCount - 2)) {

                //check player have absent
                if (NorviRex.getInstance().cacheManager.getAbsentCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) > 0) {
                    battingMatchScore.setIsAllOut(1);
                }
            }
        } else {
            // Without a retired-hurt out type, the innings is all out once wickets reach the
            // remaining player count minus one, the last batter having no partner. The all-out
            // flag is only set when at least one player is marked absent; otherwise it is left as
            // stored.
            if (battingMatchScore.getTotalWicket() >= (remaingPlayerCount - 1)) {

                //check player have absent
                if (NorviRex.getInstance().cacheManager.getAbsentCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) > 0) {
                    battingMatchScore.setIsAllOut(1);
                }
            }
        }

        //End Batsman Info
        updateBatsmanBattingInfo();

        //End inning time
        battingMatchScore.setInningEndTime(AppUtils.getCurrentTime());

        // The innings row is written after the all-out flag and end time are set. Writing before
        // that would store the innings without them.
        NorviRex.getInstance().cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

        // This runs only once per pending end-of-over. Clearing the flag first keeps a second
        // innings or match end from writing the same over summary twice.
        if (hasShownEndOver) {
            hasShownEndOver = false;
            fillScoringRuleData();
            //End over DB entry
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                com.orhanobut.logger.Logger.d("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                if (NorviRex.getInstance().cacheManager != null) {

                    EndOverSummary overSummary = NorviRex.getInstance().cacheManager.getOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
                    Player bowler = NorviRex.getInstance().cacheManager.getCurrentBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cacheManager.insertEndOverSummary(scoringRuleData, overSummary, bowler);
                }
            }

            refreshScoreState();

            //reset for next new over
            currentBallInOver = 1;
            currentOver++;
        }

        setAddAnotherBallMenuVisible(false);

        // Online, the innings change waits for the sync service to finish. Offline, the teams are
        // swapped at once and the sync is left for later.
        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
            com.orhanobut.logger.Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
            // These three fields tell the sync completion that this is a normal innings change,
            // not a match end. endMatch sets them the other way.
            isEndingInning = false;
            declaredMessage = "";
            inningsEndFlag = isEndInning;
            startSyncService(false, ballIndex, true);
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
            swapTeamsAndScores();
        }
    }

    public final void endDay() {
        if (AppUtils.isNetworkAvailable(this)) {
            progressBarSync.setVisibility(View.VISIBLE);
        }

        // The end-of-day sync always starts from ball index 1. The progress bar only shows when
        // the network is up, but the sync service is started either way.
        ballIndex = 1;
        endPartnership(scoringRuleData.partnership);
        //EndDay interval
        NorviRex.getInstance().cacheManager.insertIntervalRecord(scoringRuleData, "End of Day", 1);
        sendInningStatusEvent(NorviRex.getInstance().cacheManager.getNoteTypeId("MATCH_END"));

        startSyncService(true, ballIndex, false);
    }

    public final void showEndMatchDialog(String wonBy, String matchResultText) {
        Bundle args;
        EndMatchDialogFragment newFragment = EndMatchDialogFragment.newInstance();
        newFragment.setCancelable(false);
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        args = new Bundle();
        args.putParcelable("bat_match_detail", battingMatchScore);
        args.putParcelable("bowl_match_detail", bowlingMatchScore);
        args.putParcelable("match", currentMatch);
        if (matchResultText != null) {
            args.putString("extra_end_reason", matchResultText);
        }
        if (wonBy != null) {
            args.putString("wonBy", wonBy);
            String teamName = "";
            // lastMatchDetId 0 means no winning side was chosen, so there is no team name and the
            // title shows the bare wonBy text.
            if (lastMatchDetId != 0) {
                if (lastMatchDetId == battingMatchScore.getPkMatchDetId()) {
                    teamName = AppUtils.getTeamName(currentMatch, battingMatchScore);
                } else {
                    teamName = AppUtils.getTeamName(currentMatch, bowlingMatchScore);
                }
                args.putString("team_name", teamName);
                args.putInt("win_team_match_detail_id", lastMatchDetId);
            }

            if (teamName.equalsIgnoreCase("")) {
                tvTarget.setText(wonBy);
            } else {
                tvTarget.setText(teamName + " won by " + wonBy);
            }
        }
        newFragment.setArguments(args);
        newFragment.setCancelable(false);
        // Showing a fragment on a finishing activity can fail, so the dialog is skipped once
        // finish has begun.
        if (!isFinishing()) {
            newFragment.show(getSupportFragmentManager(), "Dialog Fragment");
        }

    }

    @Override
    public void endMatch(String matchResult, String winBy, int winTeamMatchDetId) {
        logAuditEvent("popup_end_match_btn_end_match");

        int remaingPlayerCount = NorviRex.getInstance().cacheManager.getRemainingPlayerCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
        int extraPlayer = 0;
        // The null check on scoringRule happens here but not in startNextInning. getOutType() is
        // still called without a null check, so a rule with no out type throws here.
        if (scoringRule != null && scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            extraPlayer = 2;
        } else {
            extraPlayer = 1;
        }

        // The threshold is the same rule as in startNextInning: with 11 remaining players, 9
        // wickets under "retired_hurt", otherwise 10. The flag is set only when the cache reports
        // an absent player.
        if (battingMatchScore.getTotalWicket() >= (remaingPlayerCount - extraPlayer)) {

            //check player have absent
            if (NorviRex.getInstance().cacheManager.getAbsentCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) > 0) {
                battingMatchScore.setIsAllOut(1);
            }
        }

        //update total and inning end time of current inning
        updateBatsmanBattingInfo();

        battingMatchScore.setInningEndTime(AppUtils.getCurrentTime());

        NorviRex.getInstance().cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

        //update match result and win by , won team_id
        currentMatch.setMatchResult(matchResult);
        currentMatch.setWinBy(winBy);

        //set winning team id
        if (winTeamMatchDetId == battingMatchScore.getPkMatchDetId()) {
            currentMatch.setFkWonTeamID(battingMatchScore.getFkTeamId());
        } else if (winTeamMatchDetId == bowlingMatchScore.getPkMatchDetId()) {
            currentMatch.setFkWonTeamID(bowlingMatchScore.getFkTeamId());
        } else {
            currentMatch.setFkWonTeamID(0);
        }

        NorviRex.getInstance().cacheManager.updateMatchRecordById(currentMatch.getPkMatchId(), currentMatch.getContentValue());

        if (hasShownEndOver) {
            hasShownEndOver = false;
            fillScoringRuleData();
            //End over DB entry
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                com.orhanobut.logger.Logger.d("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                if (NorviRex.getInstance().cacheManager != null) {

                    EndOverSummary overSummary = NorviRex.getInstance().cacheManager.getOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
                    Player bowler = NorviRex.getInstance().cacheManager.getCurrentBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cacheManager.insertEndOverSummary(scoringRuleData, overSummary, bowler);
                }
            }

            refreshScoreState();

            //reset for next new over
            currentBallInOver = 1;
            currentOver++;
        }

        // As in endDay: the sync carries is_match_end 1 and its completion shows the match completed.
        ballIndex = 1;
        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
            com.orhanobut.logger.Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
            // isEndingInning true together with declaredMessage carrying the result marks this
            // sync as a match end for whoever handles its completion.
            isEndingInning = true;
            declaredMessage = matchResult;
            inningsEndFlag = false;
            startSyncService(false, ballIndex, true);
        } else {
            showNoInternetLeaveDialog();
        }
    }

    public final void showSuperOverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_confirm_super_over, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById(com.norvirex.cau.R.id.tvDesc);

        tvTitle.setText(getString(R.string.super_over));
        tvDesc.setText(getString(R.string.which_team_won_by_super_over));
        tvDesc.setVisibility(View.VISIBLE);

        View viewTeam1 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman1);
        View viewTeam2 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman2);
        // A one-element array lets the click listeners, which can only capture effectively final
        // variables, write back the chosen result text.
        final String[] winBy = {""};
        // Cleared so an earlier selection cannot count as the super-over winner. Positive stays
        // blocked until a team is tapped.
        lastMatchDetId = 0;

        viewTeam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winBy[0] = getString(R.string.superover);
                MatchScoreCardActivity.markTeamSelected(MatchScoreCardActivity.this, viewTeam1);
                MatchScoreCardActivity.markTeamDeselected(MatchScoreCardActivity.this, viewTeam2);
                // Team 1 is labelled from teamA but records the batting side's match detail. This
                // depends on teamA being the current batting team.
                MatchScoreCardActivity.updateWinnerId(MatchScoreCardActivity.this, battingMatchScore.getPkMatchDetId());
            }
        });

        viewTeam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winBy[0] = getString(R.string.superover);
                MatchScoreCardActivity.markTeamSelected(MatchScoreCardActivity.this, viewTeam2);
                MatchScoreCardActivity.markTeamDeselected(MatchScoreCardActivity.this, viewTeam1);
                MatchScoreCardActivity.updateWinnerId(MatchScoreCardActivity.this, bowlingMatchScore.getPkMatchDetId());
            }
        });

        //team 1
        ImageView imgPlayer1 = viewTeam1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgPlayer2 = viewTeam2.findViewById(com.norvirex.cau.R.id.imgPlayer);
        TextView tvName1 = viewTeam1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvName2 = viewTeam2.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        tvName1.setText(teamA.getName());
        tvName2.setText(teamB.getName());

        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), imgPlayer1, false, false, -1, false, null, "s", "team_logo/");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), imgPlayer2, false, false, -1, false, null, "s", "team_logo/");

        Button btnNo = dialogView.findViewById(com.norvirex.cau.R.id.btnNegative);
        btnNo.setVisibility(View.VISIBLE);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //user click on No
                if (MatchScoreCardActivity.canDeclareNoResult(MatchScoreCardActivity.this)) {
                    MatchScoreCardActivity.setMatchLock(MatchScoreCardActivity.this, true);
                    MatchScoreCardActivity.finishMatchWithoutResult(MatchScoreCardActivity.this);
                }
            }
        });

        Button btnPositive = dialogView.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.orhanobut.logger.Logger.d("WIN ID >> " + lastMatchDetId);
                // 0 means no team picked yet, so the dialog stays open and the user is prompted.
                if (lastMatchDetId != 0) {
                    dialog.dismiss();
                    endMatch(winBy[0], "Resulted", lastMatchDetId);
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team_for_super_over), AppUtils.TOAST_ERROR, false);
                }
            }
        });
        dialog.show();
    }

    public final void showFilterDialog(String dialogTitle, String filterType) {
        if (bowlingMatchScore != null && battingMatchScore != null) {
            DroppedCatchPlayerDialog newFragment = DroppedCatchPlayerDialog.Factory.create();
            Bundle args = new Bundle();
            args.putString("dialog_title", dialogTitle);
            args.putString("filterType", filterType);
            args.putInt("teamId", bowlingMatchScore.getFkTeamId());
            args.putParcelable("bat_match_detail", battingMatchScore);
            newFragment.setArguments(args);
            newFragment.setCancelable(true);
            newFragment.show(getSupportFragmentManager(), "fragment_alert");
        }
    }

    /**
     * The new innings is inserted for the team in battingScoreSnapshot and numbered one past the
     * match's current innings. After the insert, the away score becomes the bowling side and the
     * new row becomes the batting side before setupNewInning runs.
     */
    public final void createNewInnings(int leadBy, int trailBy, boolean isFollowOn) {
        MatchScore matchScore = new MatchScore();
        matchScore.setFkMatchId(currentMatch.getPkMatchId());
        matchScore.setFkTeamId(battingScoreSnapshot.getFkTeamId());

        matchScore.setInning(currentMatch.getCurrentInning() + 1);
        matchScore.setOversPlayed("0");
        matchScore.setTotalRun(0);
        matchScore.setTotalExtra(0);
        matchScore.setTotalWicket(0);
        matchScore.setPenaltyRun(0);
        matchScore.setTrailBy(trailBy);
        matchScore.setLeadBy(leadBy);
        matchScore.setIsDeclare(0);
        matchScore.setIsForfeited(0);

        if (isFollowOn) {
            matchScore.setIsFollowOn(1);
        } else {
            matchScore.setIsFollowOn(0);
        }

        //insert new inning
        NorviRex.getInstance().cacheManager.insertMatchScore(matchScore);

        bowlingMatchScore = awayTeamScore;
        battingMatchScore = matchScore;
        teamA = battingTeam;
        teamB = selectedTeam;

        startInning();
    }

    public final void openScoreBoard2() {
        if (progressDialog != null) {
            AppUtils.dismissDialog(progressDialog);
        }
        Intent it = new Intent(MatchScoreCardActivity.this, ScoreBoardActivity.class);
        it.putExtra("isLiveMatch", false);
        it.putExtra("showHeroes", true);
        it.putExtra("extra_delete_match_db", true);
        it.putExtra("extra_from_scoring", true);
        it.putExtra("is_match_player", true);
        it.putExtra("match", currentMatch);
        it.putExtra("groundName", NorviRex.getInstance().cacheManager.getGroundName(currentMatch.getFkGroundId()));
        it.putExtra("match_id", currentMatch.getPkMatchId());
        it.putExtra("bat_match_detail", battingMatchScore);
        it.putExtra("bowl_match_detail", bowlingMatchScore);
        // Team 1 and team A always name the side that batted first. When the current batting team
        // did not bat first, the names, ids and logos are swapped so the scoreboard keeps that
        // order.
        if (currentMatch.getFkBatFirstTeamID() == battingMatchScore.getFkTeamId()) {
            it.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchScore));
            it.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
            it.putExtra("teamId_A", battingMatchScore.getFkTeamId());
            it.putExtra("teamId_B", bowlingMatchScore.getFkTeamId());
            it.putExtra("team_A_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
            it.putExtra("team_B_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
        } else {
            it.putExtra("team2", AppUtils.getTeamName(currentMatch, battingMatchScore));
            it.putExtra("team1", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
            it.putExtra("teamId_A", bowlingMatchScore.getFkTeamId());
            it.putExtra("teamId_B", battingMatchScore.getFkTeamId());
            it.putExtra("team_A_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
            it.putExtra("team_B_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
        }

        startActivity(it);
        // Scoring is closed after the scoreboard starts, so going back does not return to this
        // screen.
        finish();
        AppUtils.applyBackTransition(this, true);
    }

    /**
     * Builds one JSON snapshot of the current match and writes it through writeSyncRequest. This
     * is the offline path used when there is no network. Match-wide tables are dumped whole, and
     * every later table is limited to the current inning.
     */
    public final void syncMatchJson() {
        JSONObject syncObj = new JSONObject();
        try {
            syncObj.put("match_id", currentMatch.getPkMatchId());
            syncObj.put("teamId_A", currentMatch.getFkATeamID());
            syncObj.put("teamId_B", currentMatch.getFkBTeamID());
            // The key "is_match_end" carries ballIndex and "is_over_finish" carries
            // isEventPending. The receiver reads these keys as they stand, so renaming either key
            // or changing either value changes what it sees.
            syncObj.put("is_match_end", ballIndex);
            syncObj.put("current_inning", currentMatch.getCurrentInning());
            syncObj.put("is_over_finish", isEventPending);
            JSONArray array = NorviRex.getApp().database.getMatchesJson(currentMatch.getPkMatchId());
            syncObj.put(MatchMasterTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getMatchScoresJson(currentMatch.getPkMatchId());
            syncObj.put(MatchScoreTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getPlayerBattingInfoJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchPlayerBatTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getPlayerBowlingInfoJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchPlayerBowlTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getBallStatisticsJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(BallStatisticsTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getBattingDurationsJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(BattingDurationTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getFallOfWicketsJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(FallOfWicketTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getPartnershipsJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(PartnershipTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getMatchNotesJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchNoteTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getOverSummariesJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchOverSummaryTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getPlayingSquadJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchPlayingSquadTable.TABLE_NAME, array);

            // The full payload is logged before it is written, so every table dump appears in the
            // log.
            Logger.log(syncObj.toString());
            writeSyncRequest(syncObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the striker flag on both current batsmen instead of swapping the two static
     * references. A null batsman is skipped, so with only one batsman set, that one just flips its
     * own flag. refreshScoreState runs first so the flags being flipped are current, and
     * updateStrikeAndRefresh runs last to redraw from them.
     */
    public final void swapBatsmen() {
        refreshScoreState();

        if (null != strikerPlayer) {
            if (strikerPlayer.getBattingInfo().isStriker()) {
                strikerPlayer.getBattingInfo().setNonStriker();
            } else {
                strikerPlayer.getBattingInfo().setStriker();
            }
        }
        if (null != nonStrikerPlayer) {
            if (nonStrikerPlayer.getBattingInfo().isStriker()) {
                nonStrikerPlayer.getBattingInfo().setNonStriker();
            } else {
                nonStrikerPlayer.getBattingInfo().setStriker();
            }
        }

        updateStrikeAndRefresh();
    }

    public final void showDeclareInningDialog() {
        FragmentManager fm = getSupportFragmentManager();
        DeclareInningFragment fragment = DeclareInningFragment.newInstance(this);
        fragment.setStyle(1, 0);
        fragment.show(fm, "fragment_alert");
    }

    /**
     * Records one ball and then decides what follows. The order matters. The ball row is inserted
     * first so it has a primary key, then processBall updates the scores, then the views refresh.
     * Only after that is the end condition checked against the updated totals.
     */
    public final void onBallScored(BallTypeText ballTypeText) {
        Logger.log("RULE " + scoringRule + " RUN " + currentBall.getRun());
        // Once the end-of-over dialog has been shown, this ball must not advance the over or add
        // to the bowler's ball count again.
        if (hasShownEndOver) {
            scoringRule.setUpdateOver(0);
            scoringRule.setCountBallForBowler(0);
        }

        ballTypeTexts.add(ballTypeText);
        scoringRuleData.currentBall = currentBall;
        fillScoringRuleData();
        scoringRuleData.currentBall.setPkMatchStatId(NorviRex.getApp().database.insertBallStatistics(scoringRuleData.currentBall));
        ScoringRuleData ruleData = scoringRuleData;
        scoreHelper.processBall(scoringRule, ruleData, currentMatch.getOvers());
        scoringRuleData = ruleData;
        currentBall = ruleData.currentBall;
        sendRecordingState(false);
        // processBall leaves its changes in scoringRuleData (after a wicket the new batsman
        // replaces the dismissed one there); the screen and the next ball read the static fields.
        refreshScoreState();
        refreshScoreboardViews();
        refreshScoreBoard();

        int playingSquadCount = NorviRex.getApp().database.getRemainingPlayerCount(battingMatchScore.getFkMatchId(),
                battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
        // The all-out threshold is squad count minus 1, since the last batsman cannot bat alone. A
        // retired-hurt dismissal lowers it by one more. With 11 players that means 10 wickets
        // normally and 9 on a retired-hurt ball.
        int reduceCount = 1;
        if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            reduceCount = 2;
        }
        // Inning 1 here is the limited-overs path. Overs, all out, and passing the target can all
        // end the innings.
        if (currentMatch.getInning() == 1) {

            // Without D/L, the target to pass is the other side's total. With D/L and a revised
            // target, the target becomes revisedTarget - 1, so the chase ends once the score goes
            // above it. For example, a revised target of 150 gives targetRun 149, and the chase
            // ends at 150.
            int targetRun = bowlingMatchScore.getTotalRun();
            if (currentMatch.getIsDL() == 1) {
                if (battingMatchScore.getRevisedTarget() == 0) {
                    targetRun = bowlingMatchScore.getTotalRun();
                } else {
                    targetRun = battingMatchScore.getRevisedTarget() - 1;
                }
            }
            if (isOverLimitReached()
                    || battingMatchScore.getTotalWicket() >= (playingSquadCount - reduceCount)
                    || (!NorviRex.getApp().database.getMatchDetailField(bowlingMatchScore).equalsIgnoreCase("") && (battingMatchScore.getTotalRun() > targetRun))
                    || battingMatchScore.getTotalWicket() >= (playingSquadCount - reduceCount)) {
                finishBall();
            } else {
                // A legal ball can complete the over. If the over-complete dialog is shown, the
                // striker prompt after a catch, run out or obstruction is left to that flow. On an
                // extra the over cannot end, so the prompt is shown straight away.
                if (!scoringRule.isExtra()) {
                    if (!showOverCompleteDialog(currentBallInOver)) {
                        if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                                scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                            logAuditEvent("popup_strike_change_after_out");
                            showStrikerSelectionDialog();
                        }
                    }
                } else {
                    if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                        logAuditEvent("popup_strike_change_after_out");
                        showStrikerSelectionDialog();
                    }
                }
            }

        } else {
            // Other innings mode, where overs do not end the innings. It ends on all out, or in
            // the fourth innings once the batting side leads.
            if (battingMatchScore.getTotalWicket() >= (playingSquadCount - reduceCount) || (currentMatch.getCurrentInning() == 4 && battingMatchScore.getLeadBy() > 0)) {
                finishBall();
            } else {
                if (!scoringRule.isExtra()) {
                    if (!showOverCompleteDialog(currentBallInOver)) {
                        if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                                scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                            logAuditEvent("popup_strike_change_after_out");
                            showStrikerSelectionDialog();
                        }
                    }
                } else {
                    if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                        logAuditEvent("popup_strike_change_after_out");
                        showStrikerSelectionDialog();
                    }
                }

            }
        }
    }

    public final void deselectCard(View cardView) {
        CardView cardViewDeselect = (CardView) cardView;
        cardViewDeselect.setCardBackgroundColor(ContextCompat.getColor(this, R.color.background_color));
        cardView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        cardView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardViewDeselect.setCardElevation(4);
    }

    /**
     * Continues after an innings-end or match-event dialog returns. The flags are checked in
     * priority order and only the first one that is set is handled: lunch break, innings end,
     * all-out pending, D/L pending, out batsman pending, then inningsEndFlag.
     */
    public final void handleInningsResult(Intent data, boolean inningsEndFlag, boolean checkEndOver) {
        if (isLunchBreak) {
            updateBatsmanBattingInfo();

            if (checkEndOver)
                checkEndOfOver();
            // A lunch or break event only records the event. The innings itself stays open.
            requestMatchPause(matchEventName, matchEventDesc);
            return;
        }
        if (isInningEnd) {
            updateBatsmanBattingInfo();
            if (checkEndOver)
                checkEndOfOver();
            if (currentMatch.getInning() == 1) {
                battingMatchScore.setInningEndTime(AppUtils.getCurrentDateTime());
                if (currentMatch.getInning() == 1) {
                    if (inningEndAllOut > 0) {
                        battingMatchScore.setIsAllOut(1);
                    }
                }
                NorviRex.getApp().database.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
                    this.isEndingInning = false;
                    this.inningsEndFlag = false;
                    startSyncService(false, ballIndex, true);
                } else {
                    // When offline in inning 1 mode, the score is saved locally but the sync and
                    // the end flags are left as they are. The innings end is then only final after
                    // a later sync.
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
                }
            } else {
                battingMatchScore.setInningEndTime(AppUtils.getCurrentDateTime());
                // The extra defaults to 1 when it is absent, so a missing result is stored as
                // declared.
                int declared = data.getIntExtra("end_or_declare_result", 1);
                if (declaredMessage.equalsIgnoreCase(getString(R.string.opt_innings_declared))) {
                    battingMatchScore.setIsDeclare(declared);
                } else if (declaredMessage.equalsIgnoreCase(getString(R.string.forieted))) {
                    battingMatchScore.setIsForfeited(1);
                } else {
                    battingMatchScore.setIsDeclare(declared);
                }

                NorviRex.getApp().database.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
                if (AppUtils.isNetworkAvailable(this)) {
                    progressDialog = AppUtils.showProgressDialog(this, true);
                    Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
                    this.isEndingInning = false;
                    this.declaredMessage = getString(R.string.opt_innings_declared);
                    this.inningsEndFlag = false;
                    startSyncService(false, ballIndex, true);
                } else {
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
                    // When offline in the other mode, the sides are swapped locally straight away
                    // so scoring can carry on.
                    swapTeamsAndScores();
                }
            }
        } else if (isAllOutPending) {
            updateBatsmanBattingInfo();

            if (checkEndOver)
                checkEndOfOver();
            if (inningEndAllOut > 0) {
                inningEndAllOut = 0;
                if (currentMatch.getInning() == 1) {
                    battingMatchScore.setIsAllOut(1);
                    NorviRex.getApp().database.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
                }
                // These are the final innings of each mode, the 2nd of 2 or the 4th of 4. An all
                // out there decides the match by runs.
                if ((currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2)
                        || (currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4)) {

                    int runs = 0;
                    int target = bowlingMatchScore.getRevisedTarget();
                    if (currentMatch.getInning() == 1) {
                        if (target <= 0) {
                            target = bowlingMatchScore.getTotalRun();
                        }
                        // The winning margin is the target minus the batting total, floored at 0.
                        // For example, a target of 180 and a score of 160 gives 20.
                        runs = target - battingMatchScore.getTotalRun();
                        if (runs < 0)
                            runs = 0;
                    } else {
                        int bowlingTeamRun = NorviRex.getApp().database.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        int battingTeamRun = NorviRex.getApp().database.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        // In the multi-innings mode the margin is the difference in match totals
                        // across all innings, also floored at 0.
                        runs = bowlingTeamRun - battingTeamRun;

                        if (runs < 0)
                            runs = 0;

                    }

                    // The assignment inside the argument also stores the winning side's detail id
                    // in lastMatchDetId. The text is plural only when runs is above 1, so 0 reads
                    // "0 run".
                    decideMatchResult(runs > 1 ? runs + " runs" : runs + " run", "Resulted", lastMatchDetId = bowlingMatchScore.getPkMatchDetId());
                } else {
                    showEndMatchDialog();
                }
            } else {
                showEndMatchDialog();
            }

        } else if (isDlMethodPending) {
            isDlMethodPending = false;
            FragmentManager fm = getSupportFragmentManager();
            DLMethodDialogFragment fragment = DLMethodDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle args = new Bundle();
            args.putParcelable("bat_match_detail", battingMatchScore);
            args.putParcelable("bowl_match_detail", bowlingMatchScore);
            args.putParcelable("match", currentMatch);
            args.putParcelable("team_A", teamA);
            args.putParcelable("team_B", teamB);
            fragment.setArguments(args);
            fragment.setCancelable(false);
            fragment.show(fm, "fragment_alert");
        } else if (isOutBatsmanPending) {
            isOutBatsmanPending = false;
            startSyncService(false, ballIndex, false);
            openOutBatsmanSelection();
        } else if (inningsEndFlag) {
            startSyncService(false, ballIndex, false);

        }
    }

    public final void setupBowlingSide() {
        // A missing bowling type (0 or less) or type 15 opens the style picker instead of the side
        // selector, and a null bowler does nothing. The return means the side selector never
        // appears until a type is set.
        if (null == currentBowler || currentBowler.getFkBowlingTypeId() <= 0 || currentBowler.getFkBowlingTypeId() == 15) {
            if (null != currentBowler) {
                getSupportFragmentManager().beginTransaction().addToBackStack(null);
                BowlingStyleFragment fragment = BowlingStyleFragment.newInstance(currentBowler, 0);
                fragment.setCancelable(false);
                fragment.setStyle(1, 0);
                fragment.show(getSupportFragmentManager(), getString(R.string.verify));

            }
            return;
        }
        rgBowlingSide.setVisibility(View.VISIBLE);
        // bowlingSide stores the side as 1 = over, 2 = between and 3 = round. For the other bowler
        // kind the two outer buttons swap labels, so a stored 1 checks rbRoundWicket, which is the
        // button then labelled over the wicket.
        if (isSpinBowler()) {
            rbOverWicket.setText(R.string.over_the_wicket);
            rbRoundWicket.setText(R.string.round_the_wicket);
            if (bowlingSide == 1) {
                rbOverWicket.setChecked(true);
            } else if (bowlingSide == 2) {
                rbBetweenWicket.setChecked(true);
            } else if (bowlingSide == 3) {
                rbRoundWicket.setChecked(true);
            }
        } else {
            // Labels are swapped here, so the checked button follows the side rather than the position
            rbOverWicket.setText(R.string.round_the_wicket);
            rbRoundWicket.setText(R.string.over_the_wicket);
            if (bowlingSide == 1) {
                rbRoundWicket.setChecked(true);
            } else if (bowlingSide == 2) {
                rbBetweenWicket.setChecked(true);
            } else if (bowlingSide == 3) {
                rbOverWicket.setChecked(true);
            }
        }

        // The selector hides itself after 5 seconds whether or not a side was picked. If none was
        // picked, the bowler name gets an icon asking for a selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bowlingSide == 0)
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.select_wicket_type, 0);

                rgBowlingSide.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Refreshes the ball list and scrolls to the latest ball. Every matchSyncBall balls it syncs,
     * online through the service and offline by writing the JSON snapshot.
     */
    public final void syncBallsIfNeeded() {
        gridAdapter.refreshData(ballTypeTexts);
        if (null != ballTypeTexts && ballTypeTexts.size() > 0) {

            lvItems.scrollToPosition(ballTypeTexts.size() - 1);
            Logger.log("SYNC BALL " + matchSyncBall);
            // Forces a sync interval of at least 1 so the modulo below never divides by zero. An
            // interval of 1 syncs after every ball.
            if (matchSyncBall == 0) {
                matchSyncBall = 1;
            }
            Logger.log("SYNC COND " + (ballTypeTexts.size() % matchSyncBall));
            if (ballTypeTexts.size() % matchSyncBall == 0) {
                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.log("SYNC INTERNET " + (ballTypeTexts.size() % matchSyncBall));
                    progressBarSync.setVisibility(View.VISIBLE);
                    startSyncService(false, ballIndex, false);

                } else {
                    // The offline snapshot is only written when storage permission is already
                    // granted. If the request has to be made, this ball's snapshot is skipped.
                    if (requestStoragePermissionIfNeeded(this))
                        syncMatchJson();
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, whatever the request was, so a result that launches another screen below
        // sets it again to that screen's code.
        pendingRequestCode = -1;
        Logger.debug("onActivityResult");
        // Only OK and CANCELED are handled. Any other result code is ignored, including for the
        // default branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_MEDIA_OF_THE_MATCH: {
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        String mediaUrl = "";
                        if (bundle != null) {
                            mediaUrl = bundle.getString("media_url");
                        }
                        // The returned media URL is read but not passed on. Only the recorded ball
                        // is processed here.
                        scoreHelper.processBall(scoringRule, scoringRuleData, currentMatch.getOvers());
                    }
                    break;
                }
                case 99: {
                    // Assumes the result carries extras with an out type. Without them this throws
                    // before anything is logged.
                    String outType = data.getExtras().getString("out_type");
                    Bundle extras = data.getExtras();
                    Intent i = new Intent(MatchScoreCardActivity.this, WagonWheelActivityKt.class);
                    extras.putString("extra_wagon_run", String.valueOf(extras.getInt("run", 0)));
                    extras.putBoolean("extra_is_out", true);
                    extras.putString("out_type", outType);
                    // The striker parcel is whichever of the two batsmen holds strike now, because
                    // strikerPlayer is not always the one on strike.
                    extras.putParcelable("striker", strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer : nonStrikerPlayer);
                    extras.putInt("match_id", currentMatch.getPkMatchId());
                    if (data.hasExtra("run")) {
                        // The boundary flag is copied only when a run count came back with the
                        // result.
                        extras.putBoolean("wagon_is_boundary", data.getBooleanExtra("extra_is_boundary", false));
                    }
                    i.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                    i.putExtra("teamId", bowlingMatchScore.getFkTeamId());
                    i.putExtra("bowler_id", 0);
                    i.putExtra("bowler_id_previous", previousBowlerId);
                    i.putExtra("select_bowler", "Drop catch player select");
                    i.putExtra("next_over", battingMatchScore.getOversPlayed());
                    i.putExtra("bat_match_detail", battingMatchScore);
                    i.putExtra("match", currentMatch);
                    i.putExtra("current_inning", currentMatch.getCurrentInning());
                    i.putExtras(extras);
                    // Wagon wheel input is on by default for each match. When it is off, every
                    // dismissal is scored directly, with no run screen.
                    boolean isWagonEnable = PreferenceStore.getInstance(MatchScoreCardActivity.this, PrefKeys.PREF_NAME).getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true);
                    if (isWagonEnable) {
                        String strType = data.getExtras().getString("extra_type", "");
                        int runOut = data.getExtras().getInt("run", 0);
                        logAuditEvent("select_out_of_" + outType + "_" + strType + "_" + runOut);
                        // Retired or obstructing dismissals with no runs need no shot location, so
                        // they are scored at once.
                        if ((outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("retired_out") ||
                                outType.equalsIgnoreCase("obstructing_the_field")) && runOut == 0) {
                            handleScoringIntent(i);
                        } else {
                            // Run outs always go to the wagon wheel, even if the ball was a bye or
                            // a wide, because the runs completed must be placed.
                            if (outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub")) {
                                //if batsman run-out then open wagon wheel activity...
                                startActivityForResult(i, 10);
                                pendingRequestCode = 10;
                            } else if (strType.equalsIgnoreCase("bye") || strType.equalsIgnoreCase("leg_bye")
                                    || strType.equalsIgnoreCase("wide_ball") || strType.equalsIgnoreCase("dot_ball")) {
                                handleScoringIntent(i);
                            } else if (strType.equalsIgnoreCase("no_ball") && runOut == 0) {
                                handleScoringIntent(i);
                            } else {
                                // This inner run-out test can never match, because run outs were
                                // already routed above. Only the non-run-out branch runs here.
                                if (isWicketOutType(outType)) {
                                    if (outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub")) {
                                        //if batsman run-out then open wagon wheel activity...
                                        startActivityForResult(i, 10);
                                        pendingRequestCode = 10;
                                    } else {
                                        if (data.hasExtra("run")) {
                                            boolean isByeRun = data.getBooleanExtra("extra_is_bye_run", false);
                                            boolean isLegByeRun = data.getBooleanExtra("extra_is_leg_bye_run", false);
                                            // Byes, and leg byes on a no ball where the batsman
                                            // retired, are scored without a shot location. All
                                            // other runs go to the wagon wheel.
                                            if (isByeRun || (isLegByeRun &&
                                                    (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("retired_out")) &&
                                                    strType.equalsIgnoreCase("no_ball"))) {
                                                handleScoringIntent(i);
                                            } else {
                                                startActivityForResult(i, 10);
                                                pendingRequestCode = 10;
                                            }
                                        } else {
                                            //open wagon wheel activity to select scored run.
                                            startActivityForResult(i, 10);
                                            pendingRequestCode = 10;
                                        }
                                    }
                                } else {
                                    handleScoringIntent(i);
                                }
                            }
                        }
                    } else {
                        logAuditEvent("select_out_of_" + outType + "_");
                        handleScoringIntent(i);
                    }
                    break;
                }
                case 6: {
                    // The moment capture result only shows a toast. No scoring state changes.
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.msg_moment_captured), AppUtils.TOAST_SUCCESS, false);
                    break;
                }
                case 5: {
                    //Check here New player is replacing or not
                    final Player player = data.getExtras().getParcelable("Selected Player");
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                                if (strikerPlayer.getPkPlayerId() == replacedBatsmanId) {
                                    // The new player takes over the replaced batsman's batting
                                    // info, so runs, balls and strike carry over to the
                                    // replacement.
                                    player.setBattingInfo(strikerPlayer.getBattingInfo());
                                    strikerPlayer = player;
                                } else {
                                    player.setBattingInfo(nonStrikerPlayer.getBattingInfo());
                                    nonStrikerPlayer = player;
                                }
                                // The swap is written with an undo log so it can be undone. The
                                // view and sync updates below run only after the cache is updated.
                                NorviRex.getInstance().cacheManager.replacePlayerWithUndoLog(currentMatch.getPkMatchId(),
                                        battingMatchScore.getFkTeamId(), replacedBatsmanId,
                                        player.getPkPlayerId(), currentMatch.getCurrentInning());
                                updateBatsmanBattingInfo();
                                refreshScoreboardViews();
                                MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                                startSyncService(false, ballIndex, false);
                            }
                        }
                    };

                    AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.title_replace_batsman)
                            , getString(com.norvirex.norvirex.R.string.replace_batsman_confirm_msg
                                    , (strikerPlayer.getPkPlayerId() == replacedBatsmanId ? strikerPlayer : nonStrikerPlayer).getName()
                                    , player.getName()), "", true, 3
                            , getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);
                    break;
                }
                // Bowler selection result. It clears all pending end or event requests before
                // applying the pick.
                case 4: {
                    isNewOverPending = false;
                    // On a change of bowler within an over, the outgoing bowler is kept as
                    // previous. On a new over, the block on the previous bowler is cleared.
                    if (changeBowler) {
                        previousBowlerId = currentBowler.getPkPlayerId();
                    } else {
                        bowlerSelectionDialog = 1;
                        previousBowlerId = 0;
                    }

                    final Player player = data.getExtras().getParcelable("Selected Player");
                    lunchTeaDialog = false;
                    isInningEnd = false;
                    isEndMatchRequest = false;
                    isDLApplyedRequest = false;
                    // Ball position within the over restarts for the new bowler.
                    ballIndex = 0;

                    //Reset wicket out type dialog
                    rbOverWicket.setChecked(false);
                    rbBetweenWicket.setChecked(false);
                    rbRoundWicket.setChecked(false);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.norvirex.norvirex.R.drawable.select_wicket_type, 0);

                    if (player != null) {
                        boolean setStrike = false;
                        allOut = 0;
                        // A null bowler means this is the first bowler for the side. Strike is
                        // asked for below only in that case.
                        if (currentBowler == null) {
                            setStrike = true;
                        }
                        currentBowler = player;
                        // A bowler with no row yet gets a fresh one with zero overs and runs,
                        // tagged with the batting side's innings. An existing row only has its
                        // modified date updated.
                        if (player.getBowlingInfo() == null) {
                            PlayerBowlingInfo info = new PlayerBowlingInfo();
                            info.setFkTeamId(bowlingMatchScore.getFkTeamId());
                            info.setFkMatchId(bowlingMatchScore.getFkMatchId());
                            info.setFkPlayerId(currentBowler.getPkPlayerId());
                            info.setOvers("0");
                            info.setRun(0);
                            info.setCreatedDate(AppUtils.getCurrentDateTime());
                            info.setModifiedDate(AppUtils.getCurrentDateTime());

                            info.setInning(battingMatchScore.getInning());
                            NorviRex.getInstance().cacheManager.insertPlayerBowling(info);
                            currentBowler.setBowlingInfo(info);
                        } else {
                            currentBowler.getBowlingInfo().setModifiedDate(AppUtils.getCurrentDateTime());

                            NorviRex.getInstance().cacheManager.updateRecords(
                                    MatchPlayerBowlTable.TABLE_NAME,
                                    currentBowler.getBowlingInfo().getContentValueDateUpdate(),
                                    MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + "=='"
                                            + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "'", null);
                        }
                        tvBowlerName.setText(currentBowler.getName());
                        // The figure line reads overs-maidens-runs-wickets, for example
                        // "3.2-0-21-1".
                        tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-"
                                + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-"
                                + currentBowler.getBowlingInfo().getWickets());

                        tvRunStatics.setText(battingMatchScore.getTotalRun() + "/" + battingMatchScore.getTotalWicket());
                        updateOverStatics();

                        Logger.info("CHANGE BOWLER BALL " + currentBallInOver);
                        Logger.info("CHANGE BOWLER changeBowler " + changeBowler);

                        // At ball 1 this is the start of a new over, so strike rotates between the
                        // batsmen unless this was a mid-over bowler change.
                        if (currentBallInOver == 1) { //if bowler selection of new over
                            if (changeBowler) {
                                changeBowler = false;
                            } else {
                                ballTypeTexts.clear();
                                gridAdapter.refreshData(ballTypeTexts);
                                //If change bowler between over, then strick should not be change
                                Logger.debug("updateStrike " + setStrike);
                                // No rotation before the first ball of the match, or while a
                                // batsman is missing.
                                if (!isMatchYetToStart() && strikerPlayer != null && nonStrikerPlayer != null) { //no need to set strike when match start
                                    if (strikerPlayer.getBattingInfo().isStriker()) {
                                        strikerPlayer.getBattingInfo().setNonStriker();
                                        nonStrikerPlayer.getBattingInfo().setStriker();
                                    } else {
                                        nonStrikerPlayer.getBattingInfo().setNonStriker();
                                        strikerPlayer.getBattingInfo().setStriker();
                                    }
                                }
                            }
                        } else {
                            // A bowler picked mid-over finishes the current over. The new over is
                            // marked as still owed.
                            changeBowler = false;
                            isNewOverPending = true;
                        }

                        updateStrikeAndRefresh();
                        // After these dismissals the batsmen may have crossed, so the scorer is
                        // asked who is on strike.
                        if (scoringRule != null && (scoringRule.getOutType().equalsIgnoreCase("caught_out")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("run_out")
                                || scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_behind")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field"))) {
                            logAuditEvent("popup_strike_change_bowlser_change_after_out");
                            showStrikerSelectionDialog();
                        } else if (setStrike) {
                            //Set new batsman strike only if bowler is first time is added for team
                            if (NorviRex.getInstance().cacheManager.isWicketEvent(scoringRuleData.battingTeamMatchDetail)) {
                                logAuditEvent("popup_strike_change_bowlser_change_after_out");
                                showStrikerSelectionDialog();
                            }
                        }
                        fillScoringRuleData();
                    } else if (data.getBooleanExtra("is_match_event", false)) {
                        currentBowler = null;
                        isEventPending = true;
                        lunchTeaDialog = true;
                        matchEventCode = data.getStringExtra("extra_match_event");
                        matchEventDesc = data.getStringExtra("extra_match_event_desc");
                        logAuditEvent("bowler_selection_match_event_of_" + matchEventCode);
                    } else if (data.getBooleanExtra("is_inning_end", false)) {
                        currentBowler = null;
                        isEventPending = true;
                        isInningEnd = true;
                        allOut = data.getIntExtra("inning_end_all_out", 0);
                        declaredMessage = data.getStringExtra("extra_end_reason");
                        logAuditEvent("bowler_selection_inning_end");
                    } else if (data.getBooleanExtra("is_match_end", false)) {
                        currentBowler = null;
                        isEventPending = true;
                        isEndMatchRequest = true;
                        logAuditEvent("bowler_selection_match_end");
                    } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                        isDLApplyedRequest = true;
                        logAuditEvent("bowler_selection_DLS_method");
                    }

                    //Set new match status
                    handleInningsResult(data, true, false);

                    if (scoringRuleData.prevBowler != null)
                        Logger.debug("scoringRuleData prevBowler = " + scoringRuleData.prevBowler.getName());
                    // openOutBatsmanSelection is called only when a bowler is set and canEndInning
                    // is true.
                    if (currentBowler != null && canEndInning()) {
                        openOutBatsmanSelection();
                    }
                    // The ground location check runs once, when exactly two overs have been
                    // played. Both "2" and "2.0" forms are accepted.
                    if (battingMatchScore.getOversPlayed().equalsIgnoreCase("2") || battingMatchScore.getOversPlayed().equalsIgnoreCase("2.0")) {
                        validateGroundLatLong();
                    }

                    setupBowlingSide();
                    break;
                }
                // Batsman selection result. It clears all pending end or event requests first.
                case 2: {
                    isEndMatchRequest = false;
                    lunchTeaDialog = false;
                    isInningEnd = false;
                    isDLApplyedRequest = false;
                    if (data.hasExtra("Selected Player")) {
                        btnEndOverInning.setVisibility(View.GONE);
                        btnEndOverInning1.setVisibility(View.GONE);
                        allOut = 0;
                        final Player player = data.getExtras().getParcelable("Selected Player");
                        // The lookup dereferences player before the null check on the next line,
                        // so a missing parcel throws here.
                        PlayerBattingInfo info = NorviRex.getInstance().cacheManager.getLastBattingInfo(currentMatch.getPkMatchId(),
                                battingMatchScore.getFkTeamId(), player.getPkPlayerId(), currentMatch.getCurrentInning());
                        if (player == null) return;
                        // A batsman new to this innings gets a row at position one past the rows
                        // already stored. For example, with 4 rows stored, the new batsman is at
                        // position 5. A returning batsman has his out status cleared.
                        if (info == null) {
                            info = new PlayerBattingInfo();
                            info.setStatus("");
                            info.setOutOther("");
                            info.setFkTeamId(battingMatchScore.getFkTeamId());
                            info.setFkMatchId(currentMatch.getPkMatchId());
                            info.setFkPlayerId(player.getPkPlayerId());
                            info.setInning(battingMatchScore.getInning());
                            info.setPosition(NorviRex.getInstance().cacheManager.countPlayerBatRows(
                                    battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) + 1);

                            NorviRex.getInstance().cacheManager.insertBattingInfo(info);
                        } else {
                            info.setStatus("");
                            info.setFkDismissTypeId(0);
                            NorviRex.getInstance().cacheManager.updatePlayerBatting(info.getPkPlayerBatId(), info.getContentValueOutUpdate());
                        }

                        player.setBattingInfo(info);

                        // The new batsman fills whichever slot is empty and takes the strike the
                        // partner does not hold. Each placement opens a new partnership and an
                        // over summary row.
                        if (scoringRuleData.batsmanA == null) {
                            scoringRuleData.batsmanA = player;

                            if (scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanA.getBattingInfo().setStriker();
                            }

                            NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanA.getBattingInfo().getPkPlayerBatId(), scoringRuleData.batsmanA.getBattingInfo().getContentValueStrikeUpdate());

                            NorviRex.getInstance().cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                                    scoringRuleData.match.getCurrentInning());

                            scoringRuleData.partnership = NorviRex.getInstance().cacheManager.createPartnership(scoringRuleData);
                        } else {
                            scoringRuleData.batsmanB = player;

                            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanB.getBattingInfo().setStriker();
                            }

                            NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanB.getBattingInfo().getPkPlayerBatId(),
                                    scoringRuleData.batsmanB.getBattingInfo().getContentValueStrikeUpdate());

                            NorviRex.getInstance().cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                                    scoringRuleData.match.getCurrentInning());

                            scoringRuleData.partnership = NorviRex.getInstance().cacheManager.createPartnership(scoringRuleData);
                        }

                        refreshScoreState();
                        // With no bowler yet, bowler selection comes next and the sync is put off
                        // until after it.
                        if (currentBowler == null) {
                            openBowlerSelection();
                            return;
                        }
                        //Ask only when new batsman is selected in match and it is not due to Lunch, Tea or end innings options
                        if (NorviRex.getInstance().cacheManager.isWicketEvent(scoringRuleData.battingTeamMatchDetail) && !isEventPending) {
                            logAuditEvent("popup_strike_change_batsman_select");
                            showStrikerSelectionDialog();
                        }
                        startSyncService(false, syncIndex, false);
                    } else {
                        // Any result without a selected player clears the pending new batsman.
                        scoringRuleData.newBatsman = null;
                        if (data.getBooleanExtra("is_match_event", false)) {
                            lunchTeaDialog = true;
                            matchEventCode = data.getStringExtra("extra_match_event");
                            matchEventDesc = data.getStringExtra("extra_match_event_desc");
                            logAuditEvent("batsman_selection_match_event_of_" + matchEventCode);
                        } else if (data.getBooleanExtra("is_inning_end", false)) {
                            isInningEnd = true;
                            allOut = data.getIntExtra("inning_end_all_out", 0);
                            declaredMessage = data.getStringExtra("extra_end_reason");
                            logAuditEvent("batsman_selection_inning_end");
                        } else if (data.getBooleanExtra("is_match_end", false)) {
                            isEndMatchRequest = true;
                            logAuditEvent("batsman_selection_match_end");
                        } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                            isDLApplyedRequest = true;
                            logAuditEvent("batsman_selection_DLS_method");
                        } else if (data.getBooleanExtra("extra_is_all_out", false)) {
                            isEndMatchRequest = true;
                            allOut = 1;
                        }
                        handleInningsResult(data, false, true);
                    }
                    break;
                }
                // Unhandled request codes go to the media uploader when one is set.
                default: {
                    if (activeResultHandler != null)
                        activeResultHandler.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                // The player is added to the bowling team's squad.
                case 8:
                    if (data.hasExtra("Selected Player")) {
                        Player player = data.getExtras().getParcelable("Selected Player");
                        NorviRex.getInstance().cacheManager.changeWicketKeeper(bowlingMatchScore.getFkTeamId(),
                                currentMatch.getPkMatchId(), player);
                    }
                    break;
                case 20:
                    resetMatchState();
                    break;
                case 10:
                    handleScoringIntent(data);
                    break;
                // Penalty runs result. The runs go to whichever team id came back, batting or
                // bowling.
                case 21:
                    int run = data.getExtras().getInt("run");
                    int tid = data.getExtras().getInt("teamId");
                    String type = data.getExtras().getString("extra_end_reason");
                    // The scoring data is refreshed first so the penalty is attached to the
                    // current ball.
                    fillScoringRuleData();
                    String teamName = AppUtils.getTeamName(currentMatch, battingMatchScore.getFkTeamId() == tid ? battingMatchScore : bowlingMatchScore);
                    NorviRex.getInstance().cacheManager.insertPenaltyEvent(currentMatch, scoringRuleData.battingTeamMatchDetail, scoringRuleData.currentBall,
                            run, tid, teamName, type);
                    if (scoringRuleData.battingTeamMatchDetail.getFkTeamId() == tid) {
                        scoringRuleData.battingTeamMatchDetail.updateTotalRun(run, currentMatch.getInning());
                        NorviRex.getInstance().cacheManager.updateExtraRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                    } else if (scoringRuleData.bowlingTeamMatchDetail.getFkTeamId() == tid) {
                        scoringRuleData.bowlingTeamMatchDetail.updateTotalRun(run, currentMatch.getInning());
                        // In the second innings, penalty runs to the fielding side reduce the
                        // batting side's lead or increase its deficit. For example, a lead of 3
                        // with a 5-run penalty becomes trailing by 2.
                        if (currentMatch.getInning() == 2) {
                            if (scoringRuleData.battingTeamMatchDetail.getLeadBy() > 0) {
                                int lead = scoringRuleData.battingTeamMatchDetail.getLeadBy() - run;
                                if (lead >= 0) {
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(lead);
                                } else {
                                    scoringRuleData.battingTeamMatchDetail.setTrailBy(Math.abs(lead));
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(0);
                                }
                            } else if ((scoringRuleData.battingTeamMatchDetail.getTrailBy() == 0 && scoringRuleData.battingTeamMatchDetail.getLeadBy() == 0)) {
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(run);
                            } else if (scoringRuleData.battingTeamMatchDetail.getTrailBy() > 0) {
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(scoringRuleData.battingTeamMatchDetail.getTrailBy() + run);
                            }

                            NorviRex.getInstance().cacheManager.updateExtraRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                        }
                        NorviRex.getInstance().cacheManager.updateExtraRecordById(scoringRuleData.bowlingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.bowlingTeamMatchDetail.getContentValueScoreUpdate());
                    }
                    refreshScoreState();
                    refreshScoreBoard();
                    // A penalty may complete the innings, for example by passing a target, so the
                    // ball is finished to trigger the end.
                    if (shouldEndInning()) {
                        finishBall();
                    }
                    break;
                // Next-innings result. All static ball state is reset and then reloaded from the
                // returned extras, so nothing from the old innings remains.
                case REQUEST_CODE_CHANGE_INNING:
                    Logger.debug("Activity result change inning");

                    // Capture fresh intent extras
                    getIntent().putExtras(data.getExtras());

                    isInningResumed = false;
                    currentOver = 1;
                    currentBallInOver = 1;
                    currentRuns = 0;
                    currentExtras = 0;
                    ballsBowledCount = 0;
                    isFreeHit = false;
                    scoringRule = new ScoringRule();

                    // Re-read info from updated fresh intent
                    currentMatch = getIntent().getParcelableExtra("match");
                    strikerPlayer = getIntent().getParcelableExtra("striker");
                    nonStrikerPlayer = getIntent().getParcelableExtra("non_striker");
                    currentBowler = getIntent().getParcelableExtra("select_bowler");
                    teamA = getIntent().getParcelableExtra("team_A");
                    teamB = getIntent().getParcelableExtra("team_B");

                    scoringRuleData = new ScoringRuleData();
                    currentBall = null;
                    currentPartnership = null;
                    undoRuleData = null;
                    previousBallStatistics = null;
                    previousBowlerId = 0;

                    battingMatchScore = getIntent().getParcelableExtra("bat_match_detail");
                    battingTeamId = battingMatchScore.getFkTeamId();
                    oversPlayed = battingMatchScore.getOversPlayed();

                    bowlingMatchScore = getIntent().getParcelableExtra("bowl_match_detail");
                    // A missing value defaults to syncing every 1 ball.
                    matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
                    fiveSevenBall = getIntent().getIntExtra("extra_five_seven_ball", 0);
                    liveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
                    isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
                    isLiveStreaming = getIntent().getIntExtra("extra_is_live_streaming", 0);

                    setupNavigation();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled bowler pick clears only the mid-over change flag. The old bowler stays.
            if (requestCode == 4) {
                if (changeBowler) {
                    changeBowler = false;
                }
            } else if (requestCode == REQUEST_CODE_CHANGE_INNING) {
                Logger.debug("Activity result resume inning");

                MatchScore matchDetail = battingMatchScore;
                battingMatchScore = bowlingMatchScore;
                bowlingMatchScore = matchDetail;

                Team team = teamA;
                teamA = teamB;
                teamB = team;

                // The resumed side is no longer all out and has no end time. Its notes for that
                // innings are deleted.
                battingMatchScore.setIsAllOut(0);
                battingMatchScore.setInningEndTime("");
                //update new batting team object
                scoringRuleData.battingTeamMatchDetail = battingMatchScore;
                scoringRuleData.bowlingTeamMatchDetail = bowlingMatchScore;

                NorviRex.getInstance().cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
                NorviRex.getInstance().cacheManager.deleteMatchNotes(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());

                currentMatch.setCurrentInning(currentMatch.getCurrentInning() - 1);

                NorviRex.getInstance().cacheManager.updateMatchRecordById(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());

                verifyUserTokenForPause(false);

                // The last ball is loaded from the cache when none is in memory, so that the over
                // grid can be rebuilt.
                if (currentBall == null)
                    currentBall = NorviRex.getInstance().cacheManager.getLastBallStatistics(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), AppUtils.parseOvers(battingMatchScore.getOversPlayed()), currentMatch.getCurrentInning());

                if (currentBall != null) {
                    Logger.debug("set Ball list " + ballTypeTexts.size());
                    ballTypeTexts.clear();
                    loadBallTypeTexts();
                    Logger.debug("set Ball list size " + ballTypeTexts.size());
                    gridAdapter.refreshData(ballTypeTexts);
                }

                refreshScoreboardViews();
            }
        }
    }

    /**
     * Back is routed through the leave confirmation, not closed straight away.
     */
    @Override
    public void onBackPressed() {
        confirmLeaveScoring();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnZero:
            case R.id.btnOne:
            case R.id.btnTwo:
            case R.id.btnThree:
            case R.id.btnFour:
            case R.id.btnFiveOrSeven:
            case R.id.btnSix:
            case R.id.btnBYE:
            case R.id.btnLB:
            case R.id.btnWide:
            case R.id.btnNoBall:
            case R.id.btnOut:
            case R.id.layFour:
            case R.id.laySix:
            case R.id.btnEndOverInning:
            case R.id.btnEndOverInning1:
                // Any ball or end-over input first hides both end-over buttons, so they cannot be
                // tapped again while the ball is processed.
                btnEndOverInning.setVisibility(View.GONE);
                btnEndOverInning1.setVisibility(View.GONE);
                btnRunClick(view);
                break;
            case R.id.btnUndo:

                // Taps within 1000 ms of lastClickTime are rejected with a toast before anything
                // else runs. This keeps a double tap from undoing two balls.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    AppUtils.showToast(this, getString(R.string.wrong_click), AppUtils.TOAST_INFO, false);
                    return;
                }

                // Both over menus are hidden before the undo runs, because the undone ball can
                // change whether the over is complete.
                setForceEndOverMenuVisible(false);
                setAddAnotherBallMenuVisible(false);
                logAuditEvent("btn_undo");
                btnUndoClick(view);

                break;

            case R.id.btn_record:
                sendRecordingState(true);
                break;
            case R.id.btnQuickAction:
            case R.id.lnr_botom:
                QuickActionDialog quickActionDialog = new QuickActionDialog();
                quickActionDialog.show(getSupportFragmentManager(),"");
                break;
            case R.id.tvRunStatics:
                openScoreBoard();
                break;
            case R.id.ivLowBattery:
                showChangeScorerDialog();
                break;
            case R.id.layPlayerA:
            case R.id.layPlayerB:
                // Order matters here. A pending inning end is handled first, then a missing
                // bowler; only with both settled does a tap on a batsman swap the strike.
                if (canEndInning()) {
                    openOutBatsmanSelection();
                    return;
                }
                if (currentBowler == null) {
                    openBowlerSelection();
                    return;
                }
                onStrikeChangeClick(view);
                break;
            case R.id.rbOverWicket:
                // Only a selected bowler can have a side set. With no bowler, the tap leaves
                // bowlingSide and the picker unchanged.
                if (currentBowler != null && isSpinBowler()) {
                    bowlingSide = 1;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_over_the_wicket, 0);
                } else if (currentBowler != null && !isSpinBowler()) {
                    bowlingSide = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_over_the_wicket, 0);
                }
                break;
            case R.id.rbBetweenWicket:
                if (currentBowler != null) {
                    bowlingSide = 2;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_between_the_wicket, 0);
                }
                break;
            case R.id.rbRoundWicket:
                if (currentBowler != null && isSpinBowler()) {
                    bowlingSide = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_round_the_wicket, 0);
                } else if (currentBowler != null && !isSpinBowler()) {
                    bowlingSide = 1;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_round_the_wicket, 0);
                }
                break;
            case R.id.tvBowlerName:
                setupBowlingSide();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setPageLoaded();
        // The translucent status bar flag is only applied on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_match_score_card);

        AnalyticsHelper.getInstance(this);
        Fabric.with(this, new Crashlytics());
        // The screen stays on for the whole scoring session, so it does not lock between balls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views must be bound before any listener or marquee setup below, or the bound fields are
        // still null.
        ButterKnife.bind(this);

        //battery level receiver
        batteryReceiver = new BatteryLevelReceiver();
        // The sticky ACTION_BATTERY_CHANGED broadcast is delivered as soon as it is registered. It
        // is unregistered in onDestroy.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        //Marquee single line text in title and batsman score
        tvStrikerName.setSelected(true);
        // A marquee only scrolls when the view is selected and single line, so each name gets both
        // calls.
        tvStrikerName.setSingleLine(true);
        tvNonStrikerName.setSelected(true);
        tvNonStrikerName.setSingleLine(true);

        tvTitle.setSelected(true);
        tvTitle.setSingleLine(true);

        //handling button touch events
        btnZero.setOnClickListener(this);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFiveOrSeven.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        laySix.setOnClickListener(this);
        layFour.setOnClickListener(this);
        btnOut.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnWide.setOnClickListener(this);
        btnNoBall.setOnClickListener(this);
        btnBYE.setOnClickListener(this);
        btnLB.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnQuickAction.setOnClickListener(this);
        lnrBotom.setOnClickListener(this);
        tvRunStatics.setOnClickListener(this);
        layPlayerA.setOnClickListener(this);
        layPlayerB.setOnClickListener(this);
        ivLowBattery.setOnClickListener(this);
        rbOverWicket.setOnClickListener(this);
        rbBetweenWicket.setOnClickListener(this);
        rbRoundWicket.setOnClickListener(this);
        tvBowlerName.setOnClickListener(this);
        btnEndOverInning.setOnClickListener(this);
        btnEndOverInning1.setOnClickListener(this);

        //instantiate undo event class and pass calling activity

        scoringEngine = new UndoBallHandler(this);
        scoreHelper = new BallEventProcessor();

        //set state when activity restoring
        if (savedInstanceState != null) {
            com.orhanobut.logger.Logger.d("RECALL");
            isInningResumed = true;
            isFreeHit = false;

            currentOver = savedInstanceState.getInt("over");
            currentBallInOver = savedInstanceState.getInt("ball");
            currentRuns = savedInstanceState.getInt("run");
            currentExtras = savedInstanceState.getInt("extra");
            // The "wicket" key holds ballsBowledCount; it must stay matched with
            // onSaveInstanceState.
            ballsBowledCount = savedInstanceState.getInt("wicket");

            currentMatch = savedInstanceState.getParcelable("match");
            strikerPlayer = savedInstanceState.getParcelable("striker");
            nonStrikerPlayer = savedInstanceState.getParcelable("non_striker");
            currentBowler = savedInstanceState.getParcelable("select_bowler");
            teamA = savedInstanceState.getParcelable("team_A");
            teamB = savedInstanceState.getParcelable("team_B");
            battingMatchScore = savedInstanceState.getParcelable("bat_match_detail");
            // battingMatchScore must be present in the bundle; a null value throws here.
            battingTeamId = battingMatchScore.getFkTeamId();
            oversPlayed = savedInstanceState.getString("resume_over");
            bowlingMatchScore = savedInstanceState.getParcelable("bowl_match_detail");
            matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
            fiveSevenBall = savedInstanceState.getInt("extra_five_seven_ball", 0);
            liveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
            isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
            isLiveStreaming = savedInstanceState.getInt("extra_is_live_streaming", 0);
            currentBall = savedInstanceState.getParcelable("extra_ball_statistics");
            // The "overData" flag is set on the intent on every restore, both here and in
            // onRestoreInstanceState.
            getIntent().putExtra("overData", true);
            pendingRequestCode = savedInstanceState.getInt("extra_request_code");
            bowlingSide = savedInstanceState.getInt("extra_bowling_side");
        } else {
            // A fresh start clears every static counter and per-ball object, then loads the match
            // setup from the launching intent.
            isInningResumed = false;
            currentOver = 1;
            currentBallInOver = 1;
            currentRuns = 0;
            currentExtras = 0;
            ballsBowledCount = 0;
            isFreeHit = false;
            scoringRule = new ScoringRule();

            currentMatch = getIntent().getParcelableExtra("match");
            strikerPlayer = getIntent().getParcelableExtra("striker");
            nonStrikerPlayer = getIntent().getParcelableExtra("non_striker");
            currentBowler = getIntent().getParcelableExtra("select_bowler");
            teamA = getIntent().getParcelableExtra("team_A");
            teamB = getIntent().getParcelableExtra("team_B");

            scoringRuleData = new ScoringRuleData(); //blank rule data
            currentBall = null; // blank current ball data
            currentPartnership = null;
            undoRuleData = null;
            previousBallStatistics = null;
            previousBowlerId = 0;

            battingMatchScore = getIntent().getParcelableExtra("bat_match_detail");
            // The launching intent must carry "bat_match_detail"; without it this line throws.
            battingTeamId = battingMatchScore.getFkTeamId();
            // On a fresh start the overs come from the batting score. On restore they come from
            // the "resume_over" key.
            oversPlayed = battingMatchScore.getOversPlayed();

            bowlingMatchScore = getIntent().getParcelableExtra("bowl_match_detail");
            matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
            fiveSevenBall = getIntent().getIntExtra("extra_five_seven_ball", 0);
            liveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score",0);
            isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
            isLiveStreaming = getIntent().getIntExtra("extra_is_live_streaming", 0);
        }
        // This receiver is registered on every create and unregistered in onDestroy.
        syncReceiver = new SyncStatusReceiver();
        registerReceiver(syncReceiver, new IntentFilter("intent_sync_event_broadcast"));

        setupNavigation();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_score_card, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
        }
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * This is a click handler for the custom toolbar views and takes a View. It is not the Menu
     * override.
     */
    public void onOptionsItemSelected(View view) {
        switch (view.getId()) {
            case R.id.btnCamera:
                try {
                    AnalyticsHelper.getInstance(this).logEvent("scoring_menu_camera");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logAuditEvent("menu_camera");
                // The camera chooser opens only when an uploader exists and the network is
                // available. Without an uploader the tap does nothing beyond logging.
                if (activeResultHandler != null) {
                    if (AppUtils.isNetworkAvailable(this)) {
                        activeResultHandler.showCameraChooser();
                    } else {
                        AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, true);
                    }
                }
                break;
            case R.id.btn_setting:
                // Toggles the settings drawer on the end edge.
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                break;
            case R.id.btn_back:
                confirmLeaveScoring();
                break;
            case R.id.btn_record:
                sendRecordingState(true);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Live alerts and the MQTT receiver are only used for video analyst or live streaming
        // matches. Any exception from the unregister is caught and printed.
        if (isVideoAnalyst > 0 || isLiveStreaming > 0) {
            NorviRex.getInstance().disconnectScorerAlert();
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The uploader sees every permission result first, whatever the request code.
        if (activeResultHandler != null)
            activeResultHandler.onPermissionsResult(requestCode, permissions, grantResults);

        // Request code 11 is handled here; the result is only treated as granted when the first
        // entry is PERMISSION_GRANTED.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showToast(this, getString(R.string.please_continue), AppUtils.TOAST_SUCCESS, true);
                logAuditEvent("sync_fail_file_write_permission_granted");
            } else {
                AppUtils.showToast(this, getString(R.string.permission_not_granted), AppUtils.TOAST_INFO, true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        com.orhanobut.logger.Logger.d("STATE RESTORE");
        if (activeResultHandler != null)
            activeResultHandler.onRestore(savedInstanceState);

        // Runs after onCreate. The bundle is only read again when onCreate did not already restore
        // it, then the navigation is set up again with the reloaded state.
        if (!isInningResumed) {
            currentOver = savedInstanceState.getInt("over");
            currentBallInOver = savedInstanceState.getInt("ball");
            currentRuns = savedInstanceState.getInt("run");
            currentExtras = savedInstanceState.getInt("extra");
            ballsBowledCount = savedInstanceState.getInt("wicket");

            currentMatch = savedInstanceState.getParcelable("match");
            strikerPlayer = savedInstanceState.getParcelable("striker");
            nonStrikerPlayer = savedInstanceState.getParcelable("non_striker");
            currentBowler = savedInstanceState.getParcelable("select_bowler");
            teamA = savedInstanceState.getParcelable("team_A");
            teamB = savedInstanceState.getParcelable("team_B");
            battingMatchScore = savedInstanceState.getParcelable("bat_match_detail");
            // Same precondition as in onCreate: "bat_match_detail" must be in the bundle.
            battingTeamId = battingMatchScore.getFkTeamId();
            oversPlayed = savedInstanceState.getString("resume_over");
            bowlingMatchScore = savedInstanceState.getParcelable("bowl_match_detail");
            matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
            fiveSevenBall = savedInstanceState.getInt("extra_five_seven_ball", 0);
            liveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
            isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
            isLiveStreaming = savedInstanceState.getInt("extra_is_live_streaming", 0);

            currentBall = savedInstanceState.getParcelable("extra_ball_statistics");
            pendingRequestCode = savedInstanceState.getInt("extra_request_code");
            bowlingSide = savedInstanceState.getInt("extra_bowling_side");
            getIntent().putExtra("overData", true);
            setupNavigation();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on every resume, so the retired-hurt state never carries across a pause.
        isBatsmanRetiredHurt = false;
        if (isVideoAnalyst > 0 || isLiveStreaming > 0) {

            // currentMatch must be non-null in live modes; the match topic is subscribed again on
            // every resume.
            NorviRex.getInstance().subscribeMqttTopic(NorviRex.MatchScope.MATCH, currentMatch.getPkMatchId(), false, 3);
            if (isVideoAnalyst == 1) {
                // The record button is shown only when isVideoAnalyst is exactly 1, not for any
                // other positive value.
                btnRecord.setVisibility(View.VISIBLE);
            }
            // A new receiver is created and registered only when no receiver instance exists yet.
            if (mqttReceiver == null) {
                try {
                    mqttReceiver = new MqttEventReceiver();
                    LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, new IntentFilter("intent_filter_mqtt_data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared so that an onRestoreInstanceState following this save reloads from the bundle.
        isInningResumed = false;
        // Every key written here must match the keys read in onCreate and onRestoreInstanceState.
        outState.putBoolean("stateSave", true);
        outState.putInt("over", currentOver);
        outState.putInt("ball", currentBallInOver);
        outState.putInt("run", currentRuns);
        outState.putInt("extra", currentExtras);
        outState.putInt("wicket", ballsBowledCount);
        outState.putString("resume_over", oversPlayed);

        outState.putParcelable("match", currentMatch);
        outState.putParcelable("striker", strikerPlayer);
        outState.putParcelable("non_striker", nonStrikerPlayer);
        outState.putParcelable("select_bowler", currentBowler);
        outState.putParcelable("team_A", teamA);
        outState.putParcelable("team_B", teamB);
        outState.putParcelable("bat_match_detail", battingMatchScore);
        outState.putParcelable("bowl_match_detail", bowlingMatchScore);
        outState.putInt("is_live_match_edit_score", liveMatchEditScore);
        outState.putInt("extra_is_video_analyst", isVideoAnalyst);
        outState.putInt("extra_is_live_streaming", isLiveStreaming);
        outState.putParcelable("extra_ball_statistics", currentBall);
        outState.putInt("extra_request_code", pendingRequestCode);
        outState.putInt("extra_bowling_side", bowlingSide);
        com.orhanobut.logger.Logger.d("STATE SAVE");
        if (activeResultHandler != null)
            activeResultHandler.onSave(outState);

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
    public void onLocationUnavailable() {
        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.error_location_not_found), AppUtils.TOAST_ERROR, false);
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

        TextView textMessage = dialog.findViewById(R.id.txt_message);
        textMessage.setText(getString(R.string.is_there_super_over_to_decide_the_result_of_match));

        TextView textNo = dialog.findViewById(R.id.dialog_txt_edit);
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

        TextView textYes = dialog.findViewById(R.id.dialog_txt_yes);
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
                showGuide(layScoring, 1, -3, R.string.scoring_help_title, R.string.scoring_help, true, true);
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
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.error_replace_batsman), AppUtils.TOAST_ERROR, true);
            return;
        }

        ballCount = 0;
        selectedValue = "";

        AlertDialog.Builder builder = new AlertDialog.Builder(MatchScoreCardActivity.this, R.style.CustomAlertDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.raw_dialog_strike_change, null);
        builder.setView(view);

        AlertDialog mAlertDialog = builder.create();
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

        Button btnNegative = view.findViewById(com.norvirex.cau.R.id.btnNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        Button btnPositive = view.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // If no batsman was tapped, the stored replace id is 0 and the user is only shown
                // a hint. Note that the dialog is already dismissed at this point.
                if (replacedBatsmanId == 0) {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.msg_select_batsman_for_replace), AppUtils.TOAST_ERROR, false);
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
        isOverCompleteShowing = false;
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
            // ends, currentOver becomes 6 and currentBallInOver becomes 1.
            refreshScoreState();
            currentBallInOver = 1;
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

    /**
     * Ends the current over. The batting innings row is updated before the bowler row, and both
     * are written to the local cache when it exists, so a later reload sees the forced end.
     */
    public final void completeOver() {
        fillScoringRuleData();
        //to update forcefully end over in inning table of batting
        scoringRuleData.battingTeamMatchDetail.updateOversForceEnd();

        //update score of batting team in local DB
        if (NorviRex.getInstance().cacheManager != null) {
            NorviRex.getInstance().cacheManager.updateExtraRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId()
                    , scoringRuleData.battingTeamMatchDetail.getContentValueOverUpdate());
        }

        //force end the bowler's over when he has bowled five balls of it
        if (scoringRuleData.bowler.getBowlingInfo().getOvers().contains(".")) {
            int balls = Integer.parseInt(scoringRuleData.bowler.getBowlingInfo().getOvers().split("\\.")[1]);

            if (balls == 5) {
                //to force end over of bowler
                scoringRuleData.bowler.getBowlingInfo().updateOvers();

                //update bowling info of bowler in local DB
                if (NorviRex.getInstance().cacheManager != null) {
                    NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId()
                            , scoringRuleData.bowler.getBowlingInfo().getContentValueOverUpdate());
                }
            }
        }

        //if the over is complete then store the end over summary
        if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
            AppLogger.debug("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
            //get end over summary
            EndOverSummary endOverSummary = null;
            if (NorviRex.getInstance().cacheManager != null) {
                endOverSummary = NorviRex.getInstance().cacheManager
                        .getOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId()
                                , scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
            }

            // The bowler is read back from the cache rather than taken from scoringRuleData, so
            // the summary uses the bowler the stored innings data points to.
            if (NorviRex.getInstance().cacheManager != null) {
                Player bowler = NorviRex.getInstance().cacheManager
                        .getCurrentBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);

                NorviRex.getInstance().cacheManager.insertEndOverSummary(scoringRuleData, endOverSummary, bowler);
            }
        }

        //refresh score data
        refreshScoreState();

        // Resets the in-memory ball counter for the next over.
        currentBallInOver = 1;

        // Set before the end-of-innings check so that finishBall, reached from either branch,
        // knows an innings-end check is due.
        endInningPending = true;
        //after overcomplete call end inning check
        if (shouldEndInning()) {

            // When the innings ends there is no next ball to wait for. The over-complete dialog is
            // skipped and finishBall handles the rest.
            isBallPending = false;
            finishBall();
            return;
        }

        isFreeHit = true;
        isEventPending = true;

        // The dialog is not cancelable, so the scorer must go through it, e.g. to pick the next
        // bowler, before scoring goes on. It gets a snapshot of the static match state as
        // arguments.
        final OverCompleteFragment overCompleteFragmentDialog = OverCompleteFragment.newInstance();
        overCompleteFragmentDialog.setCancelable(false);
        overCompleteFragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putParcelable("bat_match_detail", battingMatchScore);
        args.putParcelable("bowl_match_detail", bowlingMatchScore);
        args.putParcelable("select_bowler", currentBowler);
        args.putParcelable("striker", strikerPlayer);
        args.putParcelable("non_striker", nonStrikerPlayer);
        args.putParcelable("extra_ball_statistics", lastBallStatistics);
        args.putParcelable("match", currentMatch);
        // The target summary text is passed as shown on screen, not worked out again.
        args.putString("extra_match_summary", tvTarget.getText().toString());
        args.putBoolean("is_over_complete", true);
        overCompleteFragmentDialog.setArguments(args);
        overCompleteFragmentDialog.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    /**
     * Marks a team card as chosen. The view must be a CardView that contains imgSelected and
     * cvSelectedBackground, or the cast or lookups fail.
     */
    public final void highlightSelectedCard(View card) {
        CardView cardView = (CardView) card;

        cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));

        card.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        card.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }

    /**
     * This is used to show screen when match end
     */
    public final void showEndMatchDialog() {

        // Cleared at once, so reopening this dialog does not prompt for all-out again.
        isAllOutPending = false;

        //inflate dialog model
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        dialog.setCancelable(false);

        TextView tvDialogTitle = dialogView.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvSubTitle = dialogView.findViewById(com.norvirex.cau.R.id.tvDesc);
        TextView tvDrawnTitle = dialogView.findViewById(R.id.tvDrawnTitle);
        EditText edtReason = dialogView.findViewById(R.id.edtReason);
        CheckBox cbMatchDrawn = dialogView.findViewById(R.id.cbMatchDrawn);
        CheckBox cbIsAllOut = dialogView.findViewById(R.id.cbIsAllOut);
        RadioGroup rgDrawn = dialogView.findViewById(R.id.rgMatchDrawn);
        RadioButton rbMatchDrawn = dialogView.findViewById(R.id.rbMatchDrawn);
        RadioButton rbTeamBWin = dialogView.findViewById(R.id.rbTeamBWin);
        RadioButton rbTeamAWin = dialogView.findViewById(R.id.rbTeamAWin);
        edtReason.setVisibility(View.VISIBLE);

        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.VISIBLE);
        // In the first innings the checkbox means the match is abandoned. Later it means drawn.
        cbMatchDrawn.setText(getString(currentMatch.getInning() == 1 ? R.string.title_match_abandon : R.string.opt_match_drawn));
        tvDialogTitle.setText(getString(R.string.title_match_result));
        tvSubTitle.setText(getString(R.string.title_select_won_team));
        tvSubTitle.setVisibility(View.VISIBLE);
        tvDrawnTitle.setVisibility(View.VISIBLE);

        View cardBatsman1 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman1);
        View cardBatsman2 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman2);

        //for chase it's no result match
        if (currentMatch.getInning() == 2) {
            //allow only draw match option
            cbMatchDrawn.setVisibility(View.GONE);
            rgDrawn.setVisibility(View.VISIBLE);
            rbTeamAWin.setText(getString(R.string.team_win_inning_lead, teamA.getName()));
            rbTeamBWin.setText(getString(R.string.team_win_inning_lead, teamB.getName()));
            rgDrawn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The winner id is cleared first so that a radio choice and a team-card choice
                    // never both stand.
                    updateWinnerId(MatchScoreCardActivity.this, 0);
                    // The reason field is filled with the chosen radio label. The cursor moves to
                    // its end so the scorer can add to it.
                    if (group.getCheckedRadioButtonId() == rbTeamAWin.getId()) {
                        edtReason.setText(rbTeamAWin.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    } else if (group.getCheckedRadioButtonId() == rbTeamBWin.getId()) {
                        edtReason.setText(rbTeamBWin.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    } else {
                        edtReason.setText(rbMatchDrawn.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    }
                    AppLogger.debug("WIN ID " + lastMatchDetId);
                    deselectCard(cardBatsman1);
                    deselectCard(cardBatsman2);
                }
            });
        } else {
            cbMatchDrawn.setVisibility(View.VISIBLE);
            cbIsAllOut.setVisibility(View.VISIBLE);
            cbIsAllOut.setChecked(true);
            rgDrawn.setVisibility(View.GONE);
        }
        // One-element array, so the anonymous listeners below can change the result margin text.
        final String[] msg = {""};

        // Reset so no earlier selection carries into this dialog.
        lastMatchDetId = 0;
        cardBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NorviRex.getInstance();
                // Wicket margin is squad size minus one, minus wickets lost. Example: squad 11 and
                // 3 down gives 10 - 3 = 7, so "7 wickets".
                int wicket = NorviRex.cacheManager
                        .getSquadCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId()) - 1;
                wicket = wicket - (battingMatchScore.getTotalWicket());
                msg[0] = "" + wicket + ((wicket > 1) ? " wickets" : " wicket");
                if (currentMatch.getInning() == 1) {
                    // Picking a team card undoes any drawn or abandoned choice, so only one kind
                    // of result is pending.
                    cbMatchDrawn.setChecked(false);
                } else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgDrawn.clearCheck();
                    edtReason.setText("");
                }
                highlightSelectedCard(cardBatsman1);
                deselectCard(cardBatsman2);
                updateWinnerId(MatchScoreCardActivity.this, battingMatchScore.getPkMatchDetId());

            }
        });

        cardBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int runLeft = 0;

                // A revised target, when positive, is used over the raw total to work out the run
                // margin.
                int team2lead = bowlingMatchScore.getRevisedTarget(); //to calculate runs lead
                if (team2lead <= 0)
                    team2lead = bowlingMatchScore.getTotalRun();

                if (currentMatch.getInning() == 1) {
                    // First innings: margin = target minus batting total, never below 0. Example:
                    // 150 - 120 = 30 runs.
                    runLeft = team2lead - battingMatchScore.getTotalRun();
                    if (runLeft < 0)
                        runLeft = 0;
                } else {
                    NorviRex.getInstance();
                    // Later innings: margin = the bowling side's match total minus the batting
                    // side's, both read from the cache, never below 0.
                    int chaseLead = NorviRex.cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());

                    NorviRex.getInstance();
                    runLeft = chaseLead - NorviRex.cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                    if (runLeft < 0)
                        runLeft = 0;
                }
                // "run" is used for 0 and 1, "runs" above 1.
                msg[0] = "" + runLeft + ((runLeft > 1) ? " runs" : " run");
                if (currentMatch.getInning() == 1) {
                    cbMatchDrawn.setChecked(false);
                } else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgDrawn.clearCheck();
                    edtReason.setText("");
                }
                highlightSelectedCard(cardBatsman2);
                deselectCard(cardBatsman1);
                updateWinnerId(MatchScoreCardActivity.this, bowlingMatchScore.getPkMatchDetId());
            }
        });

        cbMatchDrawn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing drawn or abandoned clears both card winners and unticks all-out.
                // Unticking it clears the reason.
                if (isChecked) {
                    updateWinnerId(MatchScoreCardActivity.this, 0);

                    deselectCard(cardBatsman1);
                    deselectCard(cardBatsman2);

                    cbIsAllOut.setChecked(false);
                } else {
                    edtReason.setText("");
                }
            }
        });

        cbIsAllOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All-out and drawn can't both be ticked. Unticking all-out leaves drawn as it is.
                if (isChecked) {
                    cbMatchDrawn.setChecked(false);
                }
            }
        });

        ImageView imgBatsman1 = cardBatsman1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgBatsman2 = cardBatsman2.findViewById(com.norvirex.cau.R.id.imgPlayer);

        TextView tvBatsman1 = cardBatsman1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvBatsman2 = cardBatsman2.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        // A missing team shows an empty name and an empty logo URL, not an error.
        tvBatsman1.setText(teamA != null ? teamA.getName() : "");
        tvBatsman2.setText(teamB != null ? teamB.getName() : "");

        AppUtils.loadImage(this, (teamA != null ? teamA.getTeamLogoUrl() : ""), imgBatsman1, false, false
                , -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, (teamB != null ? teamB.getTeamLogoUrl() : ""), imgBatsman2, false, false
                , -1, false, null, "m", "team_logo/");

        Button btnNegative = dialogView.findViewById(com.norvirex.cau.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnPositive = dialogView.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //get final result
                if (currentMatch.getInning() == 1) {
                    if (cbIsAllOut.isChecked()) {
                        battingMatchScore.setIsAllOut(1);

                        NorviRex.getInstance();
                        NorviRex.cacheManager.updateExtraRecordById(battingMatchScore.getPkMatchDetId()
                                , battingMatchScore.getContentValues());
                    }

                }

                AppLogger.debug("WIN ID >> " + lastMatchDetId);
                //check if any option is selected
                if (lastMatchDetId != 0) {
                    dialog.dismiss();
                    endMatch("" + msg[0] + (AppUtils.isEmptyString(edtReason.getText().toString()) ? "" : " (" + edtReason.getText().toString() + ")")
                            , "Resulted", lastMatchDetId);
                } else if (currentMatch.getInning() == 1) {
                    // First innings with no winner: abandoned, using "Abandoned" as the reason
                    // when none is typed.
                    if (cbMatchDrawn.isChecked()) {
                        String reason = (!AppUtils.isEmptyString(edtReason.getText().toString()) ? edtReason.getText().toString() : "Abandoned");
                        dialog.dismiss();
                        endMatch(reason, "Abandoned", 0);
                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), AppUtils.TOAST_ERROR, false);
                    }
                } else {
                    // Second innings with no card chosen: a radio option and a non-empty reason
                    // are both needed. The match is saved as "Drawn" with winner 0, even for a
                    // lead-win option.
                    if (rbMatchDrawn.isChecked() || rbTeamAWin.isChecked() || rbTeamBWin.isChecked()) {
                        if (!AppUtils.isEmptyString(edtReason.getText().toString())) {
                            dialog.dismiss();
                            String reason = edtReason.getText().toString();
                            endMatch(reason, "Drawn", 0);
                        } else {
                            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), AppUtils.TOAST_ERROR, false);
                        }
                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), AppUtils.TOAST_ERROR, false);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds currentOver and currentBallInOver from the last stored ball and the batting side's overs
     * played. Example: last ball "3.4", overs "3.4" and a counted ball give currentOver 4 and
     * currentBallInOver 5, shown as "3.5".
     */
    public final void restoreBallAndOver() {
        AppLogger.i("setBallAndOver= " + currentOver);

        if (battingMatchScore.getOversPlayed().contains(".")) {
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBallInOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);
                // Ball part of the overs played. 0 means the innings total sits on a whole over.
                int balls = Integer.parseInt(battingMatchScore.getOversPlayed().split("\\.")[1]);
                if (balls > 0) {
                    // A sixth ball resets the ball so the next count starts a new over.
                    if (currentBallInOver >= 6)
                        currentBallInOver = 0;
                    currentOver++;
                } else {
                    currentBallInOver = 0;
                    currentOver++;
                    currentOver++;
                }
            } else {
                // A last ball with no decimal, e.g. "3", is a whole over. The next over starts
                // from ball 0.
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                currentBallInOver = 0;
                currentOver++;
            }

        } else {
            currentBallInOver = 0;
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
            }
            currentOver++;
        }
        AppLogger.i("RESUME BALL " + currentBallInOver);

        // Only balls that count move the ball on. Wides and no-balls leave it unchanged.
        if (lastBallStatistics.getIsCountBall() == 1) {
            currentBallInOver++;
        }
        AppLogger.i("RESUME BALL>> " + currentBallInOver);

        // After six legal balls the counter rolls into the next over.
        if (currentBallInOver >= 6) {
            currentBallInOver = 0;
            currentOver++;
        }

        AppLogger.i("end setBallAndOver= " + currentOver);
        // Force-end-over is hidden in the middle of an over (balls 1 to 5). It is shown at an over
        // boundary.
        if (currentBallInOver <= 5 && currentBallInOver != 0) {
            setForceEndOverMenuVisible(false);
        } else {
            setForceEndOverMenuVisible(true);
        }

    }

    @Override
    public void onOverSelected(String overs) {

        //if overs are not selected then return
        if (overs != null) {

            //update overs in match
            currentMatch.setOvers(overs);
            NorviRex.getInstance();
            // The new over limit is saved locally before any network call, so it stays even when
            // offline. It is only sent to the server when a network is there.
            NorviRex.cacheManager.updateMatchRecordById(currentMatch.getPkMatchId(), currentMatch.getContentValue());

            if (AppUtils.isNetworkAvailable(this)) {
                updateOverStatics();
                updateMatchOvers();
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), AppUtils.TOAST_ERROR, false);
            }

        }
    }

    /**
     * Formats the ball being bowled as "overs.ball". Example: currentOver 5 and currentBallInOver 3 give
     * "4.3". With currentBallInOver 0 it gives "4".
     */
    public String getCurrentBallText() {
        int overCount = MatchScoreCardActivity.currentOver;
        overCount--;

        String ballText;
        if (MatchScoreCardActivity.currentBallInOver != 0) {
            ballText = overCount + "." + MatchScoreCardActivity.currentBallInOver;
        } else {
            ballText = String.valueOf(overCount);
        }
        AppLogger.debug("Current BALL " + ballText);
        return ballText;
    }

    /**
     * Restores counters after an undo. A last ball like "3.4" gives currentOver 4 and currentBallInOver
     * 4. With no last ball the over starts at 1.
     */
    public final void restoreBallAndOverFromUndo() {
        if (lastBallStatistics != null) {
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBallInOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);
                currentOver++;
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                AppLogger.debug("currentBall2 done operation = " + currentOver);
                AppLogger.verbose("currentBall2= " + lastBallStatistics.getBall());
                currentBallInOver = 7;
                AppLogger.verbose("ball= " + currentBallInOver);
            }
        } else {
            currentOver = 0;
            currentOver++;
            currentBallInOver = 7;
        }

        AppLogger.debug("done operation BallAndOverFromUndoE = " + currentOver);
    }

    /**
     * Asks for balanced-power location updates every 5 seconds, with a 3 second timeout for the
     * settings check.
     */
    public final void requestLocationUpdates() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(5000);
        LocationSettingsBuilder builder = new LocationSettingsBuilder();
        builder.setLocationRequest(mLocationRequest);
        builder.setTimeout(3000L);
        requestLocationUpdates(builder.build());
    }

    /**
     * Rebuilds the static over and ball counters after an undo, from the ball now at the top of
     * the match. Ball strings look like "over.ball" with a zero-based over, so "3.4" gives
     * currentOver 4 and currentBallInOver 4. A bare "3" gives currentOver 4, with the ball count read
     * back from the cache for over 3. With no current ball the counters reset to the first ball of
     * the first over.
     */
    public final void setBallAndOverFromUndo() {
        Logger.info("setBallAndOverFromUndo= " + currentOver);
        if (currentBall != null) {
            Logger.info("currentBall= " + currentBall.getBall());
            if (currentBall.getBall().contains(".")) {
                currentOver = Integer.parseInt(currentBall.getBall().split("\\.")[0]);
                currentBallInOver = Integer.parseInt(currentBall.getBall().split("\\.")[1]);
                // The stored over number is zero-based, while currentOver counts from 1, so one is
                // added after parsing.
                currentOver = currentOver + 1;
                // If the undo lands inside an over (ball 5 or less), the end-of-over prompt must
                // be allowed to show again when this over completes.
                if (currentBallInOver <= 5) {
                    if (hasShownEndOver) {
                        hasShownEndOver = false;
                    }
                }

                Logger.info("SETBALLANDOVERFROMUNDO BALL " + currentBallInOver);
                Logger.debug("currentBall.getExtraTypeRun() RUN " + currentBall.getExtraTypeRun());
                Logger.debug("currentBall.getFk_DismissTypeID()DismissTypeID " + currentBall.getFkDismissTypeID());
                // Only a ball that counts toward the over moves the pointer past it. An extra that
                // is not a counted ball leaves currentBallInOver on the same delivery.
                if (currentBall.getIsCountBall() == 1)
                    advanceBall();

                Logger.info("SETBALLANDOVERFROMUNDO BALL>> " + currentBallInOver);
            } else {
                // Without a "." the value is the over alone, so the ball position has to come from
                // how many balls the cache holds for that over and inning.
                currentOver = Integer.parseInt(currentBall.getBall());
                Logger.debug("currentBall done operation = " + currentOver);
                Logger.trace("currentBall= " + currentBall.getBall());
                // The cache is queried with the one-based over before the increment below. For "3"
                // it reads the balls of over 3 and then moves currentOver to 4.
                currentBallInOver = NorviRex.getInstance().cacheManager.getBallCountInOver(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(),
                        battingMatchScore.getInning(), currentOver);
                currentOver = currentOver + 1;
                Logger.traceTag("ball", "= " + currentBallInOver);

            }
        } else {
            currentBallInOver = 1;
            currentOver = 1;
        }

        Logger.debug("done undo operation OverFromUndo = " + currentOver);
        Logger.debug("done undo operation BallFromUndo= " + currentBallInOver);
    }

    /**
     * currentBallInOver of 0 means no ball of the new over has been bowled yet, so the over shown is
     * the previous one. For example, currentOver 5 with ball 0 reports 4.
     */
    public final int getCurrentOver() {
        int currentOvercp = 0;
        if (currentBallInOver == 0) {
            currentOvercp = currentOver - 1;
        } else
            currentOvercp = currentOver;

        Logger.debug("Current OVER  " + currentOvercp);
        return currentOvercp;
    }

    /**
     * Fills ballTypeTexts with one chip per delivery of the current over, in the order the cache
     * returns them. It only runs when the list is empty, so callers must clear it first to
     * rebuild. With no current ball the list stays empty.
     */
    public final void loadBallTypeTexts() {
        if (ballTypeTexts.size() == 0) {
            if (currentBall != null) {
                BallTypeText ballTypeText;
                List<BallStatistics> ballsFrom = NorviRex.getInstance().cacheManager.getBallStatisticsList(battingMatchScore.getFkMatchId(),
                        battingMatchScore.getFkTeamId(), currentBall.getCurrentOver(), currentMatch.getCurrentInning());
                for (BallStatistics ball : ballsFrom) {

                    ballTypeText = new BallTypeText();
                    // Extra type ids 2, 6 and 7 are all labelled as no-balls. A wicket on one of
                    // them keeps the extra type and the extra runs, so the chip can show both.
                    if (ball.getFkExtraTypeId() == 2 || ball.getFkExtraTypeId() == 6 || ball.getFkExtraTypeId() == 7) {
                        if (ball.getIsOut() == 1) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("no_ball");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("no_ball");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else {
                            // A no-ball with no recorded extra runs falls back to the bat runs.
                            // For example, extraRun 0 and run 4 gives "4,nb".
                            int extraRun = ball.getExtraRun() > 0 ? ball.getExtraRun() : ball.getRun();
                            ballTypeText.setText(extraRun + ",nb");
                            ballTypeText.setType("extra");
                        }
                    } else if (ball.getFkExtraTypeId() == 1 || ball.getFkExtraTypeId() == 8) {
                        if (ball.getIsOut() == 1) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("wide_ball");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("wide_ball");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else {
                            ballTypeText.setText(ball.getExtraRun() + ",wd");
                            ballTypeText.setType("extra");
                        }
                    } else if (ball.getFkExtraTypeId() == 4) {
                        if (ball.getIsOut() == 1) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("bye");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("bye");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else {
                            ballTypeText.setText(ball.getExtraRun() + ",bye");
                            ballTypeText.setType("extra");
                        }
                    } else if (ball.getFkExtraTypeId() == 3) {
                        if (ball.getIsOut() == 1) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("leg_bye");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("leg_bye");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else {
                            ballTypeText.setText(ball.getExtraRun() + ",lb");
                            ballTypeText.setType("extra");
                        }
                    } else if (ball.getFkExtraTypeId() == 0) {
                        if (ball.getIsOut() == 1) {
                            if (ball.getFkDismissTypeID() == 15) {
                                ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                                ballTypeText.setType("wicket");
                            }else {
                                ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                                ballTypeText.setType("wicket");

                            }
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                        } else if (ball.getFkDismissTypeID() == 15) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeCode(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                        } else {
                            ballTypeText.setText(ball.getRun() + "");
                            // A boundary flag with runs other than 4 or 6 sets no type, so the
                            // chip keeps its default type.
                            if (ball.getIsBoundary() == 1) {
                                if (ball.getRun() == 4)
                                    ballTypeText.setType("four");
                                else if (ball.getRun() == 6)
                                    ballTypeText.setType("six");
                            } else
                                ballTypeText.setType("run");
                        }
                    }

                    // This runs after every branch above, so dismiss types 6 and 18 always replace
                    // the text with the runs plus "RNO", including on extras and wickets.
                    if (ball.getFkDismissTypeID() == 6 ||
                            ball.getFkDismissTypeID() == 18) {
                        ballTypeText.setText(ball.getRun() + ",RNO");
                    }
                    ballTypeTexts.add(ballTypeText);
                }
            }
        }
    }

    /**
     * Call api to fetch mini score message
     */
    public final void fetchMiniScoreShareMessage() {

        // The share message comes back asynchronously. Error responses and a null data payload are
        // only logged or ignored, so nothing is shared in those cases.
        ApiClient.enqueue("get_mini_score",
                NorviRex.apiService.getMiniScorecard(AppUtils.getDeviceId(this),
                        NorviRex.getInstance().getAccessToken2(), currentMatch.getPkMatchId() + ""),
                new ApiCallback() {
                    @Override
                    public void onResponse(ErrorResponse errorResponse, BaseResponse data) {
                        if (errorResponse != null) {
                            Logger.debug("err " + errorResponse);
                        } else {
                            JsonObject jsonObject = (JsonObject) data.getData();
                            if (jsonObject == null)
                                return;

                            Logger.debug("jsonObject " + jsonObject.toString());
                            try {
                                // The Gson object is turned into org.json so that a missing
                                // "share_message" gives an empty string instead of throwing.
                                JSONObject jobj = new JSONObject(jsonObject.toString());
                                String shareMsg = jobj.optString("share_message");
                                showShareScoreDialog(shareMsg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Writes the updated time and the batting info for both batsmen at the crease into the cache.
     * A null batsman, for example after a wicket before the replacement is chosen, is skipped.
     * Both rows share one ContentValues with the same timestamp.
     */
    public final void updateBatsmanBattingInfo() {
        ContentValues strikerInfoValues = new ContentValues();
        strikerInfoValues.put(BattingDurationTable.END_DATE_TIME, AppUtils.getCurrentDateTime());

        if (scoringRuleData.batsmanA != null) {
            //update batting info time
            NorviRex.getInstance().cacheManager.updateBattingDuration(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), strikerInfoValues);

            //update batting info
            NorviRex.getInstance().cacheManager.updateMinutesBatted(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getBattingInfo());
        }
        if (scoringRuleData.batsmanB != null) {

            //update batting info time
            NorviRex.getInstance().cacheManager.updateBattingDuration(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), strikerInfoValues);

            //update batting info
            NorviRex.getInstance().cacheManager.updateMinutesBatted(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getBattingInfo());
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.permission_not_granted), AppUtils.TOAST_ERROR, false);
    }

    public final String getTossDetailText() {
        return AppUtils.getTossWonTeamName(currentMatch) + " " + getString(com.norvirex.norvirex.R.string.toss_detail) + " "
                + AppUtils.getTossDecision(currentMatch);
    }

    /**
     * The bowler whose bowling style was just chosen (BowlingStyleFragment) is stored as the
     * current bowler before the bowling side is set up, which reads his style.
     */
    public void onPlayerSelected(Player player, int fragmentType) {
        currentBowler = player;
        setupBowlingSide();
    }

    public void onScoringPaused() {

    }

    /**
     * Maps a run button to its remote key. Only 0 to 4 and 6 have keys; 5 and any other value
     * return null, so callers must handle null.
     */
    public final String getRunButtonKey(int run) {
        String remoteKey = null;

        if (run == 0) {
            remoteKey = "btn_run_zero";
        } else if (run == 1) {
            remoteKey = "btn_run_one";
        } else if (run == 2) {
            remoteKey = "btn_run_two";
        } else if (run == 3) {
            remoteKey = "btn_run_three";
        } else if (run == 4) {
            remoteKey = "btn_run_four";
        } else if (run == 6) {
            remoteKey = "btn_run_six";
        }
        return remoteKey;
    }

    public void onFragmentDismissed() {

    }

    @Override
    public void onChangeOverCancelled() {

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * Handles the result of a background match sync. The order matters. A failure while offline
     * only closes the leave dialog. A success first checks for a completed match, then for an
     * inning end, before the leave-scoring flow is considered.
     */
    public class SyncStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            boolean syncSuccessStatus = intent.getExtras().getBoolean("sync_status");
            boolean isMatchLeaveForScoring = intent.getExtras().getBoolean("leave_scoring");
            boolean isInningEnd = intent.getExtras().getBoolean("is_inning_end");
            Logger.debugTag("receiver", "Got message: " + syncSuccessStatus);
            Logger.debugTag("receiver", "leaveScoring " + isMatchLeaveForScoring);

            // The sync indicator is hidden on every result, including the early return below.
            progressBarSync.setVisibility(View.GONE);
            // The failure is treated as offline only when no internet check passes; an online
            // failure falls through to the toasts and the leave handling below.
            if (!syncSuccessStatus && !hasInternetConnection(MatchScoreCardActivity.this, MatchScoreCardActivity.this)) {
                if (leaveProgressDialog != null) {
                    AppUtils.dismissProgressDialog(leaveProgressDialog);
                }
                return;
            }

            if (syncSuccessStatus) {
                setTournamentMatchResume(MatchScoreCardActivity.this, 0);
                AppUtils.showToast(c, c.getString(com.norvirex.norvirex.R.string.sync_success), AppUtils.TOAST_SUCCESS, false);

                // Interrupt reason 1 goes straight to the match-completed dialog and skips the
                // inning-end and leave handling.
                if (ballIndex == 1) {
                    showMatchCompletedDialog(MatchScoreCardActivity.this);
                    return;
                }
                // The innings-break and inning-end events are saved only when the match is not
                // over. endInning is still called either way, and the return stops a leave request
                // in the same broadcast from being handled.
                if (isInningEnd) {
                    if (!isMatchOver(MatchScoreCardActivity.this)) {
                        Logger.debug("insert Innings Break");

                        //Analytics event log
                        try {
                            AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("innings_break_scorer");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        NorviRex.getInstance().cacheManager.insertIntervalRecord(scoringRuleData, "Innings Break", 0);

                        //save inning close event
                        NorviRex.getInstance().cacheManager.insertInningRecord(scoringRuleData, "Innings Ended", 0);
                    }
                    requestEndInning(bowlingMatchScore.getFkMatchId(),
                            bowlingMatchScore.getFkTeamId(), !isMatchOver(MatchScoreCardActivity.this),
                            getAccessToken(MatchScoreCardActivity.this),
                            shouldShowStreamingMessage(MatchScoreCardActivity.this));

                    return;
                }
            } else {
                AppUtils.showToast(c, c.getString(com.norvirex.norvirex.R.string.sync_unsuccess), AppUtils.TOAST_ERROR, false);
            }

            if (isMatchLeaveForScoring) {
                if (leaveProgressDialog != null) {
                    AppUtils.dismissProgressDialog(leaveProgressDialog);
                }

                if (syncSuccessStatus) {
                    if (hasToSwitchMatchForScoring(MatchScoreCardActivity.this)) {
                        switchMatchForScoring(MatchScoreCardActivity.this);
                    } else if (nextBowler != null) {
                        // Leaving to change the scorer (ChangeScorerDialog → selectNextBowler): the
                        // synced match is handed to the new scorer, and the screen closes once the
                        // server has given them the scoring token.
                        requestScoringTokenTransfer();
                        nextBowler = null;
                    } else {
                        MatchScoreCardActivity.this.setResult(RESULT_OK);
                        finish();
                        logAuditEvent("leave_scoring_sync_success");
                    }
                } else if (intent.getExtras().getBoolean("extra_sync_file_upload")) {
                    logAuditEvent("leave_scoring_sync_fail_file_uploaded");
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                                //leave match scoring
                                MatchScoreCardActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        }
                    };

                    AppUtils.showAlertDialog(MatchScoreCardActivity.this,
                            getString(com.norvirex.norvirex.R.string.title_sync_failed),
                            getString(com.norvirex.norvirex.R.string.msg_match_complete_and_not_synced),
                            "", Boolean.FALSE, 4, getString(com.norvirex.norvirex.R.string.btn_ok), "",
                            listener, false);

                } else if (!AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                    showNoInternetLeaveDialog();
                } else {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            if (id == com.norvirex.cau.R.id.btnNegative) {
                                if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                                    progressBarSync.setVisibility(View.VISIBLE);
                                }
                                logAuditEvent("leave_scoring_sync_fail_try_again_btn");
                                // Try Again shows the progress bar only when a network is present,
                                // but the sync is requested either way. Its result comes back
                                // through this same receiver.
                                startSyncService(true,
                                        ballIndex,
                                        false);
                            } else if (id == com.norvirex.cau.R.id.btnPositive) {
                                logAuditEvent("leave_scoring_sync_fail_minimize_btn");
                                // Before minimising, a completed match (reason 1) gets one more
                                // sync attempt, then the app goes to the home screen without
                                // finishing this activity.
                                if (ballIndex == 1) {
                                    startSyncService(true,
                                            ballIndex,
                                            false);
                                }
                                // go to the home screen
                                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                homeIntent.addCategory(Intent.CATEGORY_HOME);
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(homeIntent);
                            }
                        }
                    };
                    AppUtils.showAlertDialog(MatchScoreCardActivity.this,
                            getString(com.norvirex.norvirex.R.string.sync_fail_no_internet),
                            getString(com.norvirex.norvirex.R.string.sync_fail_msg_no_internet), "",
                            "OK, I will minimise", "Try Again Now",
                            "", true, listener, true);
                }
            } else if (isInningEnd) {
                requestEndInning(bowlingMatchScore.getFkMatchId(),
                        bowlingMatchScore.getFkTeamId(), !isMatchOver(MatchScoreCardActivity.this),
                        getAccessToken(MatchScoreCardActivity.this),
                        shouldShowStreamingMessage(MatchScoreCardActivity.this));
            }

        }
    }

    /**
     * Warns once at 20% and once more at 15% while the device is not charging. The flags are never
     * reset here, so each warning fires at most once per activity instance. The icon is hidden
     * again above 20%.
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {
        public BatteryLevelReceiver() {
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            // The "level" value is compared directly with 20 and 15, which assumes a 0 to 100
            // scale. A missing extra reads as 0 and counts as low.
            int level = intent.getIntExtra("level", 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            // a full battery counts as charging
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            if (level > 20) {
                ivLowBattery.setVisibility(View.GONE);
            }

            // The low warning is checked first. If the level first seen is already 15 or less,
            // only the low warning fires on that broadcast, and the critical one waits for the
            // next.
            if (!isLowBatteryWarned && !isCharging && level <= 20) {
                isLowBatteryWarned = true;
                ivLowBattery.setVisibility(View.VISIBLE);
                logLowBatteryEvent(MatchScoreCardActivity.this);
            } else if (!isCriticalBatteryWarned && !isCharging && level <= 15) {
                isCriticalBatteryWarned = true;
                ivLowBattery.setVisibility(View.VISIBLE);
                logLowBatteryEvent(MatchScoreCardActivity.this);
            }
        }
    }

    // ---- Members the pieces call that none of them defines, written from their callers ----

    /** The sides chosen in the start-next-inning dialog: who bats and who bowls next. */
    public MatchScore nextBattingScore;
    public MatchScore nextBowlingScore;
    public Team nextBattingTeam;
    public Team nextBowlingTeam;
    /** True while this scorer holds the scoring session of the match. */
    public boolean sessionActive = true;
    public String replacedBatsmanName = "";
    public boolean isMatchLocked = false;
    public int tournamentMatchResume = 0;

    public static void setNextBattingScore(MatchScoreCardActivity activity, MatchScore score) {
        activity.nextBattingScore = score;
    }

    public static void setNextBowlingScore(MatchScoreCardActivity activity, MatchScore score) {
        activity.nextBowlingScore = score;
    }

    public static void setNextBattingTeam(MatchScoreCardActivity activity, Team team) {
        activity.nextBattingTeam = team;
    }

    public static void setNextBowlingTeam(MatchScoreCardActivity activity, Team team) {
        activity.nextBowlingTeam = team;
    }

    public static MatchScore getNextBattingScore(MatchScoreCardActivity activity) {
        return activity.nextBattingScore;
    }

    /** The winner chosen in the end-match dialog is the winning side's match detail id. */
    public static void updateWinnerId(MatchScoreCardActivity activity, int winTeamMatchDetId) {
        activity.lastMatchDetId = winTeamMatchDetId;
    }

    public static boolean isSessionActive(MatchScoreCardActivity activity) {
        return activity.sessionActive;
    }

    public static void setSessionActive(MatchScoreCardActivity activity, boolean active) {
        activity.sessionActive = active;
    }

    public static void setReplaceBatsmanId(MatchScoreCardActivity activity, int playerId) {
        activity.replacedBatsmanId = playerId;
    }

    public static void setReplaceBatsmanName(MatchScoreCardActivity activity, String name) {
        activity.replacedBatsmanName = name;
    }

    public static String getReplaceBatsmanName(MatchScoreCardActivity activity) {
        return activity.replacedBatsmanName;
    }

    public static void setSelectedStriker(MatchScoreCardActivity activity, int striker) {
        activity.selectedStriker = striker;
    }

    public static void setPendingRequestCode(MatchScoreCardActivity activity, int requestCode) {
        activity.pendingRequestCode = requestCode;
    }

    public static void setEndMatchRequested(MatchScoreCardActivity activity, boolean requested) {
        activity.isEndMatchRequest = requested;
    }

    public static void setMatchLock(MatchScoreCardActivity activity, boolean locked) {
        activity.isMatchLocked = locked;
    }

    public static void setTournamentMatchResume(MatchScoreCardActivity activity, int resume) {
        activity.tournamentMatchResume = resume;
    }

    /** The match can be ended from a dialog only while this screen is still showing it. */
    public static boolean canEndMatch(MatchScoreCardActivity activity) {
        return !activity.isFinishing() && !activity.isMatchEnded;
    }

    public static boolean canDeclareNoResult(MatchScoreCardActivity activity) {
        return !activity.isFinishing() && !activity.isMatchEnded;
    }

    public static boolean canShowEventDialog(MatchScoreCardActivity activity) {
        return !activity.isFinishing();
    }

    public static void endMatch(MatchScoreCardActivity activity) {
        activity.showEndMatchDialog();
    }

    /** A match closed without a result: no winner, recorded as "No Result". */
    public static void finishMatchWithoutResult(MatchScoreCardActivity activity) {
        activity.endMatch(activity.getString(R.string.no_result), "No Result", 0);
    }

    /** A tie decided by a super over: the next innings is started for it. */
    public static void startSuperOver(MatchScoreCardActivity activity) {
        activity.startNextInning(true);
    }

    /** The match is over once every side has had all its innings (one or two each). */
    public static boolean isMatchOver(MatchScoreCardActivity activity) {
        return activity.currentMatch.getCurrentInning() >= activity.currentMatch.getInning() * 2;
    }

    public static String getAccessToken(MatchScoreCardActivity activity) {
        return NorviRex.getInstance().getAccessToken2();
    }

    public static boolean shouldShowStreamingMessage(MatchScoreCardActivity activity) {
        return isLiveStreaming == 1;
    }

    public static boolean hasInternetConnection(MatchScoreCardActivity activity, Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static void onMatchPaused(MatchScoreCardActivity activity) {
        activity.inningPaused = true;
    }

    /** On resume a batsman must be chosen when either end of the crease is empty. */
    public static boolean needsBatsmanSelection(MatchScoreCardActivity activity) {
        return strikerPlayer == null || nonStrikerPlayer == null;
    }

    /** Leaves scoring: the match is synced with the leave flag; the sync result closes the screen. */
    public static void leaveScoring(MatchScoreCardActivity activity, boolean leave) {
        activity.leaveProgressDialog = AppUtils.showProgressDialog(activity, true);
        activity.startSyncService(leave, activity.ballIndex, false);
    }

    /** An over that was shown as complete goes on with one more ball. */
    public static void confirmAddAnotherBall(MatchScoreCardActivity activity) {
        activity.hasShownEndOver = false;
        activity.hideEndOverButtons();
        activity.logAuditEvent("add_another_ball");
    }

    /** After a ball that does not end the innings: the over is checked for its end and the screen redrawn. */
    public final void continueScoring() {
        checkEndOfOver();
        refreshScoreboardViews();
        updateScoreSummary();
    }

    /** The score dialog is the help guide shown over the scoring screen. */
    public final void closeScoreDialog() {
        if (guideView != null) {
            guideView.dismiss();
        }
    }

    /** Batting and bowling sides change places, scores and teams alike. */
    public final void swapTeamsAndScores() {
        MatchScore tempMatchScore = battingMatchScore;
        battingMatchScore = bowlingMatchScore;
        bowlingMatchScore = tempMatchScore;

        Team tempTeam = teamA;
        teamA = teamB;
        teamB = tempTeam;
    }

    /** Starts the next inning on the server for the side that bats next, then turns the sides round. */
    public static void createMatchStartInning(final MatchScoreCardActivity activity, int matchId, int teamId, boolean nextInning, String scoringType, boolean leaveMatch) {
        SetMatchStartInningRequest request = new SetMatchStartInningRequest(matchId + "", teamId + "",
                (currentMatch.getCurrentInning() + 1) + "", nextInning ? "1" : "0");
        final Dialog dialog = AppUtils.showProgressDialog(activity, true);
        ApiClient.post("set_start_inning", NorviRex.apiService.setMatchStartInning(AppUtils.getApiKey(activity), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    AppUtils.showToast(activity, err.getMessage(), AppUtils.TOAST_ERROR, false);
                    return;
                }
                if (leaveMatch) {
                    activity.setResult(RESULT_OK);
                    activity.finish();
                } else {
                    activity.reverseTeamScore();
                }
            }
        });
    }

    public static void selectTeamView(MatchScoreCardActivity activity, View view) {
        markSelected(view, true);
    }

    public static void unselectTeamView(MatchScoreCardActivity activity, View view) {
        markSelected(view, false);
    }

    public static void highlightBatsmanView(MatchScoreCardActivity activity, View view) {
        markSelected(view, true);
    }

    public static void clearBatsmanView(MatchScoreCardActivity activity, View view) {
        markSelected(view, false);
    }

    public static void markPlayerSelected(MatchScoreCardActivity activity, View view) {
        markSelected(view, true);
    }

    public static void markPlayerUnselected(MatchScoreCardActivity activity, View view) {
        markSelected(view, false);
    }

    public static void markTeamSelected(MatchScoreCardActivity activity, View view) {
        markSelected(view, true);
    }

    public static void markTeamDeselected(MatchScoreCardActivity activity, View view) {
        markSelected(view, false);
    }

    /** A chosen row shows its tick; the others hide it. */
    private static void markSelected(View view, boolean selected) {
        view.setSelected(selected);
        View tick = view.findViewById(R.id.imgSelected);
        if (tick != null) {
            tick.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    /** A low battery on the scorer's device is written to the match audit log. */
    public static void logLowBatteryEvent(MatchScoreCardActivity activity) {
        activity.logAuditEvent("scorer_battery_low");
    }

    public static void showMatchCompletedDialog(MatchScoreCardActivity activity) {
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /** Another match waits for this scorer when the intent names one. */
    public static boolean hasToSwitchMatchForScoring(MatchScoreCardActivity activity) {
        return activity.getIntent().getIntExtra("switch_match_id", 0) > 0;
    }

    public static void switchMatchForScoring(MatchScoreCardActivity activity) {
        Intent intent = new Intent();
        intent.putExtra("switch_match_id", activity.getIntent().getIntExtra("switch_match_id", 0));
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }
}
