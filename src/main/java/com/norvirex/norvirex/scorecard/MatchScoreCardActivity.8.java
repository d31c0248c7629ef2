package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import app.ui.events.ShowcaseView;
import com.norvirex.norvirex.ActivityCallbacks;
import app.search.AnalyticsHelper;
import app.live.streaming.MatchSettingsDialog;
import app.live.streaming.MediaUploader;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen that also handles the match-settings drawer, dialog results and MQTT scorer
 * alerts. The static fields hold the match state that is shared with other classes, so only one
 * scoring session can be live at once.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView
        .OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    public static final int REQUEST_CODE_TAKE_MEDIA_OF_THE_MATCH = 100;
    public static final String EXTRA_SHARE_TEXT = "extra_share_text";
    /**
     * Last ball that was scored. Null until the first ball, and several menu actions refuse to run
     * or fall back to a default while it is null.
     */
    public static BallStatistics currentBall;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    /**
     * Created eagerly so that checks on batsmanA/batsmanB never hit a null holder before any rule
     * data has been loaded.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * Holds the request code of the last activity started for a result, or -1 when none is
     * pending.
     */
    public int pendingRequestCode = -1;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    public MatchScore bowlingScoreSnapshot;
    public MatchScore awayTeamScore;
    public Team battingTeam;
    public Team selectedTeam;
    @BindView(com.norvirex.cau.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(R.id.btnOut)
    public TextView btnOut;
    public ShowcaseView guideView;
    public ScoreCardGridButtonAdapter gridAdapter;
    public List<BallTypeText> ballTypeTexts;
    public MediaUploader activeResultHandler;
    public boolean isBowlerChangeNeeded = false;
    public boolean isLunchBreak = false;
    public boolean isActionPending = false;
    public boolean isBatsmanRetiredHurt = false;
    public MqttEventReceiver mqttReceiver;
    public boolean inningPaused;

    /**
     * Receives call back messages from the MQTT listener service
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        /**
         * No-arg constructor. As an inner class, each instance is still tied to the activity that
         * creates it.
         */
        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            // Both extras may be absent. A null topic throws a NullPointerException at startsWith,
            // and that is not caught by the JSONException handler.
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");

            try {
                // Only alerts published under this app's scorer-alert prefix plus this match's id
                // are handled. It is a prefix check, so any topic that extends that string also
                // matches. Messages for other matches or topics are ignored without notice.
                if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                    JSONObject jsonObject = new JSONObject(message);
                    String event = jsonObject.optString("event");
                    // The two event checks are separate ifs, not else-if, but one message carries
                    // a single "event" value, so at most one handler runs. optString returns ""
                    // when the key is missing, so neither matches.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        handleBatteryLow(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        handleStreamingStopped(MatchScoreCardActivity.this);
                    }
                }
            } catch (JSONException e) {
                // A malformed payload is only logged. The receiver keeps running and the next
                // message is parsed fresh.
                e.printStackTrace();
            }
        }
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
                    activeResultHandler.openCamera();
                } else {
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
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
                AppUtils.showToast(this, getString(R.string.max_over_change_validation_msg), 1, false);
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
                NorviRex.cacheManager.markBowlerReplaced(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch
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
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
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
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }

        } else if (id == R.id.navEndMatch) {

            try {
                AnalyticsHelper.getInstance(MatchScoreCardActivity.this).logEvent("scoring_menu_end_match");
            } catch (Exception e) {
                e.printStackTrace();
            }

            logAuditEvent("menu_end_match");

            endMatch();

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
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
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
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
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

                showFielderSelection(getString(R.string.select_feieder_for_drop_catch), "dropped_catch");
            } else {
                // The brilliant-catch warning text is reused here and by the runs-saved check.
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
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

                showFielderSelection(getString(R.string.runs_saved_missed), "runs_saved_missed");
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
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
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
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
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.start_scoring_first), 3, true);
                }
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), 1, true);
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
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), 1, true);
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
                        confirmForceEndOver(MatchScoreCardActivity.this);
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

}
