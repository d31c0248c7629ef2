package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.norvirex.BaseActivity;
import app.util.AppUtils;
import com.norvirex.norvirex.ActivityCallbacks;
import app.search.AnalyticsHelper;
import app.live.streaming.MediaUploader;
import app.live.streaming.QuickActionDialog;
import app.scoring.BallEventProcessor;
import app.scoring.UndoBallHandler;
import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;

/**
 * Scoring screen for one innings. Most scoring state is held in static fields so other scoring
 * classes can read and change it; the instance fields cover only this screen's UI, receivers and
 * resume handling.
 */
public class MatchScoreCardActivity extends BaseActivity implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener,
        ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    /**
     * The static fields outlive any single instance of this activity. A fresh start in onCreate
     * resets them, so values from an earlier match never carry over.
     */
    public static BallEventProcessor scoreHelper = null;
    public static int currentOver = 1;
    public static int currentBall2 = 1;
    public static int currentRuns = 0;
    public static int currentExtras = 0;
    public static int ballsBowledCount = 0;
    public static boolean isFreeHit = false;
    public static Match currentMatch = null;
    public static Player currentBowler;
    public static BallStatistics currentBall = null;
    public static Partnership currentPartnership = null;
    public static UndoRuleData undoRuleData = null;
    public static int previousBowlerId = 0;
    public static int matchSyncBall = 1;
    public static int fiveSevenBall = 0;
    public static int liveMatchEditScore = 0;
    public static int isVideoAnalyst = 0;
    public static int isLiveStreaming = 0;
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Team teamA = null;
    public static Team teamB = null;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static UndoBallHandler scoringEngine = new UndoBallHandler();
    public static BallStatistics previousBallStatistics = null;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    /**
     * The number chosen also depends on the bowler type. For a spin bowler, over the wicket stores
     * 1 and round the wicket stores 3; for other bowlers, the two are swapped.
     */
    public static int ballIndex2 = 0; // selected bowling side, 2 = between the wickets
    public int battingTeamId = 0;
    public String oversPlayed = "";
    /**
     * True only when onCreate has already restored state from the bundle. onRestoreInstanceState
     * checks it so the same state is not loaded twice.
     */
    public boolean isInningResumed = false;
    /**
     * Time of the last accepted click, measured on the elapsedRealtime clock and compared by the
     * undo debounce.
     */
    public long lastClickTime = 0;
    public MqttEventReceiver mqttReceiver;
    public boolean isBatsmanRetiredHurt = false;
    public SyncStatusReceiver syncReceiver;
    /**
     * Saved and restored under "extra_request_code"; -1 when no request is pending.
     */
    public int pendingRequestCode = -1;
    public BroadcastReceiver batteryReceiver;
    public MediaUploader mediaUploader;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnZero)
    public TextView btnZero;
    @BindView(R.id.btnOne)
    public TextView btnOne;
    @BindView(R.id.btnTwo)
    public TextView btnTwo;
    @BindView(R.id.btnThree)
    public TextView btnThree;
    @BindView(R.id.btnFour)
    public TextView btnFour;
    @BindView(R.id.btnFiveOrSeven)
    public TextView btnFiveOrSeven;
    @BindView(R.id.btnSix)
    public TextView btnSix;
    @BindView(R.id.laySix)
    public LinearLayout laySix;
    @BindView(R.id.layFour)
    public LinearLayout layFour;
    @BindView(R.id.btnOut)
    public TextView btnOut;

    @BindView(R.id.btnUndo)
    public TextView btnUndo;
    @BindView(R.id.btnWide)
    public TextView btnWide;
    @BindView(R.id.btnNoBall)
    public TextView btnNoBall;
    @BindView(R.id.btnBYE)
    public TextView btnBYE;
    @BindView(R.id.btnLB)
    public TextView btnLB;
    @BindView(R.id.btn_record)
    public ImageButton btnRecord;
    @BindView(R.id.btnQuickAction)
    public TextView btnQuickAction;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    @BindView(R.id.layPlayerB)
    public RelativeLayout layPlayerB;
    @BindView(R.id.ivLowBattery)
    public ImageView ivLowBattery;
    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.lnr_botom)
    public LinearLayout lnrBotom;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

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
                    AppUtils.showToast(this, getString(R.string.wrong_click), 3, false);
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
                // ballIndex2 and the picker unchanged.
                if (currentBowler != null && isSpinBowler()) {
                    ballIndex2 = 1;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_over_the_wicket, 0);
                } else if (currentBowler != null && !isSpinBowler()) {
                    ballIndex2 = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_over_the_wicket, 0);
                }
                break;
            case R.id.rbBetweenWicket:
                if (currentBowler != null) {
                    ballIndex2 = 2;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_between_the_wicket, 0);
                }
                break;
            case R.id.rbRoundWicket:
                if (currentBowler != null && isSpinBowler()) {
                    ballIndex2 = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_round_the_wicket, 0);
                } else if (currentBowler != null && !isSpinBowler()) {
                    ballIndex2 = 1;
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
        if (Build.VERSION.SDK_INT >= 21) {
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
            currentBall2 = savedInstanceState.getInt("ball");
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
            ballIndex2 = savedInstanceState.getInt("extra_bowling_side");
        } else {
            // A fresh start clears every static counter and per-ball object, then loads the match
            // setup from the launching intent.
            isInningResumed = false;
            currentOver = 1;
            currentBall2 = 1;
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
                if (mediaUploader != null) {
                    if (AppUtils.isNetworkAvailable(this)) {
                        mediaUploader.showCameraChooser();
                    } else {
                        AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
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
        if (mediaUploader != null)
            mediaUploader.onPermissionsResult(requestCode, permissions, grantResults);

        // Request code 11 is handled here; the result is only treated as granted when the first
        // entry is PERMISSION_GRANTED.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showToast(this, getString(R.string.please_continue), 2, true);
                logAuditEvent("sync_fail_file_write_permission_granted");
            } else {
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 3, true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        com.orhanobut.logger.Logger.d("STATE RESTORE");
        if (mediaUploader != null)
            mediaUploader.onRestore(savedInstanceState);

        // Runs after onCreate. The bundle is only read again when onCreate did not already restore
        // it, then the navigation is set up again with the reloaded state.
        if (!isInningResumed) {
            currentOver = savedInstanceState.getInt("over");
            currentBall2 = savedInstanceState.getInt("ball");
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
            ballIndex2 = savedInstanceState.getInt("extra_bowling_side");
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
        outState.putInt("ball", currentBall2);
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
        outState.putInt("extra_bowling_side", ballIndex2);
        com.orhanobut.logger.Logger.d("STATE SAVE");
        if (mediaUploader != null)
            mediaUploader.onSave(outState);

    }

}
