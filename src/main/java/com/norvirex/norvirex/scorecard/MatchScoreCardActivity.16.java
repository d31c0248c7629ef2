package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import app.logging.core.AppLogger;
import com.norvirex.norvirex.ActivityCallbacks;
import ui.base.activity.BaseActivity2;
import app.shared.ui.guide.GuideOverlay;
import app.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen. Match state lives in static fields so fragments and dialogs can read it; they
 * outlive any one instance and must be reset or restored when a match is opened.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.OnInningEndListener,
        ChangeMaxOverFragment.OverSelectionListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    public static BallStatistics lastBallStatistics;
    /**
     * 1-based over counter: it is one ahead of the completed-over count in an "overs.balls"
     * string, as getCurrentBallText shows by subtracting one.
     */
    public static int currentOver = 1;
    /**
     * Ball within the current over; 0 means no legal ball is bowled yet in this over.
     */
    public static int currentBall = 1;
    public static Player strikerPlayer, nonStrikerPlayer, currentBowler;
    public static Team teamA, teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchScore, bowlingMatchScore;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static boolean isFreeHit = false;
    public GuideOverlay guideView;
    public ScoreCardGridButtonAdapter gridAdapter;
    public MatchScore battingScoreSnapshot;
    public MatchScore awayTeamScore;
    public Team selectedTeam, battingTeam;
    @BindView(com.norvirex.cau.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(com.norvirex.cau.R.id.tvTitle)
    public TextView tvTitle;
    public int lastMatchDetId = 0;
    public boolean isEventPending = false;
    public boolean isAllOutPending = false;
    public boolean isResultPending = false;
    public boolean isBallPending = false;
    public boolean endInningPending = false;

    /**
     * broad cast receiver for MQTT event
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");

            // Only scorer alerts for the match being scored are handled; other topics are ignored.
            // The prefix and the match id are joined with no separator.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    // A payload that is not valid JSON is only printed, never shown to the user.
                    // Both event checks run, so one message could in principle trigger both
                    // handlers.
                    JSONObject jsonObject = new JSONObject(msg);
                    String event = jsonObject.optString("event");
                    if (event.equalsIgnoreCase("batteryLow")) {
                        handleBatteryLow(MatchScoreCardActivity.this);
                    }

                    if (event.equalsIgnoreCase("streamingStops")) {
                        handleStreamingStopped(MatchScoreCardActivity.this);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ends the current over. The batting innings row is updated before the bowler row, and both
     * are written to the local cache when it exists, so a later reload sees the forced end.
     */
    public final void completeOver() {
        fillScoringRuleData();
        //to update forcefully end over in inning table of batting
        scoringRuleData.battingTeamMatchDetail.updateOversForceEnd();

        //update score of batting team in local DB
        if (NorviRex.getInstance().cacheManager != null) {
            NorviRex.getInstance().cacheManager.updateMatchRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId()
                    , scoringRuleData.battingTeamMatchDetail.getContentValueOverUpdate());
        }

        //force end the bowler's over when he has bowled five balls of it
        if (scoringRuleData.bowler.getBowlingInfo().getOvers().contains(".")) {
            int balls = Integer.parseInt(scoringRuleData.bowler.getBowlingInfo().getOvers().split("\\.")[1]);

            if (balls == 5) {
                //to force end over of bowler
                scoringRuleData.bowler.getBowlingInfo().updateOvers();

                //update bowling info of bowler in local DB
                if (NorviRex.getInstance().cacheManager != null) {
                    NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId()
                            , scoringRuleData.bowler.getBowlingInfo().getContentValueOverUpdate());
                }
            }
        }

        //if the over is complete then store the end over summary
        if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
            AppLogger.debug("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
            //get end over summary
            EndOverSummary endOverSummary = null;
            if (NorviRex.getInstance().cacheManager != null) {
                endOverSummary = NorviRex.getInstance().cacheManager
                        .getOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId()
                                , scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
            }


            // The bowler is read back from the cache rather than taken from scoringRuleData, so
            // the summary uses the bowler the stored innings data points to.
            if (NorviRex.getInstance().cacheManager != null) {
                Player bowler = NorviRex.getInstance().cacheManager
                        .getCurrentBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);

                NorviRex.getInstance().cacheManager.insertEndOverSummary(scoringRuleData, endOverSummary, bowler);
            }
        }


        //refresh score data
        refreshScoreState();

        // Resets the in-memory ball counter for the next over.
        currentBall = 1;

        // Set before the end-of-innings check so that finishBall, reached from either branch,
        // knows an innings-end check is due.
        endInningPending = true;
        //after overcomplete call end inning check
        if (shouldEndInning()) {

            // When the innings ends there is no next ball to wait for. The over-complete dialog is
            // skipped and finishBall handles the rest.
            isBallPending = false;
            finishBall();
            return;
        }

        isFreeHit = true;
        isEventPending = true;

        // The dialog is not cancelable, so the scorer must go through it, e.g. to pick the next
        // bowler, before scoring goes on. It gets a snapshot of the static match state as
        // arguments.
        final OverCompleteFragment overCompleteFragmentDialog = OverCompleteFragment.newInstance();
        overCompleteFragmentDialog.setCancelable(false);
        overCompleteFragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putParcelable("bat_match_detail", battingMatchScore);
        args.putParcelable("bowl_match_detail", bowlingMatchScore);
        args.putParcelable("select_bowler", currentBowler);
        args.putParcelable("striker", strikerPlayer);
        args.putParcelable("non_striker", nonStrikerPlayer);
        args.putParcelable("extra_ball_statistics", lastBallStatistics);
        args.putParcelable("match", currentMatch);
        // The target summary text is passed as shown on screen, not worked out again.
        args.putString("extra_match_summary", tvTarget.getText().toString());
        args.putBoolean("is_over_complete", true);
        overCompleteFragmentDialog.setArguments(args);
        overCompleteFragmentDialog.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    /**
     * Marks a team card as chosen. The view must be a CardView that contains imgSelected and
     * cvSelectedBackground, or the cast or lookups fail.
     */
    public final void highlightSelectedCard(View card) {
        CardView cardView = (CardView) card;

        cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));

        card.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        card.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }


    /**
     * This is used to show screen when match end
     */
    public final void showEndMatchDialog() {

        // Cleared at once, so reopening this dialog does not prompt for all-out again.
        isAllOutPending = false;

        //inflate dialog model
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        dialog.setCancelable(false);

        TextView tvDialogTitle = dialogView.findViewById(com.norvirex.cau.R.id.tvTitle);
        TextView tvSubTitle = dialogView.findViewById(com.norvirex.cau.R.id.tvDesc);
        TextView tvDrawnTitle = dialogView.findViewById(R.id.tvDrawnTitle);
        EditText edtReason = dialogView.findViewById(R.id.edtReason);
        CheckBox cbMatchDrawn = dialogView.findViewById(R.id.cbMatchDrawn);
        CheckBox cbIsAllOut = dialogView.findViewById(R.id.cbIsAllOut);
        RadioGroup rgDrawn = dialogView.findViewById(R.id.rgMatchDrawn);
        RadioButton rbMatchDrawn = dialogView.findViewById(R.id.rbMatchDrawn);
        RadioButton rbTeamBWin = dialogView.findViewById(R.id.rbTeamBWin);
        RadioButton rbTeamAWin = dialogView.findViewById(R.id.rbTeamAWin);
        edtReason.setVisibility(View.VISIBLE);

        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.VISIBLE);
        // In the first innings the checkbox means the match is abandoned. Later it means drawn.
        cbMatchDrawn.setText(getString(currentMatch.getInning() == 1 ? R.string.title_match_abandon : R.string.opt_match_drawn));
        tvDialogTitle.setText(getString(R.string.title_match_result));
        tvSubTitle.setText(getString(R.string.title_select_won_team));
        tvSubTitle.setVisibility(View.VISIBLE);
        tvDrawnTitle.setVisibility(View.VISIBLE);

        View cardBatsman1 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman1);
        View cardBatsman2 = dialogView.findViewById(com.norvirex.cau.R.id.viewBatsman2);

        //for chase it's no result match
        if (currentMatch.getInning() == 2) {
            //allow only draw match option
            cbMatchDrawn.setVisibility(View.GONE);
            rgDrawn.setVisibility(View.VISIBLE);
            rbTeamAWin.setText(getString(R.string.team_win_inning_lead, teamA.getName()));
            rbTeamBWin.setText(getString(R.string.team_win_inning_lead, teamB.getName()));
            rgDrawn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The winner id is cleared first so that a radio choice and a team-card choice
                    // never both stand.
                    updateWinnerId(MatchScoreCardActivity.this, 0);
                    // The reason field is filled with the chosen radio label. The cursor moves to
                    // its end so the scorer can add to it.
                    if (group.getCheckedRadioButtonId() == rbTeamAWin.getId()) {
                        edtReason.setText(rbTeamAWin.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    } else if (group.getCheckedRadioButtonId() == rbTeamBWin.getId()) {
                        edtReason.setText(rbTeamBWin.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    } else {
                        edtReason.setText(rbMatchDrawn.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    }
                    AppLogger.debug("WIN ID " + getSelectedWinnerId(MatchScoreCardActivity.this));
                    deselectCard(MatchScoreCardActivity.this, cardBatsman1);
                    deselectCard(MatchScoreCardActivity.this, cardBatsman2);
                }
            });
        } else {
            cbMatchDrawn.setVisibility(View.VISIBLE);
            cbIsAllOut.setVisibility(View.VISIBLE);
            cbIsAllOut.setChecked(true);
            rgDrawn.setVisibility(View.GONE);
        }
        // One-element array, so the anonymous listeners below can change the result margin text.
        final String[] msg = {""};

        // Reset so no earlier selection carries into this dialog.
        lastMatchDetId = 0;
        cardBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NorviRex.getInstance();
                // Wicket margin is squad size minus one, minus wickets lost. Example: squad 11 and
                // 3 down gives 10 - 3 = 7, so "7 wickets".
                int wicket = NorviRex.cacheManager
                        .getSquadCount(battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId()) - 1;
                wicket = wicket - (battingMatchScore.getTotalWicket());
                msg[0] = "" + wicket + ((wicket > 1) ? " wickets" : " wicket");
                if (currentMatch.getInning() == 1) {
                    // Picking a team card undoes any drawn or abandoned choice, so only one kind
                    // of result is pending.
                    cbMatchDrawn.setChecked(false);
                } else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgDrawn.clearCheck();
                    edtReason.setText("");
                }
                selectCard(MatchScoreCardActivity.this, cardBatsman1);
                deselectCard(MatchScoreCardActivity.this, cardBatsman2);
                updateWinnerId(MatchScoreCardActivity.this, battingMatchScore.getPkMatchDetId());

            }
        });

        cardBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int runLeft = 0;

                // A revised target, when positive, is used over the raw total to work out the run
                // margin.
                int team2lead = bowlingMatchScore.getRevisedTarget(); //to calculate runs lead
                if (team2lead <= 0)
                    team2lead = bowlingMatchScore.getTotalRun();

                if (currentMatch.getInning() == 1) {
                    // First innings: margin = target minus batting total, never below 0. Example:
                    // 150 - 120 = 30 runs.
                    runLeft = team2lead - battingMatchScore.getTotalRun();
                    if (runLeft < 0)
                        runLeft = 0;
                } else {
                    NorviRex.getInstance();
                    // Later innings: margin = the bowling side's match total minus the batting
                    // side's, both read from the cache, never below 0.
                    int chaseLead = NorviRex.cacheManager.getTeamTotalRuns(bowlingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());

                    NorviRex.getInstance();
                    runLeft = chaseLead - NorviRex.cacheManager.getTeamTotalRuns(battingMatchScore.getFkTeamId(), currentMatch.getPkMatchId());
                    if (runLeft < 0)
                        runLeft = 0;
                }
                // "run" is used for 0 and 1, "runs" above 1.
                msg[0] = "" + runLeft + ((runLeft > 1) ? " runs" : " run");
                if (currentMatch.getInning() == 1) {
                    cbMatchDrawn.setChecked(false);
                } else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgDrawn.clearCheck();
                    edtReason.setText("");
                }
                selectCard(MatchScoreCardActivity.this, cardBatsman2);
                deselectCard(MatchScoreCardActivity.this, cardBatsman1);
                updateWinnerId(MatchScoreCardActivity.this, bowlingMatchScore.getPkMatchDetId());
            }
        });

        cbMatchDrawn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing drawn or abandoned clears both card winners and unticks all-out.
                // Unticking it clears the reason.
                if (isChecked) {
                    updateWinnerId(MatchScoreCardActivity.this, 0);

                    deselectCard(MatchScoreCardActivity.this, cardBatsman1);
                    deselectCard(MatchScoreCardActivity.this, cardBatsman2);

                    cbIsAllOut.setChecked(false);
                } else {
                    edtReason.setText("");
                }
            }
        });

        cbIsAllOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // All-out and drawn can't both be ticked. Unticking all-out leaves drawn as it is.
                if (isChecked) {
                    cbMatchDrawn.setChecked(false);
                }
            }
        });

        ImageView imgBatsman1 = cardBatsman1.findViewById(com.norvirex.cau.R.id.imgPlayer);
        ImageView imgBatsman2 = cardBatsman2.findViewById(com.norvirex.cau.R.id.imgPlayer);

        TextView tvBatsman1 = cardBatsman1.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        TextView tvBatsman2 = cardBatsman2.findViewById(com.norvirex.cau.R.id.tvPlayerName);
        // A missing team shows an empty name and an empty logo URL, not an error.
        tvBatsman1.setText(teamA != null ? teamA.getName() : "");
        tvBatsman2.setText(teamB != null ? teamB.getName() : "");

        AppUtils.loadImage(this, (teamA != null ? teamA.getTeamLogoUrl() : ""), imgBatsman1, false, false
                , -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, (teamB != null ? teamB.getTeamLogoUrl() : ""), imgBatsman2, false, false
                , -1, false, null, "m", "team_logo/");

        Button btnNegative = dialogView.findViewById(com.norvirex.cau.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnPositive = dialogView.findViewById(com.norvirex.cau.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //get final result
                if (currentMatch.getInning() == 1) {
                    if (cbIsAllOut.isChecked()) {
                        battingMatchScore.setIsAllOut(1);

                        NorviRex.getInstance();
                        NorviRex.cacheManager.updateMatchRecordById(battingMatchScore.getPkMatchDetId()
                                , battingMatchScore.getContentValues());
                    }

                }

                AppLogger.debug("WIN ID >> " + getSelectedWinnerId(MatchScoreCardActivity.this));
                //check if any option is selected
                if (getSelectedWinnerId(MatchScoreCardActivity.this) != 0) {
                    dialog.dismiss();
                    saveMatchResult(MatchScoreCardActivity.this, "" + msg[0] + (AppUtils.isEmptyString(edtReason.getText().toString()) ? "" : " (" + edtReason.getText().toString() + ")")
                            , "Resulted", getSelectedWinnerId(MatchScoreCardActivity.this));
                } else if (currentMatch.getInning() == 1) {
                    // First innings with no winner: abandoned, using "Abandoned" as the reason
                    // when none is typed.
                    if (cbMatchDrawn.isChecked()) {
                        String reason = (!AppUtils.isEmptyString(edtReason.getText().toString()) ? edtReason.getText().toString() : "Abandoned");
                        dialog.dismiss();
                        saveMatchResult(MatchScoreCardActivity.this, reason, "Abandoned", 0);
                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                    }
                } else {
                    // Second innings with no card chosen: a radio option and a non-empty reason
                    // are both needed. The match is saved as "Drawn" with winner 0, even for a
                    // lead-win option.
                    if (rbMatchDrawn.isChecked() || rbTeamAWin.isChecked() || rbTeamBWin.isChecked()) {
                        if (!AppUtils.isEmptyString(edtReason.getText().toString())) {
                            dialog.dismiss();
                            String reason = edtReason.getText().toString();
                            saveMatchResult(MatchScoreCardActivity.this, reason, "Drawn", 0);
                        } else {
                            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                        }
                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds currentOver and currentBall from the last stored ball and the batting side's overs
     * played. Example: last ball "3.4", overs "3.4" and a counted ball give currentOver 4 and
     * currentBall 5, shown as "3.5".
     */
    public final void restoreBallAndOver() {
        AppLogger.i("setBallAndOver= " + currentOver);

        if (battingMatchScore.getOversPlayed().contains(".")) {
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);
                // Ball part of the overs played. 0 means the innings total sits on a whole over.
                int balls = Integer.parseInt(battingMatchScore.getOversPlayed().split("\\.")[1]);
                if (balls > 0) {
                    // A sixth ball resets the ball so the next count starts a new over.
                    if (currentBall >= 6)
                        currentBall = 0;
                    currentOver++;
                } else {
                    currentBall = 0;
                    currentOver++;
                    currentOver++;
                }
            } else {
                // A last ball with no decimal, e.g. "3", is a whole over. The next over starts
                // from ball 0.
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                currentBall = 0;
                currentOver++;
            }

        } else {
            currentBall = 0;
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
            }
            currentOver++;
        }
        AppLogger.i("RESUME BALL " + currentBall);

        // Only balls that count move the ball on. Wides and no-balls leave it unchanged.
        if (lastBallStatistics.getIsCountBall() == 1) {
            currentBall++;
        }
        AppLogger.i("RESUME BALL>> " + currentBall);

        // After six legal balls the counter rolls into the next over.
        if (currentBall >= 6) {
            currentBall = 0;
            currentOver++;
        }

        AppLogger.i("end setBallAndOver= " + currentOver);
        // Force-end-over is hidden in the middle of an over (balls 1 to 5). It is shown at an over
        // boundary.
        if (currentBall <= 5 && currentBall != 0) {
            setForceEndOverMenuVisible(false);
        } else {
            setForceEndOverMenuVisible(true);
        }


    }

    @Override
    public void onOverSelected(String overs) {

        //if overs are not selected then return
        if (overs != null) {

            //update overs in match
            currentMatch.setOvers(overs);
            NorviRex.getInstance();
            // The new over limit is saved locally before any network call, so it stays even when
            // offline. It is only sent to the server when a network is there.
            NorviRex.cacheManager.updateExtraRecordById(currentMatch.getPkMatchId(), currentMatch.getContentValue());

            if (AppUtils.isNetworkAvailable(this)) {
                updateOverStatics();
                updateMatchOvers();
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
            }

        }
    }

    /**
     * Formats the ball being bowled as "overs.ball". Example: currentOver 5 and currentBall 3 give
     * "4.3". With currentBall 0 it gives "4".
     */
    public String getCurrentBallText() {
        int overCount = MatchScoreCardActivity.currentOver;
        overCount--;

        String currentBall;
        if (MatchScoreCardActivity.currentBall != 0) {
            currentBall = overCount + "." + MatchScoreCardActivity.currentBall;
        } else {
            currentBall = String.valueOf(overCount);
        }
        AppLogger.debug("Current BALL " + currentBall);
        return currentBall;
    }

    /**
     * Restores counters after an undo. A last ball like "3.4" gives currentOver 4 and currentBall
     * 4. With no last ball the over starts at 1.
     */
    public final void restoreBallAndOverFromUndo() {
        if (lastBallStatistics != null) {
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);
                currentOver++;
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                AppLogger.debug("currentBall done operation = " + currentOver);
                AppLogger.verbose("currentBall= " + lastBallStatistics.getBall());
                currentBall = 7;
                AppLogger.verbose("ball= " + currentBall);
            }
        } else {
            currentOver = 0;
            currentOver++;
            currentBall = 7;
        }

        AppLogger.debug("done operation BallAndOverFromUndoE = " + currentOver);
    }
}
