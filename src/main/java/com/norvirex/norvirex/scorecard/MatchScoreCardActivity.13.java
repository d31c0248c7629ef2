package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvirex.norvirex.BaseActivity;
import app.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.ActivityCallbacks;
import app.db.scoring.MatchPlayerBowlTable;
import app.scoring.BallEventProcessor;
import app.live.streaming.MediaUploader;
import app.logging.core.Logger;

import butterknife.BindView;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen state is held in static fields shared across instances and read by the helper
 * code, so every request code below that changes the innings must reset or swap these statics by
 * hand.
 */
public class MatchScoreCardActivity extends BaseActivity implements OverCompleteFragment.OverCompleteListener
        , NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener
        , EndInningDialogFragment.OnInningEndListener
        , ChangeMaxOverFragment.OverSelectionListener
        , ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnEventSelectedListener, ActivityCallbacks {

    /**
     * Over and ball counters start at 1, not 0. A check of currentBall == 1 means the first ball
     * of an over has not been bowled yet.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int currentRuns;
    public static int currentExtras;
    public static int previousBowlerId;
    public static int ballsBowledCount;
    public static boolean isFreeHit;
    public static int matchSyncBall;
    public static int fiveSevenBall;
    public static int liveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    public static UndoRuleData undoRuleData;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Match currentMatch;
    public static Player strikerPlayer;
    public static Player nonStrikerPlayer;
    public static Player currentBowler;
    public static BallEventProcessor scoreHelper;
    public static BallStatistics currentBallStatistics;
    public static Partnership currentPartnership;
    /**
     * Null until a ball has been scored in this innings. The innings-change path sets it back to
     * null.
     */
    public static BallStatistics previousBallStatistics = null;
    /**
     * The request-code-4 path and the innings-change path both reset this to 0.
     */
    public static int ballIndex = 0;
    public static Team teamA;
    public static Team teamB;
    public static MatchScore battingMatchScore;
    public static MatchScore bowlingMatchScore;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridAdapter;
    @BindView(com.norvirex.norvirex.R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(com.norvirex.norvirex.R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(com.norvirex.norvirex.R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(com.norvirex.cau.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(com.norvirex.norvirex.R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    @BindView(com.norvirex.norvirex.R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    public MediaUploader resultHandler;
    /**
     * Set when a bowler is picked partway through an over, so the new over is still owed after the
     * current one ends.
     */
    public boolean isNewOverPending = false;
    public boolean isInningPaused;
    public String oversPlayed = "";
    public boolean changeBowler = false;
    public int syncIndex = 0;
    public int battingTeamId = 0;
    public int replacedBatsmanId = 0;
    public MatchScore awayTeamScore;
    public MatchScore mBatsmanScore;
    public Team mBattingTeam;
    public String declaredMessage = "";
    public boolean isInningResumed = false;
    public boolean isEventPending = false;
    public int bowlerSelectionDialog = 0;
    public boolean lunchTeaDialog = false;
    public String matchEventCode = "", matchEventDesc = "";
    public boolean isInningEnd = false;
    public boolean isAllOutRequest = false;
    public boolean isDLApplyedRequest = false;
    public boolean isEndMatchRequest = false;
    public boolean inningEnded = false;
    public int allOut = 0;
    public boolean isRecordingComplete = false;
    /**
     * Holds the request code of a child screen started from here and not yet answered, or -1 when
     * none is waiting. It is cleared at the top of every result.
     */
    public int pendingResultCode = -1;
    public boolean isFollowOnRequest = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, whatever the request was, so a result that launches another screen below
        // sets it again to that screen's code.
        pendingResultCode = -1;
        Logger.debug("onActivityResult");
        // Only OK and CANCELED are handled. Any other result code is ignored, including for the
        // default branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    if (resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        String mediaUrl = "";
                        if (bundle != null) {
                            mediaUrl = bundle.getString("media_url");
                        }
                        // The returned media URL is read but not passed on. Only the recorded ball
                        // is processed here.
                        scoreHelper.processBall(scoringRule, scoringRuleData, currentMatch.getOvers());
                    }
                    break;
                }
                case 99: {
                    // Assumes the result carries extras with an out type. Without them this throws
                    // before anything is logged.
                    String outType = data.getExtras().getString("out_type");
                    Bundle extras = data.getExtras();
                    Intent i = new Intent(MatchScoreCardActivity.this, WagonWheelActivityKt.class);
                    extras.putString("extra_wagon_run", String.valueOf(extras.getInt("run", 0)));
                    extras.putBoolean("extra_is_out", true);
                    extras.putString("out_type", outType);
                    // The striker parcel is whichever of the two batsmen holds strike now, because
                    // strikerPlayer is not always the one on strike.
                    extras.putParcelable("striker", strikerPlayer.getBattingInfo().isStriker() ? strikerPlayer : nonStrikerPlayer);
                    extras.putInt("match_id", currentMatch.getPkMatchId());
                    if (data.hasExtra("run")) {
                        // The boundary flag is copied only when a run count came back with the
                        // result.
                        extras.putBoolean("wagon_is_boundary", data.getBooleanExtra("extra_is_boundary", false));
                    }
                    i.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                    i.putExtra("teamId", bowlingMatchScore.getFkTeamId());
                    i.putExtra("bowler_id", 0);
                    i.putExtra("bowler_id_previous", previousBowlerId);
                    i.putExtra("select_bowler", "Drop catch player select");
                    i.putExtra("next_over", battingMatchScore.getOversPlayed());
                    i.putExtra("bat_match_detail", battingMatchScore);
                    i.putExtra("match", currentMatch);
                    i.putExtra("current_inning", currentMatch.getCurrentInning());
                    i.putExtras(extras);
                    // Wagon wheel input is on by default for each match. When it is off, every
                    // dismissal is scored directly, with no run screen.
                    boolean isWagonEnable = PreferenceStore.getInstance(MatchScoreCardActivity.this, PrefKeys.PREF_NAME).getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true);
                    if (isWagonEnable) {
                        String strType = data.getExtras().getString("extra_type", "");
                        int runOut = data.getExtras().getInt("run", 0);
                        logAuditEvent("select_out_of_" + outType + "_" + strType + "_" + runOut);
                        // Retired or obstructing dismissals with no runs need no shot location, so
                        // they are scored at once.
                        if ((outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("retired_out") ||
                                outType.equalsIgnoreCase("obstructing_the_field")) && runOut == 0) {
                            handleScoringIntent(i);
                        } else {
                            // Run outs always go to the wagon wheel, even if the ball was a bye or
                            // a wide, because the runs completed must be placed.
                            if (outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub")) {
                                //if batsman run-out then open wagon wheel activity...
                                startActivityForResult(i, 10);
                                pendingResultCode = 10;
                            } else if (strType.equalsIgnoreCase("bye") || strType.equalsIgnoreCase("leg_bye")
                                    || strType.equalsIgnoreCase("wide_ball") || strType.equalsIgnoreCase("dot_ball")) {
                                handleScoringIntent(i);
                            } else if (strType.equalsIgnoreCase("no_ball") && runOut == 0) {
                                handleScoringIntent(i);
                            } else {
                                // This inner run-out test can never match, because run outs were
                                // already routed above. Only the non-run-out branch runs here.
                                if (isWicketOutType(outType)) {
                                    if (outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub")) {
                                        //if batsman run-out then open wagon wheel activity...
                                        startActivityForResult(i, 10);
                                        pendingResultCode = 10;
                                    } else {
                                        if (data.hasExtra("run")) {
                                            boolean isByeRun = data.getBooleanExtra("extra_is_bye_run", false);
                                            boolean isLegByeRun = data.getBooleanExtra("extra_is_leg_bye_run", false);
                                            // Byes, and leg byes on a no ball where the batsman
                                            // retired, are scored without a shot location. All
                                            // other runs go to the wagon wheel.
                                            if (isByeRun || (isLegByeRun &&
                                                    (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("retired_out")) &&
                                                    strType.equalsIgnoreCase("no_ball"))) {
                                                handleScoringIntent(i);
                                            } else {
                                                startActivityForResult(i, 10);
                                                pendingResultCode = 10;
                                            }
                                        } else {
                                            //open wagon wheel activity to select scored run.
                                            startActivityForResult(i, 10);
                                            pendingResultCode = 10;
                                        }
                                    }
                                } else {
                                    handleScoringIntent(i);
                                }
                            }
                        }
                    } else {
                        logAuditEvent("select_out_of_" + outType + "_");
                        handleScoringIntent(i);
                    }
                    break;
                }
                case 6: {
                    // The moment capture result only shows a toast. No scoring state changes.
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.msg_moment_captured), 2, false);
                    break;
                }
                case 5: {
                    //Check here New player is replacing or not
                    final Player player = data.getExtras().getParcelable("Selected Player");
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.cau.R.id.btnAction) {
                                if (strikerPlayer.getPkPlayerId() == MatchScoreCardActivity.getReplacedBatsmanId(MatchScoreCardActivity.this)) {
                                    // The new player takes over the replaced batsman's batting
                                    // info, so runs, balls and strike carry over to the
                                    // replacement.
                                    player.setBattingInfo(strikerPlayer.getBattingInfo());
                                    strikerPlayer = player;
                                } else {
                                    player.setBattingInfo(nonStrikerPlayer.getBattingInfo());
                                    nonStrikerPlayer = player;
                                }
                                // The swap is written with an undo log so it can be undone. The
                                // view and sync updates below run only after the cache is updated.
                                NorviRex.getInstance().cacheManager.replacePlayerWithUndoLog(currentMatch.getPkMatchId(),
                                        battingMatchScore.getFkTeamId(), MatchScoreCardActivity.getReplacedBatsmanId(MatchScoreCardActivity.this),
                                        player.getPkPlayerId(), currentMatch.getCurrentInning());
                                MatchScoreCardActivity.updateBatsmenDetails(MatchScoreCardActivity.this);
                                MatchScoreCardActivity.refreshPlayerViews(MatchScoreCardActivity.this);
                                MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                                MatchScoreCardActivity.startSync(activity, false, MatchScoreCardActivity.getSyncIndex(activity), false);
                            }
                        }
                    };

                    AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.title_replace_batsman)
                            , getString(com.norvirex.norvirex.R.string.replace_batsman_confirm_msg
                                    , (strikerPlayer.getPkPlayerId() == replacedBatsmanId ? strikerPlayer : nonStrikerPlayer).getName()
                                    , player.getName()), "", true, 3
                            , getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);
                    break;
                }
                // Bowler selection result. It clears all pending end or event requests before
                // applying the pick.
                case 4: {
                    isNewOverPending = false;
                    // On a change of bowler within an over, the outgoing bowler is kept as
                    // previous. On a new over, the block on the previous bowler is cleared.
                    if (changeBowler) {
                        previousBowlerId = currentBowler.getPkPlayerId();
                    } else {
                        bowlerSelectionDialog = 1;
                        previousBowlerId = 0;
                    }

                    final Player player = data.getExtras().getParcelable("Selected Player");
                    lunchTeaDialog = false;
                    isInningEnd = false;
                    isEndMatchRequest = false;
                    isDLApplyedRequest = false;
                    // Ball position within the over restarts for the new bowler.
                    ballIndex = 0;

                    //Reset wicket out type dialog
                    rbOverWicket.setChecked(false);
                    rbBetweenWicket.setChecked(false);
                    rbRoundWicket.setChecked(false);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.norvirex.norvirex.R.drawable.select_wicket_type, 0);

                    if (player != null) {
                        boolean setStrike = false;
                        allOut = 0;
                        // A null bowler means this is the first bowler for the side. Strike is
                        // asked for below only in that case.
                        if (currentBowler == null) {
                            setStrike = true;
                        }
                        currentBowler = player;
                        // A bowler with no row yet gets a fresh one with zero overs and runs,
                        // tagged with the batting side's innings. An existing row only has its
                        // modified date updated.
                        if (player.getBowlingInfo() == null) {
                            PlayerBowlingInfo info = new PlayerBowlingInfo();
                            info.setFkTeamId(bowlingMatchScore.getFkTeamId());
                            info.setFkMatchId(bowlingMatchScore.getFkMatchId());
                            info.setFkPlayerId(currentBowler.getPkPlayerId());
                            info.setOvers("0");
                            info.setRun(0);
                            info.setCreatedDate(AppUtils.getCurrentDateTime());
                            info.setModifiedDate(AppUtils.getCurrentDateTime());

                            info.setInning(battingMatchScore.getInning());
                            NorviRex.getInstance().cacheManager.insertPlayerBowling(info);
                            currentBowler.setBowlingInfo(info);
                        } else {
                            currentBowler.getBowlingInfo().setModifiedDate(AppUtils.getCurrentDateTime());

                            NorviRex.getInstance().cacheManager.updateRecords(
                                    MatchPlayerBowlTable.TABLE_NAME,
                                    currentBowler.getBowlingInfo().getContentValueDateUpdate(),
                                    MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + "=='"
                                            + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "'", null);
                        }
                        tvBowlerName.setText(currentBowler.getName());
                        // The figure line reads overs-maidens-runs-wickets, for example
                        // "3.2-0-21-1".
                        tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-"
                                + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-"
                                + currentBowler.getBowlingInfo().getWickets());

                        tvRunStatics.setText(battingMatchScore.getTotalRun() + "/" + battingMatchScore.getTotalWicket());
                        updateOverStatics();

                        Logger.info("CHANGE BOWLER BALL " + currentBall);
                        Logger.info("CHANGE BOWLER changeBowler " + changeBowler);

                        // At ball 1 this is the start of a new over, so strike rotates between the
                        // batsmen unless this was a mid-over bowler change.
                        if (currentBall == 1) { //if bowler selection of new over
                            if (changeBowler) {
                                changeBowler = false;
                            } else {
                                ballTypeTexts.clear();
                                gridAdapter.refreshData(ballTypeTexts);
                                //If change bowler between over, then strick should not be change
                                Logger.debug("updateStrike " + setStrike);
                                // No rotation before the first ball of the match, or while a
                                // batsman is missing.
                                if (!isMatchYetToStart() && strikerPlayer != null && nonStrikerPlayer != null) { //no need to set strike when match start
                                    if (strikerPlayer.getBattingInfo().isStriker()) {
                                        strikerPlayer.getBattingInfo().setNonStriker();
                                        nonStrikerPlayer.getBattingInfo().setStriker();
                                    } else {
                                        nonStrikerPlayer.getBattingInfo().setNonStriker();
                                        strikerPlayer.getBattingInfo().setStriker();
                                    }
                                }
                            }
                        } else {
                            // A bowler picked mid-over finishes the current over. The new over is
                            // marked as still owed.
                            changeBowler = false;
                            isNewOverPending = true;
                        }

                        updateStrikeAndRefresh();
                        // After these dismissals the batsmen may have crossed, so the scorer is
                        // asked who is on strike.
                        if (scoringRule != null && (scoringRule.getOutType().equalsIgnoreCase("caught_out")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("run_out")
                                || scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_behind")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field"))) {
                            logAuditEvent("popup_strike_change_bowlser_change_after_out");
                            showStrikerSelectionDialog();
                        } else if (setStrike) {
                            //Set new batsman strike only if bowler is first time is added for team
                            if (NorviRex.getInstance().cacheManager.isWicketEvent(scoringRuleData.battingTeamMatchDetail)) {
                                logAuditEvent("popup_strike_change_bowlser_change_after_out");
                                showStrikerSelectionDialog();
                            }
                        }
                        fillScoringRuleData();
                    } else if (data.getBooleanExtra("is_match_event", false)) {
                        currentBowler = null;
                        isEventPending = true;
                        lunchTeaDialog = true;
                        matchEventCode = data.getStringExtra("extra_match_event");
                        matchEventDesc = data.getStringExtra("extra_match_event_desc");
                        logAuditEvent("bowler_selection_match_event_of_" + matchEventCode);
                    } else if (data.getBooleanExtra("is_inning_end", false)) {
                        currentBowler = null;
                        isEventPending = true;
                        isInningEnd = true;
                        allOut = data.getIntExtra("inning_end_all_out", 0);
                        declaredMessage = data.getStringExtra("extra_end_reason");
                        logAuditEvent("bowler_selection_inning_end");
                    } else if (data.getBooleanExtra("is_match_end", false)) {
                        currentBowler = null;
                        isEventPending = true;
                        isEndMatchRequest = true;
                        logAuditEvent("bowler_selection_match_end");
                    } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                        isDLApplyedRequest = true;
                        logAuditEvent("bowler_selection_DLS_method");
                    }

                    //Set new match status
                    handleInningsResult(data, true, false);

                    if (scoringRuleData.prevBowler != null)
                        Logger.debug("scoringRuleData prevBowler = " + scoringRuleData.prevBowler.getName());
                    // openOutBatsmanSelection is called only when a bowler is set and canEndInning
                    // is true.
                    if (currentBowler != null && canEndInning()) {
                        openOutBatsmanSelection();
                    }
                    // The ground location check runs once, when exactly two overs have been
                    // played. Both "2" and "2.0" forms are accepted.
                    if (battingMatchScore.getOversPlayed().equalsIgnoreCase("2") || battingMatchScore.getOversPlayed().equalsIgnoreCase("2.0")) {
                        validateGroundLatLong();
                    }

                    setupBowlingSide();
                    break;
                }
                // Batsman selection result. It clears all pending end or event requests first.
                case 2: {
                    isEndMatchRequest = false;
                    lunchTeaDialog = false;
                    isInningEnd = false;
                    isDLApplyedRequest = false;
                    if (data.hasExtra("Selected Player")) {
                        btnEndOverInning.setVisibility(View.GONE);
                        btnEndOverInning1.setVisibility(View.GONE);
                        allOut = 0;
                        final Player player = data.getExtras().getParcelable("Selected Player");
                        // The lookup dereferences player before the null check on the next line,
                        // so a missing parcel throws here.
                        PlayerBattingInfo info = NorviRex.getInstance().cacheManager.getLastBattingInfo(currentMatch.getPkMatchId(),
                                battingMatchScore.getFkTeamId(), player.getPkPlayerId(), currentMatch.getCurrentInning());
                        if (player == null) return;
                        // A batsman new to this innings gets a row at position one past the rows
                        // already stored. For example, with 4 rows stored, the new batsman is at
                        // position 5. A returning batsman has his out status cleared.
                        if (info == null) {
                            info = new PlayerBattingInfo();
                            info.setStatus("");
                            info.setOutOther("");
                            info.setFkTeamId(battingMatchScore.getFkTeamId());
                            info.setFkMatchId(currentMatch.getPkMatchId());
                            info.setFkPlayerId(player.getPkPlayerId());
                            info.setInning(battingMatchScore.getInning());
                            info.setPosition(NorviRex.getInstance().cacheManager.countPlayerBatRows(
                                    battingMatchScore.getFkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning()) + 1);

                            NorviRex.getInstance().cacheManager.insertBattingInfo(info);
                        } else {
                            info.setStatus("");
                            info.setFkDismissTypeId(0);
                            NorviRex.getInstance().cacheManager.updatePlayerBatting(info.getPkPlayerBatId(), info.getContentValueOutUpdate());
                        }

                        player.setBattingInfo(info);

                        // The new batsman fills whichever slot is empty and takes the strike the
                        // partner does not hold. Each placement opens a new partnership and an
                        // over summary row.
                        if (scoringRuleData.batsmanA == null) {
                            scoringRuleData.batsmanA = player;

                            if (scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanA.getBattingInfo().setStriker();
                            }

                            NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanA.getBattingInfo().getPkPlayerBatId(), scoringRuleData.batsmanA.getBattingInfo().getContentValueStrikeUpdate());

                            NorviRex.getInstance().cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                                    scoringRuleData.match.getCurrentInning());

                            scoringRuleData.partnership = NorviRex.getInstance().cacheManager.createPartnership(scoringRuleData);
                        } else {
                            scoringRuleData.batsmanB = player;

                            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanB.getBattingInfo().setStriker();
                            }

                            NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanB.getBattingInfo().getPkPlayerBatId(),
                                    scoringRuleData.batsmanB.getBattingInfo().getContentValueStrikeUpdate());

                            NorviRex.getInstance().cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                                    scoringRuleData.match.getCurrentInning());

                            scoringRuleData.partnership = NorviRex.getInstance().cacheManager.createPartnership(scoringRuleData);
                        }

                        refreshScoreState();
                        // With no bowler yet, bowler selection comes next and the sync is put off
                        // until after it.
                        if (currentBowler == null) {
                            openBowlerSelection();
                            return;
                        }
                        //Ask only when new batsman is selected in match and it is not due to Lunch, Tea or end innings options
                        if (NorviRex.getInstance().cacheManager.isWicketEvent(scoringRuleData.battingTeamMatchDetail) && !isEventPending) {
                            logAuditEvent("popup_strike_change_batsman_select");
                            showStrikerSelectionDialog();
                        }
                        startSyncService(false, syncIndex, false);
                    } else {
                        // Any result without a selected player clears the pending new batsman.
                        scoringRuleData.newBatsman = null;
                        if (data.getBooleanExtra("is_match_event", false)) {
                            lunchTeaDialog = true;
                            matchEventCode = data.getStringExtra("extra_match_event");
                            matchEventDesc = data.getStringExtra("extra_match_event_desc");
                            logAuditEvent("batsman_selection_match_event_of_" + matchEventCode);
                        } else if (data.getBooleanExtra("is_inning_end", false)) {
                            isInningEnd = true;
                            allOut = data.getIntExtra("inning_end_all_out", 0);
                            declaredMessage = data.getStringExtra("extra_end_reason");
                            logAuditEvent("batsman_selection_inning_end");
                        } else if (data.getBooleanExtra("is_match_end", false)) {
                            isEndMatchRequest = true;
                            logAuditEvent("batsman_selection_match_end");
                        } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                            isDLApplyedRequest = true;
                            logAuditEvent("batsman_selection_DLS_method");
                        } else if (data.getBooleanExtra("extra_is_all_out", false)) {
                            isEndMatchRequest = true;
                            allOut = 1;
                        }
                        handleInningsResult(data, false, true);
                    }
                    break;
                }
                // Unhandled request codes go to the media uploader when one is set.
                default: {
                    if (resultHandler != null)
                        resultHandler.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                // The player is added to the bowling team's squad.
                case 8:
                    if (data.hasExtra("Selected Player")) {
                        Player player = data.getExtras().getParcelable("Selected Player");
                        NorviRex.getInstance().cacheManager.addSquadPlayer(bowlingMatchScore.getFkTeamId(),
                                currentMatch.getPkMatchId(), player);
                    }
                    break;
                case 20:
                    resetMatchState();
                    break;
                case 10:
                    handleScoringIntent(data);
                    break;
                // Penalty runs result. The runs go to whichever team id came back, batting or
                // bowling.
                case 21:
                    int run = data.getExtras().getInt("run");
                    int tid = data.getExtras().getInt("teamId");
                    String type = data.getExtras().getString("extra_end_reason");
                    // The scoring data is refreshed first so the penalty is attached to the
                    // current ball.
                    fillScoringRuleData();
                    String teamName = AppUtils.getTeamName(currentMatch, battingMatchScore.getFkTeamId() == tid ? battingMatchScore : bowlingMatchScore);
                    NorviRex.getInstance().cacheManager.insertPenaltyEvent(currentMatch, scoringRuleData.battingTeamMatchDetail, scoringRuleData.currentBall,
                            run, tid, teamName, type);
                    if (scoringRuleData.battingTeamMatchDetail.getFkTeamId() == tid) {
                        scoringRuleData.battingTeamMatchDetail.updateTotalRun(run, currentMatch.getInning());
                        NorviRex.getInstance().cacheManager.updateMatchRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                    } else if (scoringRuleData.bowlingTeamMatchDetail.getFkTeamId() == tid) {
                        scoringRuleData.bowlingTeamMatchDetail.updateTotalRun(run, currentMatch.getInning());
                        // In the second innings, penalty runs to the fielding side reduce the
                        // batting side's lead or increase its deficit. For example, a lead of 3
                        // with a 5-run penalty becomes trailing by 2.
                        if (currentMatch.getInning() == 2) {
                            if (scoringRuleData.battingTeamMatchDetail.getLeadBy() > 0) {
                                int lead = scoringRuleData.battingTeamMatchDetail.getLeadBy() - run;
                                if (lead >= 0) {
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(lead);
                                } else {
                                    scoringRuleData.battingTeamMatchDetail.setTrailBy(Math.abs(lead));
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(0);
                                }
                            } else if ((scoringRuleData.battingTeamMatchDetail.getTrailBy() == 0 && scoringRuleData.battingTeamMatchDetail.getLeadBy() == 0)) {
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(run);
                            } else if (scoringRuleData.battingTeamMatchDetail.getTrailBy() > 0) {
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(scoringRuleData.battingTeamMatchDetail.getTrailBy() + run);
                            }

                            NorviRex.getInstance().cacheManager.updateMatchRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                        }
                        NorviRex.getInstance().cacheManager.updateMatchRecordById(scoringRuleData.bowlingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.bowlingTeamMatchDetail.getContentValueScoreUpdate());
                    }
                    refreshScoreState();
                    refreshScoreBoard();
                    // A penalty may complete the innings, for example by passing a target, so the
                    // ball is finished to trigger the end.
                    if (shouldEndInning()) {
                        finishBall();
                    }
                    break;
                // Next-innings result. All static ball state is reset and then reloaded from the
                // returned extras, so nothing from the old innings remains.
                case 22:
                    Logger.debug("Activity result change inning");

                    // Capture fresh intent extras
                    getIntent().putExtras(data.getExtras());

                    isInningResumed = false;
                    currentOver = 1;
                    currentBall = 1;
                    currentRuns = 0;
                    currentExtras = 0;
                    ballsBowledCount = 0;
                    isFreeHit = false;
                    scoringRule = new ScoringRule();

                    // Re-read info from updated fresh intent
                    currentMatch = getIntent().getParcelableExtra("match");
                    strikerPlayer = getIntent().getParcelableExtra("striker");
                    nonStrikerPlayer = getIntent().getParcelableExtra("non_striker");
                    currentBowler = getIntent().getParcelableExtra("select_bowler");
                    teamA = getIntent().getParcelableExtra("team_A");
                    teamB = getIntent().getParcelableExtra("team_B");

                    scoringRuleData = new ScoringRuleData();
                    currentBallStatistics = null;
                    currentPartnership = null;
                    undoRuleData = null;
                    previousBallStatistics = null;
                    previousBowlerId = 0;

                    battingMatchScore = getIntent().getParcelableExtra("bat_match_detail");
                    battingTeamId = battingMatchScore.getFkTeamId();
                    oversPlayed = battingMatchScore.getOversPlayed();

                    bowlingMatchScore = getIntent().getParcelableExtra("bowl_match_detail");
                    // A missing value defaults to syncing every 1 ball.
                    matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
                    fiveSevenBall = getIntent().getIntExtra("extra_five_seven_ball", 0);
                    liveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
                    isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
                    isLiveStreaming = getIntent().getIntExtra("extra_is_live_streaming", 0);

                    setupNavigation();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled bowler pick clears only the mid-over change flag. The old bowler stays.
            if (requestCode == 4) {
                if (changeBowler) {
                    changeBowler = false;
                }
            } else if (requestCode == 22) {
                Logger.debug("Activity result resume inning");

                MatchScore matchDetail = battingMatchScore;
                battingMatchScore = bowlingMatchScore;
                bowlingMatchScore = matchDetail;

                Team team = teamA;
                teamA = teamB;
                teamB = team;

                // The resumed side is no longer all out and has no end time. Its notes for that
                // innings are deleted.
                battingMatchScore.setIsAllOut(0);
                battingMatchScore.setInningEndTime("");
                //update new batting team object
                scoringRuleData.battingTeamMatchDetail = battingMatchScore;
                scoringRuleData.bowlingTeamMatchDetail = bowlingMatchScore;

                NorviRex.getInstance().cacheManager.updateMatchRecordById(battingMatchScore.getPkMatchDetId(), battingMatchScore.getContentValues());
                NorviRex.getInstance().cacheManager.deleteMatchNotes(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), battingMatchScore.getInning());

                currentMatch.setCurrentInning(currentMatch.getCurrentInning() - 1);

                NorviRex.getInstance().cacheManager.updateExtraRecordById(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());

                verifyUserTokenForPause(false);

                // The last ball is loaded from the cache when none is in memory, so that the over
                // grid can be rebuilt.
                if (currentBallStatistics == null)
                    currentBallStatistics = NorviRex.getInstance().cacheManager.getLastBallStatistics(currentMatch.getPkMatchId(), battingMatchScore.getFkTeamId(), AppUtils.parseOvers(battingMatchScore.getOversPlayed()), currentMatch.getCurrentInning());

                if (currentBallStatistics != null) {
                    Logger.debug("set Ball list " + ballTypeTexts.size());
                    ballTypeTexts.clear();
                    loadBallTypeTexts();
                    Logger.debug("set Ball list size " + ballTypeTexts.size());
                    gridAdapter.refreshData(ballTypeTexts);
                }

                refreshScoreboardViews();
            }
        }
    }

    /**
     * Handles scorer alerts published for this match. Topics for other matches are ignored by
     * their prefix.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");

            // Assumes the topic extra is present and that a current match is set.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String event = jsonObject.optString("event");
                    // Events are matched without regard to case. Unknown events are ignored.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        MatchScoreCardActivity.onBatteryLow(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.onStreamingStopped(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
