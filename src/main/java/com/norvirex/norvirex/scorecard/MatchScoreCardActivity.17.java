package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norvirex.norvirex.ActivityCallbacks;
import app.search.AnalyticsHelper;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.db.scoring.BattingDurationTable;
import ui.base.activity.BaseActivity2;
import app.core.ui.base.LocationSettingsBuilder;
import app.util.AppUtils;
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
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener,
        ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    public boolean hasShownEndOver = false;
    public static Player strikerPlayer;
    public List<BallTypeText> ballTypeTexts;

    public static Match currentMatch;
    public static BallStatistics currentBall;

    @BindView(com.norvirex.norvirex.R.id.progressBarSync)
    public ProgressBar progressBarSync;

    public static MatchScore battingMatchScore, bowlingMatchScore;
    public MatchScore teamAMatchScore, teamBMatchScore;
    public static int currentOver = 1;
    public static int currentBall2 = 1;
    public boolean isResumed = false;

    public Team battingTeam;
    public int currentOverIndex = 0;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public boolean inningPaused;
    public Dialog leaveProgressDialog;
    public Dialog progressDialog;
    public SyncStatusReceiver syncStatusReceiver;
    public MqttEventReceiver mqttEventReceiver;

    @BindView(com.norvirex.norvirex.R.id.ivLowBattery)
    public ImageView ivLowBattery;
    public boolean isLowBatteryWarned;
    public boolean isCriticalBatteryWarned;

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
        startLocationTracking(builder.build());
    }

    /**
     * Rebuilds the static over and ball counters after an undo, from the ball now at the top of
     * the match. Ball strings look like "over.ball" with a zero-based over, so "3.4" gives
     * currentOver 4 and currentBall2 4. A bare "3" gives currentOver 4, with the ball count read
     * back from the cache for over 3. With no current ball the counters reset to the first ball of
     * the first over.
     */
    public final void setBallAndOverFromUndo() {
        Logger.info("setBallAndOverFromUndo= " + currentOver);
        if (currentBall != null) {
            Logger.info("currentBall= " + currentBall.getBall());
            if (currentBall.getBall().contains(".")) {
                currentOver = Integer.parseInt(currentBall.getBall().split("\\.")[0]);
                currentBall2 = Integer.parseInt(currentBall.getBall().split("\\.")[1]);
                // The stored over number is zero-based, while currentOver counts from 1, so one is
                // added after parsing.
                currentOver = currentOver + 1;
                // If the undo lands inside an over (ball 5 or less), the end-of-over prompt must
                // be allowed to show again when this over completes.
                if (currentBall2 <= 5) {
                    if (hasShownEndOver) {
                        hasShownEndOver = false;
                    }
                }

                Logger.info("SETBALLANDOVERFROMUNDO BALL " + currentBall2);
                Logger.debug("currentBall.getExtraTypeRun() RUN " + currentBall.getExtraTypeRun());
                Logger.debug("currentBall.getFk_DismissTypeID()DismissTypeID " + currentBall.getFkDismissTypeID());
                // Only a ball that counts toward the over moves the pointer past it. An extra that
                // is not a counted ball leaves currentBall2 on the same delivery.
                if (currentBall.getIsCountBall() == 1)
                    advanceBall();

                Logger.info("SETBALLANDOVERFROMUNDO BALL>> " + currentBall2);
            } else {
                // Without a "." the value is the over alone, so the ball position has to come from
                // how many balls the cache holds for that over and inning.
                currentOver = Integer.parseInt(currentBall.getBall());
                Logger.debug("currentBall done operation = " + currentOver);
                Logger.trace("currentBall= " + currentBall.getBall());
                // The cache is queried with the one-based over before the increment below. For "3"
                // it reads the balls of over 3 and then moves currentOver to 4.
                currentBall2 = NorviRex.getInstance().cacheManager.getBallCountInOver(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(),
                        battingMatchScore.getInning(), currentOver);
                currentOver = currentOver + 1;
                Logger.traceTag("ball", "= " + currentBall2);

            }
        } else {
            currentBall2 = 1;
            currentOver = 1;
        }

        Logger.debug("done undo operation OverFromUndo = " + currentOver);
        Logger.debug("done undo operation BallFromUndo= " + currentBall2);
    }

    /**
     * currentBall2 of 0 means no ball of the new over has been bowled yet, so the over shown is
     * the previous one. For example, currentOver 5 with ball 0 reports 4.
     */
    public final int getCurrentOver() {
        int currentOvercp = 0;
        if (currentBall2 == 0) {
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
                List<BallStatistics> ballsFrom = NorviRex.getInstance().cacheManager.getBallsOfOver(battingMatchScore.getFkMatchId(),
                        battingMatchScore.getFkTeamId(), currentBall.getCurrentOver(), currentMatch.getCurrentInning());
                for (BallStatistics ball : ballsFrom) {

                    ballTypeText = new BallTypeText();
                    // Extra type ids 2, 6 and 7 are all labelled as no-balls. A wicket on one of
                    // them keeps the extra type and the extra runs, so the chip can show both.
                    if (ball.getFkExtraTypeId() == 2 || ball.getFkExtraTypeId() == 6 || ball.getFkExtraTypeId() == 7) {
                        if (ball.getIsOut() == 1) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("no_ball");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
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
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("wide_ball");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("wide_ball");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else {
                            ballTypeText.setText(ball.getExtraRun() + ",wd");
                            ballTypeText.setType("extra");
                        }
                    } else if (ball.getFkExtraTypeId() == 4) {
                        if (ball.getIsOut() == 1) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("bye");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("bye");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else {
                            ballTypeText.setText(ball.getExtraRun() + ",bye");
                            ballTypeText.setType("extra");
                        }
                    } else if (ball.getFkExtraTypeId() == 3) {
                        if (ball.getIsOut() == 1) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("leg_bye");
                            ballTypeText.setExtraRun(ball.getExtraRun());
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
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
                                ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                                ballTypeText.setType("wicket");
                            }else {
                                ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                                ballTypeText.setType("wicket");

                            }
                        } else if (ball.getFkDismissTypeID() == 13) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                        } else if (ball.getFkDismissTypeID() == 15) {
                            ballTypeText.setText(NorviRex.getInstance().cacheManager.getDismissTypeText(ball.getFkDismissTypeID()));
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
                                MatchScoreCardActivity.applyShareMessage(MatchScoreCardActivity.this, shareMsg);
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
        strikerInfoValues.put(BattingDurationTable.COLUMN_UPDATED_TIME, AppUtils.getCurrentDateTime());

        if (scoringRuleData.batsmanA != null) {
            //update batting info time
            NorviRex.getInstance().cacheManager.updateBattingDetail(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), strikerInfoValues);

            //update batting info
            NorviRex.getInstance().cacheManager.updateBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getBattingInfo());
        }
        if (scoringRuleData.batsmanB != null) {

            //update batting info time
            NorviRex.getInstance().cacheManager.updateBattingDetail(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), strikerInfoValues);

            //update batting info
            NorviRex.getInstance().cacheManager.updateBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getBattingInfo());
        }
    }

    @Override
    public void onPermissionDenied() {
        AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
    }

    public final String getTossDetailText() {
        return AppUtils.getTossWonTeamName(currentMatch) + " " + getString(com.norvirex.norvirex.R.string.toss_detail) + " "
                + AppUtils.getTossDecision(currentMatch);
    }

    /**
     * A newly chosen striker is stored in the static field before the bowling side is set up,
     * which reads the current players.
     */
    public void onPlayerSelected(Player player, int fragmentType) {
        strikerPlayer = player;
        setupBowlingSide();
    }

    @Override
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

    @Override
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
                AppUtils.showToast(c, c.getString(com.norvirex.norvirex.R.string.sync_success), 2, false);

                // Interrupt reason 1 goes straight to the match-completed dialog and skips the
                // inning-end and leave handling.
                if (getMatchInterruptReasonId(MatchScoreCardActivity.this) == 1) {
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

                        NorviRex.getInstance().cacheManager.saveInningsBreakEvent(scoringRuleData, "Innings Break", 0);

                        //save inning close event
                        NorviRex.getInstance().cacheManager.saveInningEndEvent(scoringRuleData, "Innings Ended", 0);
                    }
                    endInning(MatchScoreCardActivity.this, bowlingMatchScore.getFkMatchId(),
                            bowlingMatchScore.getFkTeamId(), isMatchOver(MatchScoreCardActivity.this),
                            getAccessToken(MatchScoreCardActivity.this),
                            shouldShowStreamingMessage(MatchScoreCardActivity.this));

                    return;
                }
            } else {
                AppUtils.showToast(c, c.getString(com.norvirex.norvirex.R.string.sync_unsuccess), 1, false);
            }

            if (isMatchLeaveForScoring) {
                if (leaveProgressDialog != null) {
                    AppUtils.dismissProgressDialog(leaveProgressDialog);
                }

                if (syncSuccessStatus) {
                    if (hasToSwitchMatchForScoring(MatchScoreCardActivity.this)) {
                        switchMatchForScoring(MatchScoreCardActivity.this);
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
                                syncMatchData(MatchScoreCardActivity.this, true,
                                        getMatchInterruptReasonId(MatchScoreCardActivity.this),
                                        false);
                            } else if (id == com.norvirex.cau.R.id.btnPositive) {
                                logAuditEvent("leave_scoring_sync_fail_minimize_btn");
                                // Before minimising, a completed match (reason 1) gets one more
                                // sync attempt, then the app goes to the home screen without
                                // finishing this activity.
                                if (getMatchInterruptReasonId(MatchScoreCardActivity.this) == 1) {
                                    syncMatchData(MatchScoreCardActivity.this, true,
                                            getMatchInterruptReasonId(MatchScoreCardActivity.this),
                                            false);
                                }
                                // go to the home screen
                                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                                intent1.addCategory(Intent.CATEGORY_HOME);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent1);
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
                endInning(MatchScoreCardActivity.this, bowlingMatchScore.getFkMatchId(),
                        bowlingMatchScore.getFkTeamId(), isMatchOver(MatchScoreCardActivity.this),
                        getAccessToken(MatchScoreCardActivity.this),
                        shouldShowStreamingMessage(MatchScoreCardActivity.this));
            }

        }
    }

    /**
     * Reacts to scorer alerts from MQTT. Only topics with the alert prefix followed by this match
     * id are handled. Both topic and message extras must be present, or the prefix check or the
     * parse fails.
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context c, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");

            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject jobj = new JSONObject(msg);
                    String event = jobj.optString("event");
                    // Both events are checked independently and matched without regard to case.
                    // Any other event is ignored.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        showLowBatteryAlert(MatchScoreCardActivity.this);
                    }

                    if (event.equalsIgnoreCase("streamingStops")) {
                        showStreamingStoppedMsg(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
}
