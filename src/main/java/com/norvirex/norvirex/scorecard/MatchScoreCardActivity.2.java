package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.norvirex.norvirex.BaseActivity;
import app.util.AppUtils;
import com.norvirex.norvirex.ActivityCallbacks;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity implements
        OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener
        , ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    public static int hBallNo = 1, hOverNo = 1;
    public static int TOTAL_WICKET = 0, TOTAL_RUN = 0, TOTAL_EXTRA = 0;
    public static Player hStriker;
    public static Player hNonStriker;
    public static Player hBowler;
    public static Partnership hPartnership;
    public static MatchScore hBattingTeamMatchDetail;
    public static Match hMatch;
    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(com.norvirex.cau.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(R.id.tvStrikerRunAndBall)
    public TextView tvStrikerRunAndBall;
    @BindView(R.id.tvNonStrikerRunAndBall)
    public TextView tvNonStrikerRunAndBall;
    @BindView(R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;

    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;


    public static UndoRuleData hUndoData;

    public static MatchScore hBowlingTeamMatchDetail;


    public static ScoringRuleData hScoringRuleData = new ScoringRuleData();
    public List<BallTypeText> ballTypeTexts;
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


    /**
     * Copies the shared scoring data into the static fields the rest of the screen reads, then
     * points the undo snapshot at the same objects. Call this after hScoringRuleData changes so
     * the views and undo agree. hUndoData must already be set, because it is written without a
     * null check.
     */
    public final void refreshScoreState() {
        // The TOTAL_* counters are read from the batting detail at this moment. They go stale
        // until the next refresh.
        hBattingTeamMatchDetail = hScoringRuleData.battingTeamMatchDetail;
        TOTAL_WICKET = hScoringRuleData.battingTeamMatchDetail.getTotalWicket();
        TOTAL_RUN = hScoringRuleData.battingTeamMatchDetail.getTotalRun();
        TOTAL_EXTRA = hScoringRuleData.battingTeamMatchDetail.getTotalExtra();
        hStriker = hScoringRuleData.batsmanA;
        hNonStriker = hScoringRuleData.batsmanB;
        hBowler = hScoringRuleData.bowler;
        hPartnership = hScoringRuleData.partnership;
        hBowlingTeamMatchDetail = hScoringRuleData.bowlingTeamMatchDetail;
        hMatch = hScoringRuleData.match;

        // The undo fields are set to the current objects, not copies. Later changes made through
        // hBowler and the other fields also show in hUndoData unless those objects are replaced.
        hUndoData.bowler = hBowler;
        hUndoData.playerA = hStriker;
        hUndoData.playerB = hNonStriker;
        hUndoData.battingTeamMatchDetail = hBattingTeamMatchDetail;
        hUndoData.bowlingTeamMatchDetail = hBowlingTeamMatchDetail;
        hUndoData.match = hMatch;

        refreshScoreboardViews();
    }

    public final void updateGroundLatLong(String latitude, String longitude) {
        SetGroundLatLongRequest request = new SetGroundLatLongRequest(latitude, longitude, String.valueOf(hMatch.getFkGroundId()));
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
                                2, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void openSettings(String playerOutName) {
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
        // hBallNo == 1 together with hOverNo > 1 means a new over has started. The bowler who was
        // current until now becomes previousBowler before the new bowler is recorded. This order
        // matters: assigning bowler first would make both fields point at the new bowler.
        if (hBallNo == 1 && hOverNo > 1) {
            hUndoData.previousBowler = hUndoData.bowler;
            hUndoData.bowler = hScoringRuleData.bowler;
            hUndoData.playerA = hScoringRuleData.batsmanA;
            hUndoData.playerB = hScoringRuleData.batsmanB;
            hUndoData.battingTeamMatchDetail = hScoringRuleData.battingTeamMatchDetail;
            hUndoData.bowlingTeamMatchDetail = hScoringRuleData.bowlingTeamMatchDetail;
            hUndoData.match = hScoringRuleData.match;
        } else if (hOverNo >= 1 && mAddNoBall) {
            mAddNoBall = false;
            hUndoData.previousBowler = hUndoData.bowler;
            hUndoData.bowler = hScoringRuleData.bowler;
            hUndoData.playerA = hScoringRuleData.batsmanA;
            hUndoData.playerB = hScoringRuleData.batsmanB;
            hUndoData.battingTeamMatchDetail = hScoringRuleData.battingTeamMatchDetail;
            hUndoData.bowlingTeamMatchDetail = hScoringRuleData.bowlingTeamMatchDetail;
            hUndoData.match = hScoringRuleData.match;
        } else
            hUndoData.previousBowler = null;
    }

    /**
     * Only the three player rows are null-guarded. Title, score and over rows assume hMatch and
     * hBattingTeamMatchDetail are set.
     */
    public void refreshScoreboardViews() {

        tvTitle.setText(AppUtils.getMatchTitle(hMatch, hBattingTeamMatchDetail));

        if (hBowler != null) {
            tvBowlerName.setText(hBowler.getName());
            // Bowler line reads overs-maidens-runs-wickets; for example 3.2 overs, 0 maidens, 21
            // runs, 1 wicket shows as "3.2-0-21-1".
            tvBowlerStat.setText(hBowler.getBowlingInfo().getOvers() + "-" + hBowler.getBowlingInfo().getMaidens() + "-"
                    + hBowler.getBowlingInfo().getRun() + "-" + hBowler.getBowlingInfo().getWickets());
        }   if (hStriker != null) {
            tvStrikerName.setText(hStriker.getName());
            // Batter line reads runs(balls); for example 34 runs from 27 balls shows as "34(27)".
            tvStrikerRunAndBall.setText(hStriker.getBattingInfo().getRunScored() + "(" + hStriker.getBattingInfo().getBallFaced() + ")");
        }
        if (hNonStriker != null) {
            tvNonStrikerName.setText(hNonStriker.getName());
            tvNonStrikerRunAndBall.setText(hNonStriker.getBattingInfo().getRunScored() + "(" + hNonStriker.getBattingInfo().getBallFaced() + ")");
        }


        // Team total is shown as runs/wickets; for example 142 for 5 shows as "142/5".
        tvRunStatics.setText(hBattingTeamMatchDetail.getTotalRun() + "/" + hBattingTeamMatchDetail.getTotalWicket());

        updateOverStatics();
        updateScoreSummary();
        updateStrikerHighlight();

    }

    // Reacts to scorer alerts published over MQTT for the current match
    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String mTopic = intent.getStringExtra("extra_topic");
            String data = intent.getStringExtra("extra_mqtt_msg");

            // The topic is matched by prefix plus match id, so alerts for other matches are
            // ignored. A missing extra_topic extra would make mTopic null here.
            if (mTopic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + hMatch.getPkMatchId())) {
                try {
                    JSONObject json = new JSONObject(data);
                    String event = json.optString("event");
                    // The two event checks are independent ifs, not else-if. Any other event name,
                    // or a missing "event" key (optString returns ""), does nothing.
                    if (event.equalsIgnoreCase("batteryLow"))
                        onScorerBatteryLow(MatchScoreCardActivity.this);
                    if (event.equalsIgnoreCase("streamingStops"))
                        onStreamingStops(MatchScoreCardActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Ends the current inning on the server and then decides the next screen from the cached
     * inning start time of the bowling side. An empty start time means that side has not batted
     * yet.
     */
    public final void requestEndInning(final int matchId, final int teamId, final boolean nextInning, final String scoringType, final boolean leaveMatch) {
        // Ids and flags are sent as strings; nextInning is encoded as "1" or "0".
        SetMatchStartInningRequest request = new SetMatchStartInningRequest(matchId + "", teamId + "",
                hMatch.getCurrentInning() + "", nextInning ? "1" : "0");
        Logger.log("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueueCall("set_end_inning", NorviRex.apiClient.setEndInning(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getCurrentAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is closed first so it never stays on screen, whichever
                // branch follows.
                AppUtils.dismissProgressDialog(dialog);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(),
                            1, false);
                }
                if (baseResponse != null) Logger.log("END INNING  " + ((JsonObject) baseResponse.getData()).toString());

                try {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.inning_end)
                            , 2, false);
                    if (nextInning) {
                        MatchScore usedMatchDetail;
                        // When the next inning starts, the side that was bowling becomes the
                        // batting side.
                        usedMatchDetail = hBowlingTeamMatchDetail;

                        // With no inning start time cached, the new inning is created from
                        // scratch. Start and end times are stamped with the current time and saved
                        // locally before the server call. If a start time already exists, only the
                        // inning is updated.
                        if (NorviRex.getInstance().cacheManager.getInningStartTime(usedMatchDetail).equalsIgnoreCase("")) {
                            usedMatchDetail.setInningStartTime(AppUtils.getCurrentDateTime());
                            usedMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());
                            NorviRex.getInstance().cacheManager.updateMatchDetail(usedMatchDetail.getPkMatchDetId(), usedMatchDetail.getContentValues());
                            createMatchStartInning(MatchScoreCardActivity.this, usedMatchDetail.getFkMatchId(), usedMatchDetail.getFkTeamId(), nextInning, scoringType, leaveMatch);
                        } else {
                            updateInning(MatchScoreCardActivity.this);
                        }
                    } else {
                        // If the bowling side has no start time, it has not batted. With
                        // leaveMatch the activity returns RESULT_OK and closes; otherwise the
                        // end-match dialog is shown.
                        if (NorviRex.getInstance().cacheManager.getInningStartTime(hBowlingTeamMatchDetail).equalsIgnoreCase("")) {
                            if (leaveMatch) {
                                setResult(RESULT_OK);
                                finish();
                            } else
                                showEndMatchDialog(MatchScoreCardActivity.this);
                        } else {
                            updateInningDetails(MatchScoreCardActivity.this, "", scoringType, 0);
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
        MatchPauseRequest request = new MatchPauseRequest(String.valueOf(hMatch.getPkMatchId()), selectedOption, customText);
        Logger.log("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueueCall("set_pause_inning", NorviRex.apiClient.setMatchPause(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getCurrentAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);
                    if (canShowEventDialog(MatchScoreCardActivity.this)) {
                        FragmentManager fm = getSupportFragmentManager();
                        MatchEventDialogFragment alertDialog = MatchEventDialogFragment.newInstance();
                        alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bat_match_detail", hBattingTeamMatchDetail);
                        bundle.putParcelable("match", hMatch);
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

                        NorviRex.getInstance().cacheManager.insertMatchEvent(hScoringRuleData, eventName, endOfDay);

                        // The first upload is made with its boolean flag false; the dialog buttons
                        // may upload again with it true.
                        uploadInningData(MatchScoreCardActivity.this, false, getInningNumber(MatchScoreCardActivity.this), false);
                    }
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btnNatural:
                                    uploadInningData(MatchScoreCardActivity.this, true, getInningNumber(MatchScoreCardActivity.this), false);
                                    break;
                                case com.norvirex.cau.R.id.btnNegative:
                                    if (isSessionActive(MatchScoreCardActivity.this)) {
                                        setSessionActive(MatchScoreCardActivity.this, false);
                                    }
                                    leaveScoring(MatchScoreCardActivity.this, true);
                                    break;
                                case com.norvirex.cau.R.id.btnPositive:
                                    if (isLeaveEvent) {
                                        uploadInningData(MatchScoreCardActivity.this, true, getInningNumber(MatchScoreCardActivity.this), false);
                                        break;
                                    }
                                    // The session flag is cleared before leaving or minimising so
                                    // the scoring session is no longer marked active.
                                    if (isSessionActive(MatchScoreCardActivity.this)) {
                                        setSessionActive(MatchScoreCardActivity.this, false);
                                    }
                                    uploadInningData(MatchScoreCardActivity.this, false, getInningNumber(MatchScoreCardActivity.this), false);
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
                handleExtraRuns(extras.getString("run_type"), extras.getString("extra_wagon_run"), extras.getBoolean("extra_is_bye"),
                        extras.getBoolean("extra_is_leg_bye"), extras.getBoolean("extra_is_boundary"), intent);
            } else if (extras.getBoolean("extra_is_out", false)) {
                handleOut(intent);
            }
        }
    }

    /**
     * Confirms this user still holds the scoring token for the match. Then it makes sure both
     * current batters have batting records and, on resume, asks for any missing batter or bowler.
     */
    public final void verifyUserTokenForPause(final boolean isResumeInning) {
        CheckUserTokenRequest request = new CheckUserTokenRequest(String.valueOf(hMatch.getPkMatchId()), 0);
        Logger.log("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueueCall("set_pause_inning", NorviRex.apiClient.checkUserToken(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getCurrentAccessToken(), request), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgressDialog(dialog);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);
                } else {
                    // A batting record is added only when a non-empty lookup result comes back for
                    // that batter in this inning. A null batter is skipped.
                    if (hScoringRuleData.batsmanA != null && !AppUtils.isEmptyString(NorviRex.getInstance().cacheManager.getBattingRecord(hScoringRuleData.match.getPkMatchId(), hScoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            hScoringRuleData.battingTeamMatchDetail.getInning(), hScoringRuleData.batsmanA.getPkPlayerId())))
                        NorviRex.getInstance().cacheManager.addBattingRecord(hScoringRuleData.battingTeamMatchDetail.getFkMatchId(), hScoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                hScoringRuleData.batsmanA.getPkPlayerId(), hMatch.getCurrentInning());
                    if (hScoringRuleData.batsmanB != null && !AppUtils.isEmptyString(NorviRex.getInstance().cacheManager.getBattingRecord(hScoringRuleData.match.getPkMatchId(), hScoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            hScoringRuleData.battingTeamMatchDetail.getInning(), hScoringRuleData.batsmanB.getPkPlayerId())))
                        NorviRex.getInstance().cacheManager.addBattingRecord(hScoringRuleData.battingTeamMatchDetail.getFkMatchId(), hScoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                                hScoringRuleData.batsmanB.getPkPlayerId(), hMatch.getCurrentInning());

                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) Logger.log("jsonObject " + jsonObject.toString());

                    // On resume, batter selection is asked for first; the bowler is requested only
                    // when no batter is needed and none is set.
                    if (isResumeInning) {
                        if (needsBatsmanSelection(MatchScoreCardActivity.this)) {
                            selectBatsman(MatchScoreCardActivity.this);
                        } else {
                            if (hBowler == null) {
                                selectBowler(MatchScoreCardActivity.this);
                            }
                        }
                    }
                }

            }
        });
    }
}
