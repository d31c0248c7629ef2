package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norvirex.norvirex.BaseActivity;
import app.util.AppUtils;
import com.norvirex.norvirex.ActivityCallbacks;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchOverSummaryTable;
import app.db.scoring.MatchPlayerBatTable;
import app.db.scoring.MatchPlayerBowlTable;
import app.db.scoring.MatchPlayingSquadTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.PartnershipTable;
import app.scoring.BallEventProcessor;
import app.logging.core.Logger;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity
        implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.OnInningEndListener,
        ChangeMaxOverFragment.OverSelectionListener,
        ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.OnEventSelectedListener,
        ActivityCallbacks {
    // region Static Fields
    public static int currentBall2 = 1;
    public static int matchSyncBall;
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Player currentBowler;
    public static BallEventProcessor scoreHelper;
    public static Team teamA, teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public static BallStatistics currentBall;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static int ballIndex2 = 0; // 0 = not selected, 1 = over, 2 = between, 3 = round the wicket

    // endregion

    // region UI
    @BindView(R.id.lvItems)
    public RecyclerView lvItems;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;

    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;

    @BindView(com.norvirex.cau.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    // endregion

    public int lastMatchDetId = 0;

    public int ballIndex = 0;
    public String declaredMessage = "";

    public boolean isEventPending = false;
    public boolean isLunchBreak = false;
    public String matchEventName = "";
    public String matchEventDesc = "";
    public boolean isInningEnd = false;
    public boolean isAllOutPending = false;
    public boolean isDlMethodPending = false;
    public boolean isOutBatsmanPending = false;
    public int inningEndAllOut = 0;

    public boolean hasShownEndOver = false;
    public boolean isEndingInning;
    public boolean inningsEndFlag;
    public Dialog progressDialog;
    public ScoreCardGridButtonAdapter gridAdapter;
    public List<BallTypeText> ballTypeTexts;
    public Team selectedTeam;

    /**
     * Receives MQTT messages relayed by broadcast. Only topics that start with the app's MQTT
     * prefix followed by the current match id are acted on, so messages for other matches are
     * ignored.
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");
            // The topic extra is read without a null check, so a broadcast without "extra_topic"
            // throws here. currentMatch must also be set before this receiver gets anything.
            if (topic.startsWith(NorviRex.getApp().mqttTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    // optString returns "" when "event" is absent, so a message with no event
                    // matches neither branch and does nothing. A message that is not valid JSON
                    // goes to the catch and is only printed.
                    String event = new JSONObject(message).optString("event");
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
            JSONArray array = NorviRex.getApp().database.getMatchMasterJson(currentMatch.getPkMatchId());
            syncObj.put(MatchMasterTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getMatchScoreJson(currentMatch.getPkMatchId());
            syncObj.put(MatchScoreTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getMatchPlayerBatJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchPlayerBatTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getMatchPlayerBowlJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchPlayerBowlTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getBallStatisticsJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(BallStatisticsTable.tableName, array);

            array = NorviRex.getApp().database.getBattingDurationJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(BattingDurationTable.tableName, array);

            array = NorviRex.getApp().database.getFallOfWicketJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(FallOfWicketTable.tableName, array);

            array = NorviRex.getApp().database.getPartnershipJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(PartnershipTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getMatchNoteJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            syncObj.put(MatchNoteTable.TABLE_NAME, array);

            array = NorviRex.getApp().database.getMatchOverSummaryJson(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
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
        updateScoreViews();
        refreshScoreBoard();

        int playingSquadCount = NorviRex.getApp().database.getPlayingSquadCount(battingMatchScore.getFkMatchId(),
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
                    || (!NorviRex.getApp().database.getInningStatus(bowlingMatchScore).equalsIgnoreCase("") && (battingMatchScore.getTotalRun() > targetRun))
                    || battingMatchScore.getTotalWicket() >= (playingSquadCount - reduceCount)) {
                finishBall();
            } else {
                // A legal ball can complete the over. If the over-complete dialog is shown, the
                // striker prompt after a catch, run out or obstruction is left to that flow. On an
                // extra the over cannot end, so the prompt is shown straight away.
                if (!scoringRule.isExtra()) {
                    if (!showOverCompleteDialog(currentBall2)) {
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
                    if (!showOverCompleteDialog(currentBall2)) {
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
            saveMatchEvent(matchEventName, matchEventDesc);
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
                NorviRex.getApp().database.updateMatchScore(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());

                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
                    this.isEndingInning = false;
                    this.inningsEndFlag = false;
                    startSyncService(false, ballIndex, true);
                } else {
                    // When offline in inning 1 mode, the score is saved locally but the sync and
                    // the end flags are left as they are. The innings end is then only final after
                    // a later sync.
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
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

                NorviRex.getApp().database.updateMatchScore(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
                if (AppUtils.isNetworkAvailable(this)) {
                    progressDialog = AppUtils.showProgressDialog(this, true);
                    Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingMatchScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchScore.getFkTeamId());
                    this.isEndingInning = false;
                    this.declaredMessage = getString(R.string.opt_innings_declared);
                    this.inningsEndFlag = false;
                    startSyncService(false, ballIndex, true);
                } else {
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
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
                    NorviRex.getApp().database.updateMatchScore(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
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
                        int bowlingTeamRun = NorviRex.getApp().database.getTeamTotalRun(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                        int battingTeamRun = NorviRex.getApp().database.getTeamTotalRun(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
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
                    showInningsResult();
                }
            } else {
                showInningsResult();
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
        // ballIndex2 stores the side as 1 = over, 2 = between and 3 = round. For the other bowler
        // kind the two outer buttons swap labels, so a stored 1 checks rbRoundWicket, which is the
        // button then labelled over the wicket.
        if (isSpinBowler()) {
            rbOverWicket.setText(R.string.over_the_wicket);
            rbRoundWicket.setText(R.string.round_the_wicket);
            if (ballIndex2 == 1) {
                rbOverWicket.setChecked(true);
            } else if (ballIndex2 == 2) {
                rbBetweenWicket.setChecked(true);
            } else if (ballIndex2 == 3) {
                rbRoundWicket.setChecked(true);
            }
        } else {
            // Labels are swapped here, so the checked button follows the side rather than the position
            rbOverWicket.setText(R.string.round_the_wicket);
            rbRoundWicket.setText(R.string.over_the_wicket);
            if (ballIndex2 == 1) {
                rbRoundWicket.setChecked(true);
            } else if (ballIndex2 == 2) {
                rbBetweenWicket.setChecked(true);
            } else if (ballIndex2 == 3) {
                rbOverWicket.setChecked(true);
            }
        }

        // The selector hides itself after 5 seconds whether or not a side was picked. If none was
        // picked, the bowler name gets an icon asking for a selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ballIndex2 == 0)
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
}
