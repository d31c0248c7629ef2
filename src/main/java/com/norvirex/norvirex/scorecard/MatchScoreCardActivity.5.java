package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import ui.base.activity.BaseActivity2;
import app.ui.events.ShowcaseView;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.ActivityCallbacks;
import app.db.scoring.MatchAuditLogColumns;
import app.db.scoring.MatchMasterTable;
import app.live.streaming.MediaUploader;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener
        , NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener
        , ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    private static final int REQUEST_CODE_CHANGE_INNING = 22;

    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;

    public static int currentOver = 1;
    public static int currentBall = 1;
    public static Player strikerPlayer, nonStrikerPlayer, currentBowler;
    public Team battingTeam;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public List<BallTypeText> ballTypeTexts;
    public static boolean isFreeHit = false;
    public static Partnership currentPartnership;
    public static UndoRuleData undoRuleData;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public ScoreCardGridButtonAdapter gridAdapter;
    public Dialog progressDialog;
    public boolean isEndingInning;
    public int ballIndex = 0;
    public MatchAuditLog lastAuditLog;
    public static int matchSyncBall = 0;
    public static int fiveSevenBall = 0;
    public static int liveMatchEditScore = 0;

    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;

    @BindView(R.id.lvItems)
    public RecyclerView lvItems;

    @BindView(R.id.btnUndo)
    public TextView btnUndo;

    @BindView(R.id.btn_setting)
    public ImageButton btnSetting;

    @BindView(com.norvirex.cau.R.id.imgBg)
    public ImageView imgBg;

    public ShowcaseView guideView;

    public String declaredMessage = "";

    public MatchScore battingScoreSnapshot, awayTeamScore;
    public Team selectedTeam;
    public boolean inningsEndFlag;

    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;

    public static int isVideoAnalyst = 0;
    public static int isLiveStreaming = 0;
    public boolean isSaving = false;
    public int pendingRequestCode = -1;
    public MediaUploader activeResultHandler;

    public void retryMatchSync() {
        // A sync is retried only when online. Otherwise the user gets a no-internet toast.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchMiniScoreShareMessage();
        } else {
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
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
                    MatchScoreCardActivity.showChangeScorerFor(activity, activity.getString(R.string.change_scorer));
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
        currentBall = 1;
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
                NorviRex.cacheManager.updateInningEndTime(currentMatch.getCurrentInning() - 1, currentMatch.getPkMatchId(), battingMatchScore.getInningStartTime());
            }
        } else {
            // A fresh innings creates batter innings records for both openers and a partnership.
            // It then records the start time locally before the server call, so the time stays
            // stored even when offline.
            loadPartnerships();
            battingMatchScore.setInningStartTime(AppUtils.getCurrentDateTime());
            NorviRex.getInstance();
            NorviRex.cacheManager.updateMatchScore(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

            if (AppUtils.isNetworkAvailable(this)) {
                startInning();
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
            }

            // A match start event is queued only for the first innings. Later innings instead
            // close the previous innings' timestamp.
            if (currentMatch.getCurrentInning() == 1) {
                NorviRex.getInstance();
                int sendNotificationOnce = NorviRex.cacheManager.getMatchEventType("MATCH_START");
                sendInningStatusEvent(sendNotificationOnce);
            } else {
                NorviRex.getInstance();
                NorviRex.cacheManager.updateInningEndTime(currentMatch.getCurrentInning() - 1, currentMatch.getPkMatchId(), battingMatchScore.getInningStartTime());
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
            Date dateFormat = AppUtils.parseDate(currentMatch.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            Date dateFormat1 = AppUtils.parseDate(battingMatchScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
            if (dateFormat != null && dateFormat1 != null) {
                Date matchDateTime = AppUtils.parseDate(currentMatch.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
                Date inningStartTime = AppUtils.parseDate(battingMatchScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
                if (matchDateTime.after(inningStartTime)) {
                    currentMatch.setMatchDateTime(battingMatchScore.getInningStartTime());
                    NorviRex.getInstance();
                    NorviRex.cacheManager.updateRecord(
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
            MatchAuditLog data = new MatchAuditLog(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), currentMatch.getCurrentInning(), currentOver, String.valueOf(currentBall), event);
            lastAuditLog = data;
            NorviRex.cacheManager.insertRecords(MatchAuditLogColumns.tableName, new ContentValues[]{data.getContentValues()});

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
            guideView.addClickListener(target.getId(), guideListener);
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
        NorviRex.cacheManager.insertMatchEvent(currentMatch, battingMatchScore, jsonObject.toString(), sendNotificationOnce);
    }

    public class MqttEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");

            // check that the topic belongs to this match
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject payload = new JSONObject(msg);
                    String event = payload.optString("event");

                    if (event.equalsIgnoreCase("batteryLow")) {
                        onBatteryLowFor(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        onStreamingStoppedFor(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void loadPartnerships() {
        NorviRex.getInstance();
        // Both current batters get innings records before the partnership is made. The new
        // partnership is kept in both currentPartnership and scoringRuleData.
        NorviRex.cacheManager.addBatsmanInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), currentMatch.getCurrentInning());
        NorviRex.getInstance();
        NorviRex.cacheManager.addBatsmanInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), currentMatch.getCurrentInning());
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
        NorviRex.cacheManager.updateMatchScore(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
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

            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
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
        int maxWicket = NorviRex.cacheManager.getSquadSize(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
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
            if (!NorviRex.cacheManager.getInningSummary(bowlingMatchScore).equalsIgnoreCase("")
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
        dismissFragmentDialogs();
        // Clear local teams & score
        battingScoreSnapshot = null;
        awayTeamScore = null;
        battingTeam = null;
        selectedTeam = null;
        // Update in db
        currentMatch.setCurrentInning(currentMatch.getCurrentInning() + 1);
        endPartnership(scoringRuleData.partnership);

        NorviRex.getInstance();
        NorviRex.cacheManager.updateMatch(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());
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

    public boolean hasShownEndOver = false;

}
