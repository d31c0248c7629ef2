package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.norvirex.norvirex.BaseActivity;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.ActivityCallbacks;
import app.db.scoring.PartnershipTable;
import app.live.streaming.RunInputDialog;
import app.logging.core.Logger;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    public static BallStatistics currentBall;
    public static UndoRuleData undoRuleData;
    public static int currentOver = 1;
    public static int currentBall2 = 1;
    public static int matchSyncBall;
    public static int fiveSevenBall;
    public static int liveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    public static int previousBowlerId;
    public static boolean isOverCompleteShowing;
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallStatistics previousBallStatistics = null;
    @BindView(com.norvirex.cau.R.id.tvTarget)
    public TextView tvTarget;
    public String oversPlayed = "";
    public int ballIndex = 0;
    public boolean isEventPending = false;
    public int bowlerSelectionMode = 0; // 1 - after over complete
    public boolean isAllOutPending = false;
    public boolean isResumePending = false;
    public boolean isBallPending = false;
    public long lastClickTime = 0;
    public boolean isBatsmanRetiredHurt = false;
    public List<BallTypeText> ballTypeTexts;
    public Dialog progressDialog;
    public int pendingRequestCode = -1;
    public boolean hasShownEndOver = false;
    public MatchScore battingScoreSnapshot;
    public MatchScore awayTeamScore;
    public Team battingTeam;
    public Team selectedTeam;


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
        Logger.debug("updateOver BALL " + currentBall2);
        currentBall2 = currentBall2 + 1;
        // currentBall2 is the ball number within the over and currentOver is 1-based. Once the
        // end-over prompt has been shown, the ball count is no longer wrapped here, so it can
        // climb past 5 until the over is closed elsewhere.
        if (!hasShownEndOver && currentBall2 >= 6) {
            // Wrapping to 0 starts a new over. For example, with currentBall2 at 5 and currentOver
            // at 3, the increment gives 6, so the state becomes ball 0 of over 4.
            currentBall2 = 0;
            currentOver = currentOver + 1;
        }
        // The force-end-over menu is shown both right after a wrap (0) and while the count runs
        // past 5 without wrapping. Otherwise it stays hidden.
        if (currentBall2 > 5 || currentBall2 == 0) {
            setForceEndOverMenuVisible(true);
        } else {
            setForceEndOverMenuVisible(false);
        }

        Logger.debug("UPDATE BALL " + currentBall2);
        Logger.debug("UPDATE OVER " + currentOver);
    }

    public class MqttEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");

            // Check if the topic belongs to our match
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix+currentMatch.getPkMatchId())) {
                try {
                    JSONObject json = new JSONObject(message);
                    String event = json.optString("event");

                    if (event.equalsIgnoreCase("batteryLow")) {
                        handleBatteryLow(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        handleStreamingStop(MatchScoreCardActivity.this);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void btnRunClick(View v) {

        // Prevent rapid double-taps within 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.wrong_click), 3, false);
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
        Logger.debug("RUN CLICK BALL " + currentBall2);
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
                startActivityForResult(intentStartInningActivity, 22);
                pendingRequestCode = 22;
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
                        // currentBall2 has already been advanced past the ball just bowled, so the
                        // number of that ball is passed in.
                        if (showOverCompleteDialog(currentBall2 - 1)) {
                            return;
                        }
                    }
                }
            } else if (ballTypeTexts.size() > 0 && scoringRule == null && currentBall != null && currentBall.getIsCountBall() == 1 && !currentBall.getBallType().equalsIgnoreCase("dot_ball")) {
                if (!battingMatchScore.getOversPlayed().contains(".") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0") ||
                        (battingMatchScore.getOversPlayed().contains(".") && battingMatchScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                    if (!hasShownEndOver || v.getId() == R.id.btnEndOverInning) {
                        if (showOverCompleteDialog(currentBall2 - 1)) {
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
                DialogFragment newFragment1 = RunInputDialog.newInstance("run_type_LBW", "", currentMatch.getPkMatchId());
                newFragment1.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                newFragment1.setCancelable(false);
                newFragment1.show(getSupportFragmentManager(), "run_type_LBW");
                break;

            case com.norvirex.cau.R.id.btnNoBall:
                recordUndoState();
                DialogFragment newFragment2 = RunInputDialog.newInstance("run_type_NB", "", currentMatch.getPkMatchId());
                newFragment2.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                newFragment2.setCancelable(false);
                newFragment2.show(getSupportFragmentManager(), "run_type_NB");
                break;

            case R.id.btnWide:
                recordUndoState();

                // The type string has a trailing space, and the same string is used as the
                // fragment tag. Both must stay identical wherever the dialog is looked up.
                DialogFragment newFragment3 = RunInputDialog.newInstance("run_type_WIDE ", "", currentMatch.getPkMatchId());
                newFragment3.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                newFragment3.setCancelable(false);
                newFragment3.show(getSupportFragmentManager(), "run_type_WIDE ");
                break;
            case R.id.btnFiveOrSeven:
                recordUndoState();
                DialogFragment newFragment4 = RunInputDialog.newInstance("run_type_FIVEORSEVEN", "", currentMatch.getPkMatchId());
                newFragment4.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                newFragment4.setCancelable(false);
                newFragment4.show(getSupportFragmentManager(), "run_type_FIVEORSEVEN");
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
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), 1, true);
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
                startActivityForResult(intentStartInningActivity, 22);
                pendingRequestCode = 22;
            } else {
                startActivity(intentStartInningActivity);
                finish();
            }
            return;
        }
        Logger.info("resumeOver= " + oversPlayed);
        if (isMatchYetToStart()) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.undo_mesg), 1, false);
            return;
        }

        // Undo is refused with the same message used before the match starts, unless isBallStale
        // allows it.
        if (!isBallStale()) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.undo_mesg), 1, false);
            return;
        }

        View.OnClickListener confirmedUndoAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm action button performs the undo; cancel does nothing.
                if (view.getId() == com.norvirex.cau.R.id.btnAction) {
                    performUndo(MatchScoreCardActivity.this);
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
            // This static flag makes btnRunClick return early until finishBall clears it. Setting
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
            NorviRex.cacheManager.updateMatchScore(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValueScoreUpdate());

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
            NorviRex.cacheManager.updatePartnership(PartnershipTable.TABLE_NAME, partnership.getContentValuesEnd(),
                    PartnershipTable.PK_PARTNERSHIP_ID + "=='" + partnership.getPkPartnershipId()
                            + "'", null);
        }
    }



}
