package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import com.norvirex.norvirex.ActivityCallbacks;
import app.insights.compare.DroppedCatchPlayerDialog;
import app.live.streaming.ChangeScorerDialog;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;

    @BindView(com.norvirex.cau.R.id.tvTarget)
    public TextView tvTarget;

    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;

    public static int remaingPlayerForBatting;
    public static int awayTeamRemaing;
    public static int currentOver = 1;
    public static int currentBall2 = 1;
    public Team selectedTeam;
    public int lastMatchDetId = 0, ballIndex = 0;
    public static Team teamA, teamB;
    public static Match currentMatch = null;
    public Team battingTeam;
    public MatchScore battingScoreSnapshot = null, awayTeamScore = null;
    public static MatchScore battingMatchScore = null, bowlingMatchScore = null;
    public boolean isEndingInning;
    public List<BallTypeText> ballTypeTexts;
    public String declaredMessage = "";

    public Dialog progressDialog;
    public boolean inningsEndFlag;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();

    public boolean isOverDialogShowing = false;
    public boolean isLowBatteryWarned;

    public boolean hasShownEndOver = false;
    public boolean endInningPending = false;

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

        ChangeScorerDialog newFragment = ChangeScorerDialog.Companion.create();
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
        NorviRex.getInstance().cacheManager.updateMatchRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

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
            currentBall2 = 1;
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
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), 1, false);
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

        NorviRex.getInstance().cacheManager.updateMatchRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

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

        NorviRex.getInstance().cacheManager.updateExtraRecordById(currentMatch.getPkMatchId(), currentMatch.getContentValue());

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
            currentBall2 = 1;
            currentOver++;
        }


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

        TextView tvTitle = (TextView) dialogView.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvDesc = (TextView) dialogView.findViewById(com.norvirex.cau.R.id.tvDesc);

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
                MatchScoreCardActivity.setWinTeamMatchDetId(MatchScoreCardActivity.this, battingMatchScore.getPkMatchDetId());
            }
        });

        viewTeam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winBy[0] = getString(R.string.superover);
                MatchScoreCardActivity.markTeamSelected(MatchScoreCardActivity.this, viewTeam2);
                MatchScoreCardActivity.markTeamDeselected(MatchScoreCardActivity.this, viewTeam1);
                MatchScoreCardActivity.setWinTeamMatchDetId(MatchScoreCardActivity.this, bowlingMatchScore.getPkMatchDetId());
            }
        });

        //team 1
        ImageView imgPlayer1 = (ImageView) viewTeam1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgPlayer2 = (ImageView) viewTeam2.findViewById(com.norvirex.cau.R.id.imgPlayer);
        TextView tvName1 = (TextView) viewTeam1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvName2 = (TextView) viewTeam2.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        tvName1.setText(teamA.getName());
        tvName2.setText(teamB.getName());

        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), imgPlayer1, false, false, -1, false, null, "s", "team_logo/");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), imgPlayer2, false, false, -1, false, null, "s", "team_logo/");

        Button btnNo = (Button) dialogView.findViewById(com.norvirex.cau.R.id.btnNegative);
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

        Button btnPositive = (Button) dialogView.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.orhanobut.logger.Logger.d("WIN ID >> " + MatchScoreCardActivity.getSelectedWinTeamId(MatchScoreCardActivity.this));
                // 0 means no team picked yet, so the dialog stays open and the user is prompted.
                if (MatchScoreCardActivity.getSelectedWinTeamId(MatchScoreCardActivity.this) != 0) {
                    dialog.dismiss();
                    MatchScoreCardActivity.applySuperOverResult(MatchScoreCardActivity.this, winBy[0], "Resulted", MatchScoreCardActivity.getSelectedWinTeamId(MatchScoreCardActivity.this));
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team_for_super_over), 1, false);
                }
            }
        });
        dialog.show();
    }


    public final void showFilterDialog(String dialogTitle, String filterType) {
        if (bowlingMatchScore != null && battingMatchScore != null) {
            DroppedCatchPlayerDialog newFragment = DroppedCatchPlayerDialog.factory.create();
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

        setupNewInning();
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
        it.putExtra("groundName", NorviRex.getInstance().cacheManager.getGroundNameById(currentMatch.getFkGroundId()));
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

    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");

            // Only messages on this match's scorer-alert topic are handled. A null topic or
            // message extra would throw here before the prefix check.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject jObjMsg = new JSONObject(mqttMessage);
                    String event = jObjMsg.optString("event");
                    // An unknown event is ignored. Bad JSON is logged and dropped, so one broken
                    // message cannot stop the receiver.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        MatchScoreCardActivity.handleBatteryLow(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.handleStreamingStopped(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
