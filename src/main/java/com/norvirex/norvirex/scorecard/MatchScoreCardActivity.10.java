package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import app.analytics.ApiCallback;
import com.norvirex.norvirex.ActivityCallbacks;
import app.logging.core.Logger;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    /**
     * These static fields hold the state of the match being scored and are shared across
     * instances, so they outlive this activity.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static int currentOver = 1;
    public static int currentBall2 = 1;
    public static int selectedInning;
    @BindView(com.norvirex.norvirex.R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    public MatchScore battingScoreSnapshot;
    public boolean isBowlerChangeNeeded = false;
    public int lastMatchDetId = 0;
    public int ballIndex = 0;
    public int ballCount = 0;
    public MqttEventReceiver mqttReceiver;
    public String declaredMessage = "";
    public boolean isMatchEnded = false;
    public boolean inningsEndFlag;
    public boolean isEndingInning;
    public boolean inningPaused;
    public MatchScore awayTeamScore;
    public Team battingTeam;
    public List<BallTypeText> ballTypeTexts;
    public Dialog progressDialog, leaveProgressDialog;
    public boolean isBallPending = false;


    public static MatchScore battingMatchScore, bowlingMatchScore;
    public static Match currentMatch;
    public static Player currentBowler;
    public static BallStatistics currentBall;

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
                                openGroundLocationUpdate(MatchScoreCardActivity.this);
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
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
                    }
                }
            }
        };

        String message;
        int maxWicket = NorviRex.getInstance().cacheManager.getMaxWickets(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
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
     * Turns MQTT broadcasts for the current match into battery-low and streaming-stopped alerts.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String topicName = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");

            // Drops messages whose topic does not begin with the prefix followed by this match id.
            // Because this is a prefix test, match 12 also accepts topics for match 123.
            if (!topicName.startsWith(NorviRex.getInstance().mqttTopicPrefix + currentMatch.getPkMatchId())) {
                return; // not our match
            }

            try {
                // The body must be a JSON object with an "event" field; a missing field gives an
                // empty string and no alert is raised.
                JSONObject jsonObject = new JSONObject(message);
                String eventId = jsonObject.optString("event");
                if (eventId.equalsIgnoreCase("batteryLow")) {
                    sendBatteryLowAlert(MatchScoreCardActivity.this);
                }
                if (eventId.equalsIgnoreCase("streamingStops")) {
                    sendStreamingStopAlert(MatchScoreCardActivity.this);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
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
                int playingMembers = NorviRex.getInstance().cacheManager.getPlayingMembersCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId());
                int maxWicket = NorviRex.getInstance().cacheManager.getMaxWickets(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());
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
                // currentBall2 is one past the ball just bowled, so 1 gives 0 and 7 gives 6;
                // either value means an over boundary.
                int ballInOver = currentBall2 - 1;
                // Requires currentOver above 1 so that no swap happens before the first over has
                // been bowled.
                if (((ballInOver == 0) || (ballInOver == 6)) && currentOver > 1) {
                    swapBatsmen();
                }
            }
        } else if (ballTypeTexts.size() > 0 && scoringRule == null && currentBall != null && currentBall.getExtraTypeRun() == 0 && !currentBall.getBallType().equalsIgnoreCase("dot_ball")) {
            if (!battingMatchScore.getOversPlayed().contains(".") || battingMatchScore.getOversPlayed().equalsIgnoreCase("0") || (battingMatchScore.getOversPlayed().contains(".") && battingMatchScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                int ballInOver = currentBall2 - 1;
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
                                NorviRex.getInstance().cacheManager.updateBowlerOnLeave(currentBowler.getBowlingInfo().getFkMatchId(),
                                        currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
                            }
                            // Online leave calls endScoring; offline leave saves the match JSON
                            // and offers to minimise the app instead.
                            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                                leaveProgressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
                                endScoring(MatchScoreCardActivity.this, true, getBowlingInningDetId(MatchScoreCardActivity.this), false);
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
                NorviRex.getInstance().cacheManager.updateMatchDetail(battingMatchScore.getPkMatchDetId(),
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
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
                    // Offline, play moves straight on to the next innings without a sync.
                    swapTeamsAndScores();
                }
                return;
            }

        }
    }

}
