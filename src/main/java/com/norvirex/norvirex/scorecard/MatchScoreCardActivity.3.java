package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norvirex.norvirex.ActivityCallbacks;
import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import app.scoring.UndoBallHandler;
import ui.base.activity.BaseActivity2;
import app.util.AppUtils;
import app.logging.core.Logger;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2  implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnInningEndListener, ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    public MqttEventReceiver mqttReceiver;
    public boolean inningPaused;
    /**
     * These fields are static, so their state is shared by every instance of this activity and
     * lasts beyond any one instance.
     */
    public static Match currentMatch;

    public static Player strikerPlayer, nonStrikerPlayer, currentBowler;

    public static BallStatistics currentBallStatistics;

    //for undo
    public static UndoRuleData undoRuleData;
    public static BallStatistics previousBallStatistics = null;
    public List<BallTypeText> ballTypeTexts;
    public static MatchScore battingMatchScore;
    public MatchScore awayTeamScore;
    public Team battingTeam;
    /**
     * ballIndex2 is passed into every BallStatistics built here.
     */
    public static int ballIndex2 = 0;
    public MatchScore battingScoreSnapshot;
    public String declaredMessage = "";
    public boolean isLunchBreak = false;
    public String matchEventName = "";
    public String matchEventDesc = "";
    public boolean isInningEnd = false;
    public boolean isAllOutPending = false;
    public boolean isDlMethodPending = false;
    public boolean isOutApplied = false;

    public int inningEndAllOut = 0;

    public boolean isBatsmanRetiredHurt = false;

    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static UndoBallHandler scoringEngine = new UndoBallHandler();

    public int currentOverIndex = 0;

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
            int extraType_id = NorviRex.getInstance().cacheManager.getBallTypeId("WD");

            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "wide_ball", "0");

          // The striker and non-striker ids come from each player's own batting flags, not from
          // which field holds them. If strikerPlayer is flagged as non-striker, nonStrikerPlayer's
          // id is used as striker.
          currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "wide_ball", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);


            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");

        } else if (extraType.equals("run_type_NB")) {
            extraRunType = extraRun + ",nb";

            if (isBye) {
                int extraType_id = NorviRex.getInstance().cacheManager.getBallTypeId("NB-B");

                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "no_ball_bye", "0");
                // No-ball byes record their runs as extras, with 0 batsman runs.
                currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "no_ball_bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);

            } else if (isLegBye) {
                int extraType_id = NorviRex.getInstance().cacheManager.getBallTypeId("NB-LB");

                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "no_ball_bye", "0");
                currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "no_ball_leg_bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);
            } else {

                int extraType_id = NorviRex.getInstance().cacheManager.getBallTypeId("NB");

                scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "no_ball", "0");
                // On a plain no-ball the runs go in the batsman-run slot and the extra-run slot is
                // 0. This matches the split addWicket makes for "no_ball".
                currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                        strikerPlayer : nonStrikerPlayer).getPkPlayerId(), Integer.parseInt(extraRun), NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 1, 0, 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "no_ball", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);

            }


            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");
        } else if (extraType.equals("run_type_LBW")) {
            extraRunType = extraRun + ",lb";
            int extraType_id = NorviRex.getInstance().cacheManager.getBallTypeId("LB");
            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "leg_bye", "0");
          // A leg bye passes 0 in the slot where wides and no-balls pass 1. It records its runs as
          // extras.
          currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 0, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "leg_bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);


            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");
        } else if (extraType.equals("run_type_FIVEORSEVEN")) {
            extraRunType = extraRun;
            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "0", "0");
            // Five or seven runs are credited to the batsman with ball type id 0, boundary forced
            // to 0 and extra type "0". The label type is therefore "run", not "extra".
            currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), Integer.parseInt(extraRun), NorviRex.getInstance().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "0", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);

            ballTypeText.setText(extraRunType);
            ballTypeText.setType("run");
        } else if (extraType.equals("run_type_BYE")) {
            extraRunType = extraRun + ",bye";

            int extraType_id = NorviRex.getInstance().cacheManager.getBallTypeId("B");
            scoringRule = NorviRex.getInstance().cacheManager.getScoringRule(runType, "bye", "0");
            currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                    strikerPlayer : nonStrikerPlayer).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(), extraType_id, 0, Integer.parseInt(extraRun), 0, 0, 0, getCurrentOver(), ((isBoundary) ? 1 : 0), getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), "bye", wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);


            ballTypeText.setText(extraRunType);
            ballTypeText.setType("extra");
        }




        //save current ball statistic for undo
        BallStatistics ballStatistics = currentBallStatistics;
        undoRuleData.ballStatistics = ballStatistics;
        // On the first ball of a session there is no previous ball, so previousBall falls back to
        // this ball's number. This keeps undo from pointing at nothing.
        undoRuleData.previousBall = (previousBallStatistics != null) ? previousBallStatistics.getBall() : ballStatistics.getBall();
        undoRuleData.currentBall = currentBallStatistics.getBall();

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
            NorviRex.getInstance().cacheManager.addMatchMessage(scoringRuleData, "Innings Started", 0);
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
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);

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
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.inning_start), 2, false);
                    setInningState(MatchScoreCardActivity.this, false, getCurrentInning(MatchScoreCardActivity.this), false);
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
        String dismissType = NorviRex.cacheManager.getDismissText(scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId());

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
                    extraTypeId = NorviRex.getInstance().cacheManager.getBallTypeId("NB-B");
                    extraType = "no_ball_bye";
                    batsmanRun = 0 ;
                }else if(isLegBye){
                    extraTypeId = NorviRex.getInstance().cacheManager.getBallTypeId("NB-LB");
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
            PlayerBattingInfo battingInfo = NorviRex.getInstance().cacheManager.getPlayerBattingInfo(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), scoringRuleData.newBatsman.getPkPlayerId(), currentMatch.getCurrentInning());
            if (battingInfo == null) {
                battingInfo = new PlayerBattingInfo();
                battingInfo.setStatus("");
                battingInfo.setOutOther("");
                battingInfo.setFkTeamId(battingMatchScore.getFkTeamId());
                battingInfo.setFkMatchId(currentMatch.getPkMatchId());
                battingInfo.setFkPlayerId(scoringRuleData.newBatsman.getPkPlayerId());
                battingInfo.setInning(battingMatchScore.getInning());
                battingInfo.setPosition(NorviRex.getInstance().cacheManager.getBattingPositionCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) + 1);
                NorviRex.getInstance().cacheManager.insertBattingInfo(battingInfo);
            } else {
                battingInfo.setStatus("");
                battingInfo.setFkDismissTypeId(0);
                NorviRex.getInstance().cacheManager.updateBattingInfo(battingInfo.getPkPlayerBatId(), battingInfo.getContentValueOutUpdate());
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
        currentBallStatistics = new BallStatistics(0, battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId(), currentBowler.getPkPlayerId(), (strikerPlayer.getBattingInfo().isStriker() ?
                strikerPlayer : nonStrikerPlayer).getPkPlayerId(), (strikerPlayer.getBattingInfo().isNonStriker() ?
                strikerPlayer : nonStrikerPlayer).getPkPlayerId(), batsmanRun, NorviRex.getInstance().getCurrentUser().getUserId(), extraTypeId, extraRunTypeId, extraRun, !scoringRuleData.isNotOut ? 1 : 0, scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId(), scoringRuleData.dismissedBatsman.getPkPlayerId(), getCurrentOver(), ((isBoundary) ? 1 : 0), getBallTime(), battingMatchScore.getInning(), scoringRule.getUpdateOver(), extraType, wagon_res_ground_extra, (int) wagon_percentage, playerId, rs_playerId, runs_saved, rm_playerId, runs_missed, ballIndex2);
        currentBallStatistics.setIsBrilliantCatch(isBrilliantCatch);

        currentBallStatistics.setFkWKPlayerId(runOutNonStrickerPlayerId);
        ballStatistics = currentBallStatistics;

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
}
