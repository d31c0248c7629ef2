/*
 * Applies one delivered ball to the in-memory match state held in a ScoringRuleData and mirrors
 * each change into the NorviRex cacheManager. processBall reads the ScoringRule flags in a fixed
 * order: striker runs or dot balls, balls faced, bowler runs or dots and balls bowled, team total
 * with lead and trail, team overs and maidens, strike rotation and byes. It then handles either a
 * dismissal, through recordDismissal and new-batsman placement, or a partnership update, and
 * finally the end-of-over summary. Run totals captured at the start of the call are compared with
 * totals captured afterwards to raise 50-run milestone events for the team, each batsman and the
 * partnership. The public int and Player fields carry these captures and the per-ball deltas, and
 * stay readable on the instance after the call returns.
 */
package app.scoring;

import android.content.ContentValues;

import app.util.AppUtils;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.MatchPlayerBowlTable;
import app.logging.core.Logger;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;

/**
 * Each processBall call overwrites the public fields, so their values describe only the most
 * recent ball processed by this instance.
 */
public class BallEventProcessor {

    /**
     * Totals read at the start of processBall, before any update; they are the "before" side of
     * the 50-run milestone checks. partnershipRunsAtStart is only refreshed when a partnership
     * exists, otherwise it keeps the value from an earlier call.
     */
    public int totalRunsAtStart, batsmanARunsAtStart, batsmanBRunsAtStart, partnershipRunsAtStart;
    /**
     * Totals read after the ball is applied and, on a dismissal, before the new batsman replaces
     * the out one; they are the "after" side of the milestone checks. currentTotalRuns is set near
     * the end of processBall, and partnershipRunsSnapshot is only refreshed when a partnership is
     * loaded.
     */
    public int currentTotalRuns, batsmanARunsSnapshot, batsmanBRunsSnapshot, partnershipRunsSnapshot;
    /**
     * Change in runs and balls faced for batsman A and batsman B caused by this ball; only the
     * striker's pair moves and the other pair stays 0. They are passed to savePartnership or
     * saveLightPartnership so the partnership record can split its credit between the two batsmen.
     */
    public int batsmanARunDelta, batsmanBRunDelta, batsmanABallDelta, batsmanBBallDelta;
    /**
     * Striker's runs and balls faced just before their update, used to derive the deltas above;
     * they hold whichever batsman is on strike, A or B.
     */
    public int batsmanARunsBeforeUpdate, batsmanABallsBeforeUpdate;
    /**
     * Partnership whose runs feed the partnership milestone; on a dismissal with a new batsman it
     * is the finished partnership reloaded from the cache, not the newly created one.
     */
    public Partnership partnership;
    /**
     * Batsman A and batsman B as they stood after the ball and before any replacement, passed to
     * insertPlayerEvent so a milestone is credited to the batsman who reached it even if he was
     * dismissed on that ball.
     */
    public Player previousBatsmanA, previousBatsmanB;


    /**
     * Applies one ball, described by scoringRule (which counters to touch) and
     * scoringRuleData.currentBall (runs and extras), to the players and team detail in
     * scoringRuleData, mutating and returning that same object. lastOneOver is compared with the
     * batting team's overs played to tell whether a first-innings match is at its final over.
     * Expects batsmanA, batsmanB, bowler, battingTeamMatchDetail and currentBall to be set; on an
     * out, dismissedBatsman is matched by player id against batsmanA and otherwise treated as
     * batsmanB.
     */
    public ScoringRuleData processBall(ScoringRule scoringRule, ScoringRuleData scoringRuleData, String lastOneOver) {


        // Start totals are captured before any counter changes, so the milestone comparison at the
        // end sees the score as it was before this ball.
        totalRunsAtStart = scoringRuleData.battingTeamMatchDetail.getTotalRun();
        batsmanARunsAtStart = scoringRuleData.batsmanA.getBattingInfo().getRunScored();
        batsmanBRunsAtStart = scoringRuleData.batsmanB.getBattingInfo().getRunScored();
        if (scoringRuleData.partnership != null) {
            partnershipRunsAtStart = scoringRuleData.partnership.getRuns();
        }

        // Deltas are reset on every call because only the striker's pair is written below; without
        // the reset, values from a previous ball would be passed to the partnership save.
        batsmanARunDelta = 0;
        batsmanBRunDelta = 0;
        batsmanABallDelta = 0;
        batsmanBBallDelta = 0;

        batsmanARunsBeforeUpdate = 0;
        batsmanABallsBeforeUpdate = 0;

        //update batsman run score
        if (scoringRule.getUpdateBatsmanScore() == 1) {

            // The striker is found by the isStriker flag on batsman A; if A is not on strike, B is
            // taken to be. The same lookup is repeated in each of the following blocks.
            Player batsman = null;
            if (scoringRuleData.batsmanA.getBattingInfo().isStriker())
                batsman = scoringRuleData.batsmanA;
            else
                batsman = scoringRuleData.batsmanB;

            // Recorded before updateRunScored so the striker's run delta can be taken as after
            // minus before, e.g. 23 before and 27 after gives a delta of 4.
            batsmanARunsBeforeUpdate = batsman.getBattingInfo().getRunScored();

            //update run
            batsman.getBattingInfo().updateRunScored(scoringRule, scoringRuleData.currentBall);

            // Each cache write in this method is skipped when cacheManager is null, leaving the
            // change only in memory.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updatePlayerBatting(batsman.getBattingInfo().getPkPlayerBatId(),
                        batsman.getBattingInfo().getContentValueScoreUpdate());
            }


            // isStriker is read again here; nothing in between has changed strike, so the delta
            // lands on the same batsman chosen above. The assignment back into scoringRuleData
            // stores the same object that was updated.
            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                batsmanARunDelta = batsman.getBattingInfo().getRunScored() - batsmanARunsBeforeUpdate;
                scoringRuleData.batsmanA = batsman;
            } else {
                batsmanBRunDelta = batsman.getBattingInfo().getRunScored() - batsmanARunsBeforeUpdate;
                scoringRuleData.batsmanB = batsman;
            }
        }
        //byes, leg byes, no ball byes, no ball leg byes and hit the ball twice count as dot ball for batsman
        else if (("bye".equalsIgnoreCase(scoringRule.getExtraType())
                || "leg_bye".equalsIgnoreCase(scoringRule.getExtraType())) ||
                "no_ball_bye".equalsIgnoreCase(scoringRule.getExtraType())
                || "no_ball_leg_bye".equalsIgnoreCase(scoringRule.getExtraType())
                || "hit_the_ball_twice".equalsIgnoreCase(scoringRule.getOutType())
                //if extra type has no_ball and extra run is 0 then counts this as dot ball for batsman
                || ("no_ball".equalsIgnoreCase(scoringRule.getExtraType()) && scoringRuleData.currentBall.getExtraRun() == 0)) {

            // Reached only when the rule does not update the batsman's score: balls matched above
            // leave the striker's runs to updateDotBall, e.g. a leg bye, or a no ball whose extra
            // run is 0.
            Player batsman = null;
            if (scoringRuleData.batsmanA.getBattingInfo().isStriker())
                batsman = scoringRuleData.batsmanA;
            else
                batsman = scoringRuleData.batsmanB;

            // The delta below is taken the same way as in the run branch, as the run total after
            // updateDotBall minus this value.
            batsmanARunsBeforeUpdate = batsman.getBattingInfo().getRunScored();

            //increment dot balls for batsman
            batsman.getBattingInfo().updateDotBall();

            // Dot-ball changes are persisted with the score content values, the same set used for
            // runs.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updatePlayerBatting(batsman.getBattingInfo().getPkPlayerBatId(),
                        batsman.getBattingInfo().getContentValueScoreUpdate());
            }

            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                batsmanARunDelta = batsman.getBattingInfo().getRunScored() - batsmanARunsBeforeUpdate;
                scoringRuleData.batsmanA = batsman;
            } else {
                batsmanBRunDelta = batsman.getBattingInfo().getRunScored() - batsmanARunsBeforeUpdate;
                scoringRuleData.batsmanB = batsman;
            }
        } else if (scoringRule.getCountBallForBatsman() == 1 && scoringRule.isOut()) {
            //increment dot balls for batsman

            Player batsman = null;
            // Reached when the rule neither updates the batsman's score nor matches the extra
            // types above, but the ball counts for the batsman and is a dismissal: the striker
            // gets a dot ball.
            if (scoringRuleData.batsmanA.getBattingInfo().isStriker())
                batsman = scoringRuleData.batsmanA;
            else
                batsman = scoringRuleData.batsmanB;

            batsmanARunsBeforeUpdate = batsman.getBattingInfo().getRunScored();

            batsman.getBattingInfo().updateDotBall();

            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updatePlayerBatting(batsman.getBattingInfo().getPkPlayerBatId(),
                        batsman.getBattingInfo().getContentValueScoreUpdate());
            }

            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                batsmanARunDelta = batsman.getBattingInfo().getRunScored() - batsmanARunsBeforeUpdate;
                scoringRuleData.batsmanA = batsman;
            } else {
                batsmanBRunDelta = batsman.getBattingInfo().getRunScored() - batsmanARunsBeforeUpdate;
                scoringRuleData.batsmanB = batsman;
            }

        }



        //update ball
        if (scoringRule.getCountBallForBatsman() == 1) {
            // Balls faced are counted independently of the run and dot branches above, so one ball
            // can both add a dot and add a ball faced; e.g. 10 before and 11 after gives a ball
            // delta of 1.
            Player batsman = null;
            if (scoringRuleData.batsmanA.getBattingInfo().isStriker())
                batsman = scoringRuleData.batsmanA;
            else
                batsman = scoringRuleData.batsmanB;

            batsmanABallsBeforeUpdate = batsman.getBattingInfo().getBallFaced();
            batsman.getBattingInfo().updateBallFaced();

            // Ball-faced changes are persisted with getContentValueBallUpdate rather than the
            // score content values used above.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updatePlayerBatting(batsman.getBattingInfo().getPkPlayerBatId(),
                        batsman.getBattingInfo().getContentValueBallUpdate());
            }

            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                // The ball delta goes to the same side, A or B, as the run delta for this ball,
                // since strike has not changed yet.
                batsmanABallDelta = batsman.getBattingInfo().getBallFaced() - batsmanABallsBeforeUpdate;
                scoringRuleData.batsmanA = batsman;
            } else {
                batsmanBBallDelta = batsman.getBattingInfo().getBallFaced() - batsmanABallsBeforeUpdate;
                scoringRuleData.batsmanB = batsman;
            }
        }


        //update runs given or dots for bowler
        if (scoringRule.getCountBowlerRun() == 1) {
            // When the rule charges runs to the bowler, updateRunGiven works from the rule and the
            // current ball; otherwise a dot may be recorded instead.
            scoringRuleData.bowler.getBowlingInfo().updateRunGiven(scoringRule, scoringRuleData.currentBall);
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueRunGiven());
            }
        } else if ((!scoringRule.isExtraWideNoball() && !scoringRule.isOut())
                || (!scoringRule.isExtraWideNoball() && ("run_out".equalsIgnoreCase(scoringRule.getOutType()) || "run_out_by_sub".equalsIgnoreCase(scoringRule.getOutType()))
                && scoringRuleData.currentBall.getRun() == 0)
                || ((!scoringRule.isExtraWideNoball() && scoringRule.isOut()))

        ) {
            //increment dots by one
            //OR when extra type is not WIDE or NO-Ball and OUT type is run out and runs is 0
            scoringRuleData.bowler.getBowlingInfo().updateDots();
            // Taken together, the three alternatives of the condition above hold exactly when
            // isExtraWideNoball() is false, so any ball that is neither wide nor no ball and does
            // not charge runs to the bowler adds a dot; the dot is persisted with the run-given
            // content values.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueRunGiven());
            }
        }

        // Balls bowled are counted separately from runs, so a rule can charge runs without adding
        // a ball to the bowler's overs, or the reverse.
        if (scoringRule.getCountBallForBowler() == 1) {
            scoringRuleData.bowler.getBowlingInfo().updateOvers();
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueOverUpdate());
            }
        }

        //update score
        if (scoringRule.getUpdateTotalScore() == 1) {

            // The team total change is measured around updateScore so the lead and trail
            // adjustment uses exactly the runs this ball added, e.g. 150 before and 154 after
            // gives diff 4.
            int before = scoringRuleData.battingTeamMatchDetail.getTotalRun();
            scoringRuleData.battingTeamMatchDetail.updateScore(scoringRule, scoringRuleData.currentBall);
            int diff = (scoringRuleData.battingTeamMatchDetail.getTotalRun() - before);
            Logger.debug("DIFF " + diff);
            // Lead and trail are adjusted only when match.getInning() is 2 and the current inning
            // is past the first. Examples: trailBy 10 with diff 4 gives trailBy 6; leadBy 5 with
            // diff 2 gives leadBy 7; both 0 with diff 4 sets leadBy 4; trailBy 3 with diff 4 first
            // gives trailBy -1, handled below.
            if (scoringRuleData.match.getInning() == 2 && scoringRuleData.match.getCurrentInning() > 1) {
                if (scoringRuleData.battingTeamMatchDetail.getLeadBy() > 0) {
                    scoringRuleData.battingTeamMatchDetail.setLeadBy(scoringRuleData.battingTeamMatchDetail.getLeadBy() + diff);
                } else if (scoringRuleData.battingTeamMatchDetail.getTrailBy() == 0 && scoringRuleData.battingTeamMatchDetail.getLeadBy() == 0) {
                    scoringRuleData.battingTeamMatchDetail.setLeadBy(diff);
                }

                if (scoringRuleData.battingTeamMatchDetail.getTrailBy() > 0) {
                    scoringRuleData.battingTeamMatchDetail.setTrailBy(scoringRuleData.battingTeamMatchDetail.getTrailBy() - diff);

                    // A negative trail means this ball passed the deficit, so the overshoot
                    // becomes the lead: trailBy -1 turns into leadBy 1 and trailBy 0.
                    if (scoringRuleData.battingTeamMatchDetail.getTrailBy() < 0) {
                        scoringRuleData.battingTeamMatchDetail.setLeadBy(Math.abs(scoringRuleData.battingTeamMatchDetail.getTrailBy()));
                        scoringRuleData.battingTeamMatchDetail.setTrailBy(0);
                    }
                }

            }
            // Score and lead or trail are written together in one content-values update of the
            // team detail record.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateExtraRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(),
                        scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
            }
        }

        // Team overs advance only for rules that count the ball toward the over.
        if (scoringRule.getUpdateOver() == 1) {
            scoringRuleData.battingTeamMatchDetail.updateOvers();
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateExtraRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(),
                        scoringRuleData.battingTeamMatchDetail.getContentValueOverUpdate());
            }

            // After updateOvers, an overs string with no "." marks a completed over, e.g. "4"
            // rather than "3.5"; only then is the bowler's maiden count checked.
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {

                // Fetches the summary of this bowler's current over in this inning for the team
                // and match through getOverSummaryExcludingDots.
                EndOverSummary endOverSummary = NorviRex.getInstance().cacheManager.getOverSummaryExcludingDots(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                        scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                        scoringRuleData.bowler.getPkPlayerId(),
                        scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());

                // A maiden needs all three: 6 balls, 0 runs and 0 extra-type runs; a null summary
                // skips the check. The bowler's maiden total is not incremented but recounted from
                // the cache for this team, match, player and inning.
                if (endOverSummary != null && endOverSummary.getBalls() == 6 && endOverSummary.getRuns() == 0 && endOverSummary.getExtraTypeRuns() == 0) {
                    int maiden = NorviRex.getInstance().cacheManager.countMaidens(scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            scoringRuleData.bowler.getBowlingInfo().getFkMatchId(), scoringRuleData.bowler.getBowlingInfo().getFkPlayerId(),
                            scoringRuleData.battingTeamMatchDetail.getInning());
                    // The recounted value replaces the in-memory maiden count, so memory and the
                    // stored count agree after the write below.
                    scoringRuleData.bowler.getBowlingInfo().setMaidens(maiden);

                    // The update targets the bowler's row by both primary key and inning, built as
                    // a selection string with no selection arguments.
                    NorviRex.getInstance().cacheManager.updateRecords(MatchPlayerBowlTable.TABLE_NAME, scoringRuleData.bowler.getBowlingInfo().getContentValuesMaidenUpdate(),
                            MatchPlayerBowlTable.PK_PLAYER_BOWL_ID + "=='" + scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId()
                                    + "' And " +
                                    MatchPlayerBowlTable.INNING + "=='" + scoringRuleData.bowler.getBowlingInfo().getInning() + "'", null);
                }
            }
        }
        //change strike when an odd number of runs was taken
        if (scoringRule.getStrikeChange() == 1 && (scoringRuleData.currentBall.getRun() % 2 != 0 ||
                (scoringRuleData.currentBall.getExtraRun() > 0 && scoringRuleData.currentBall.getExtraRun() % 2 != 0))) {


            //if batsman A is on strike
            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                // set non-strike to A and strike to B
                scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
                // The swap happens only when the rule allows strike change and either the runs or
                // a positive extra-run count is odd: run 1 swaps, run 2 with extra 0 does not, run
                // 0 with extra 1 swaps, and run 2 with extra 1 also swaps.
                scoringRuleData.batsmanB.getBattingInfo().setStriker();
            } else {
                // set strike to A and non-strike to B
                scoringRuleData.batsmanA.getBattingInfo().setStriker();
                scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
            }

            // Both batsmen are persisted because each one's striker flag changed.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanA.getBattingInfo().getPkPlayerBatId(),
                        scoringRuleData.batsmanA.getBattingInfo().getContentValueStrikeUpdate());

                NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanB.getBattingInfo().getPkPlayerBatId(),
                        scoringRuleData.batsmanB.getBattingInfo().getContentValueStrikeUpdate());
            }
        }


        //update partnership for byes
        if (scoringRule.isBye() || scoringRule.isWideBye() || scoringRule.isNoBallBye()) {

            // Bye, wide-bye and no-ball-bye runs are added to the partnership through addByeRuns,
            // with ScoringRule.runTypeToRun turning the rule's run type and the current ball into
            // a run count.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.addByeRuns(scoringRuleData,
                        ScoringRule.runTypeToRun(scoringRule.getRunType(), scoringRuleData.currentBall));
            }
        }
        //Ball went for OUT
        if (scoringRule.isOut()) {
            // recordDismissal must run before the writes below, because they persist the out
            // details, the wicket count and the dismiss type id it sets.
            // The out batsman's end is read before recordDismissal marks his batting info out: the
            // dismissed batsman may be the very object held as batsman A or B.
            boolean outBatsmanOnStrike = (scoringRuleData.batsmanA.getPkPlayerId() == scoringRuleData.dismissedBatsman.getPkPlayerId()
                    ? scoringRuleData.batsmanA : scoringRuleData.batsmanB).getBattingInfo().isStriker();
            // recordDismissal also copies the wicketkeeper id and brilliant-catch flag onto the
            // batsman and sets the dismiss type id on the current ball, whose content values
            // updateBallStatistics writes below.
            recordDismissal(scoringRule, scoringRuleData);
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.dismissedBatsman.getBattingInfo().getPkPlayerBatId(),
                        scoringRuleData.dismissedBatsman.getBattingInfo().getContentValueOutUpdate());

                // The team wicket count changed by recordDismissal is persisted here, before the
                // partnership and fall-of-wicket records that follow.
                NorviRex.getInstance().cacheManager.updateExtraRecordById(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(),
                        scoringRuleData.battingTeamMatchDetail.getContentValueWicketUpdate());

                //update batsman batting duration
                ContentValues contentValuesBatsmanBattingDurationEnd = new ContentValues();
                // The end time of the dismissed batsman's stay is stamped with the current date
                // and time and stored against match, team, player and inning.
                contentValuesBatsmanBattingDurationEnd.put(BattingDurationTable.END_DATE_TIME, AppUtils.getCurrentDateTime());
                NorviRex.getInstance().cacheManager.updateBattingDuration(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                        scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                        scoringRuleData.dismissedBatsman.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(),
                        contentValuesBatsmanBattingDurationEnd);

                //recording wicket in partnership
                NorviRex.getInstance().cacheManager.savePartnership(scoringRule, scoringRuleData, batsmanARunDelta, batsmanBRunDelta, batsmanABallDelta, batsmanBBallDelta);


                // Absent hurt is recorded as a dismissal but adds no fall-of-wicket entry; every
                // other out type does.
                if (!"absent_hurt".equalsIgnoreCase(scoringRule.getOutType()))
                    NorviRex.getInstance().cacheManager.insertFallOfWicket(scoringRuleData);

                // The ball's statistics row is rewritten after recordDismissal has set its dismiss
                // type id.
                NorviRex.getInstance().cacheManager.updateBallStatistics(scoringRuleData.currentBall.getPkMatchStatId(),
                        scoringRuleData.currentBall.getContentValues());

                // Minutes batted are updated after the duration end time above has been written
                // for the same match, team, player and inning.
                NorviRex.getInstance().cacheManager.updateMinutesBatted(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                        scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                        scoringRuleData.dismissedBatsman.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(),
                        scoringRuleData.dismissedBatsman.getBattingInfo());
            }
            // The remaining player count sets the all-out limit: the innings continues while
            // wickets are fewer than this count minus one, e.g. with 11 players, 9 wickets
            // continue and the 10th ends it.
            int noOfPlayers = NorviRex.getInstance().cacheManager.getRemainingPlayerCount(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.battingTeamMatchDetail.getInning());

            //check whether all wickets are down
            if (scoringRuleData.battingTeamMatchDetail.getTotalWicket() < (noOfPlayers - 1) &&
                    (!(scoringRuleData.match.getInning() == 1 && scoringRuleData.battingTeamMatchDetail.getOversPlayed().equalsIgnoreCase(lastOneOver)))
                    && scoringRuleData.newBatsman != null) {

                // First branch: wickets remain, it is not the final over of a first-innings match,
                // and a new batsman was chosen. Player ids decide which slot the dismissed batsman
                // held; if it is not A it is taken to be B.
                if (scoringRuleData.batsmanA.getPkPlayerId() == scoringRuleData.dismissedBatsman.getPkPlayerId()) {
                    //out batsman is batsman A

                    //new batsman takes the end of the out batsman
                    if (outBatsmanOnStrike) {
                        // The new batsman takes the strike or non-strike end that
                        // outBatsmanOnStrike recorded before recordDismissal ran.
                        scoringRuleData.newBatsman.getBattingInfo().setStriker();
                    } else {
                        scoringRuleData.newBatsman.getBattingInfo().setNonStriker();
                    }

                    // Runs for the milestone check are captured from the outgoing pair before the
                    // slot is overwritten, so a batsman who reached a 50-run band with the ball he
                    // was out on still gets his event.
                    batsmanARunsSnapshot = scoringRuleData.batsmanA.getBattingInfo().getRunScored();
                    batsmanBRunsSnapshot = scoringRuleData.batsmanB.getBattingInfo().getRunScored();
                    previousBatsmanA = scoringRuleData.batsmanA;
                    previousBatsmanB = scoringRuleData.batsmanB;

                    // Only the reference in scoringRuleData changes; the dismissed Player object
                    // survives in previousBatsmanA.
                    scoringRuleData.batsmanA = scoringRuleData.newBatsman;
                } else {

                    //new batsman takes the end of the out batsman
                    if (outBatsmanOnStrike) {
                        // Same end rule as for slot A: the incoming batsman inherits the dismissed
                        // batsman's strike flag.
                        scoringRuleData.newBatsman.getBattingInfo().setStriker();
                    } else {
                        scoringRuleData.newBatsman.getBattingInfo().setNonStriker();
                    }

                    batsmanARunsSnapshot = scoringRuleData.batsmanA.getBattingInfo().getRunScored();
                    batsmanBRunsSnapshot = scoringRuleData.batsmanB.getBattingInfo().getRunScored();
                    previousBatsmanA = scoringRuleData.batsmanA;
                    previousBatsmanB = scoringRuleData.batsmanB;

                    scoringRuleData.batsmanB = scoringRuleData.newBatsman;
                }
                // The strike flags, including the one just set on the new batsman, are persisted
                // for both current batsmen.
                if (NorviRex.getInstance().cacheManager != null) {
                    NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanA.getBattingInfo().getPkPlayerBatId(),
                            scoringRuleData.batsmanA.getBattingInfo().getContentValueStrikeUpdate());
                    NorviRex.getInstance().cacheManager.updatePlayerBatting(scoringRuleData.batsmanB.getBattingInfo().getPkPlayerBatId(),
                            scoringRuleData.batsmanB.getBattingInfo().getContentValueStrikeUpdate());
                }


                //Save partnership details in partnership table, if all wickets aren't down
                if (NorviRex.getInstance().cacheManager != null) {

                    // insertOverSummary is called with the new batsman's id and the match's
                    // current inning.
                    NorviRex.getInstance().cacheManager.insertOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                            scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            scoringRuleData.newBatsman.getPkPlayerId(),
                            scoringRuleData.match.getCurrentInning());

                    // The finished partnership is reloaded from the cache before a new one
                    // replaces it, so partnershipRunsSnapshot reflects the record after
                    // savePartnership above.
                    partnership = NorviRex.getInstance().cacheManager.getPartnership(scoringRuleData.partnership.getPkPartnershipId());

                    partnershipRunsSnapshot = partnership.getRuns();

                    // From here scoringRuleData.partnership is the new pair's partnership, while
                    // the partnership field keeps the finished one for the milestone event.
                    scoringRuleData.partnership = NorviRex.getInstance().cacheManager.createPartnership(scoringRuleData);
                }

            } else if (scoringRuleData.battingTeamMatchDetail.getTotalWicket() < (noOfPlayers - 1) &&
                    (!(scoringRuleData.match.getInning() == 1 && scoringRuleData.battingTeamMatchDetail.getOversPlayed().equalsIgnoreCase(lastOneOver)))
                    && scoringRuleData.newBatsman == null) {

                // Second branch: wickets remain but newBatsman is null, so the dismissed batsman's
                // slot becomes null and no strike flag is assigned.
                if (scoringRuleData.batsmanA.getPkPlayerId() == scoringRuleData.dismissedBatsman.getPkPlayerId()) {

                    // Snapshots and previous batsmen are taken before the slot is cleared, as in
                    // the first branch.
                    batsmanARunsSnapshot = scoringRuleData.batsmanA.getBattingInfo().getRunScored();
                    batsmanBRunsSnapshot = scoringRuleData.batsmanB.getBattingInfo().getRunScored();
                    previousBatsmanA = scoringRuleData.batsmanA;
                    previousBatsmanB = scoringRuleData.batsmanB;

                    scoringRuleData.batsmanA = scoringRuleData.newBatsman;
                } else {
                    batsmanARunsSnapshot = scoringRuleData.batsmanA.getBattingInfo().getRunScored();
                    batsmanBRunsSnapshot = scoringRuleData.batsmanB.getBattingInfo().getRunScored();
                    previousBatsmanA = scoringRuleData.batsmanA;
                    previousBatsmanB = scoringRuleData.batsmanB;
                    scoringRuleData.batsmanB = scoringRuleData.newBatsman;
                }
                // The finished partnership is reloaded for the milestone snapshot only when both
                // the cache and a partnership exist; no new partnership is created here.
                if (NorviRex.getInstance().cacheManager != null && scoringRuleData.partnership != null) {

                    partnership = NorviRex.getInstance().cacheManager.getPartnership(scoringRuleData.partnership.getPkPartnershipId());
                    partnershipRunsSnapshot = partnership.getRuns();
                }
            } else {
                // Third branch: all out by the wicket count, or the final over of a first-innings
                // match. The dismissed batsman's slot is cleared to null after the snapshots are
                // taken; if his id matches neither slot, both stay set. partnershipRunsSnapshot
                // and partnership are not refreshed here and keep their earlier values.
                batsmanARunsSnapshot = scoringRuleData.batsmanA.getBattingInfo().getRunScored();
                batsmanBRunsSnapshot = scoringRuleData.batsmanB.getBattingInfo().getRunScored();
                previousBatsmanA = scoringRuleData.batsmanA;
                previousBatsmanB = scoringRuleData.batsmanB;
                if (scoringRuleData.batsmanA.getPkPlayerId() == scoringRuleData.dismissedBatsman.getPkPlayerId()) {
                    scoringRuleData.batsmanA = null;
                } else if (scoringRuleData.batsmanB.getPkPlayerId() == scoringRuleData.dismissedBatsman.getPkPlayerId()) {
                    scoringRuleData.batsmanB = null;
                }

            }
        } else {
            //Save partnership details in partnership table

            if (scoringRuleData.partnership != null) {

                // Not-out ball: the partnership is updated with this ball's deltas and then
                // reloaded, so the snapshot below reads the stored runs.
                NorviRex.getInstance().cacheManager.saveLightPartnership(scoringRule, scoringRuleData, batsmanARunDelta, batsmanBRunDelta, batsmanABallDelta, batsmanBBallDelta);
                scoringRuleData.partnership = NorviRex.getInstance().cacheManager.getPartnership(scoringRuleData.partnership.getPkPartnershipId());
            }

            // Snapshots are taken after the score and strike updates, from the same two batsmen
            // who started the ball.
            batsmanARunsSnapshot = scoringRuleData.batsmanA.getBattingInfo().getRunScored();
            batsmanBRunsSnapshot = scoringRuleData.batsmanB.getBattingInfo().getRunScored();
            if (scoringRuleData.partnership != null) {
                partnershipRunsSnapshot = scoringRuleData.partnership.getRuns();

                // The partnership field points at the reloaded partnership, the one whose runs
                // feed the partnership milestone.
                partnership = scoringRuleData.partnership;
            }
            previousBatsmanA = scoringRuleData.batsmanA;
            previousBatsmanB = scoringRuleData.batsmanB;
        }

        // The end-of-over summary is written after the dismissal handling, so the batsmen and
        // partnership in scoringRuleData are already updated.
        if (scoringRule.getUpdateOver() == 1) {
            //add over summary
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {

                // Logs the overs string that triggered the summary entry.
                Logger.debug("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                if (NorviRex.getInstance().cacheManager != null) {


                    // getOverSummary, not the dot-excluding variant used for maidens, supplies the
                    // summary that insertEndOverSummary stores together with the bowler returned
                    // by getCurrentBowler.
                    EndOverSummary endOverSummary = NorviRex.getInstance().cacheManager.getOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                            scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            scoringRuleData.bowler.getPkPlayerId(),
                            scoringRuleData.currentBall.getCurrentOver(),
                            scoringRuleData.battingTeamMatchDetail.getInning());

                    Player player = NorviRex.getInstance().cacheManager.getCurrentBowler(scoringRuleData.battingTeamMatchDetail,
                            scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cacheManager.insertEndOverSummary(scoringRuleData, endOverSummary, player);
                }
            }
        }

        // The team total is read after every update, so it includes this ball's runs for the
        // milestone check.
        currentTotalRuns = scoringRuleData.battingTeamMatchDetail.getTotalRun();

        // Milestones compare 50-run bands by integer division: start 48 and now 52 gives bands 0
        // and 1, so an event fires; 100 to 104 stays in band 2 and fires nothing; 49 to 50 fires.
        // A ball crossing two bands still fires a single event.
        int currentMultipleOf50 = currentTotalRuns / 50;

        int totalRunsMultipleOf50 = totalRunsAtStart / 50;

        int currentBatsmanARunMultipleOf50 = batsmanARunsSnapshot / 50;

        int fromBatsmanARunMultipleOf50 = batsmanARunsAtStart / 50;

        int currentBatsmanBRunMultipleOf50 = batsmanBRunsSnapshot / 50;

        int fromBatsmanBRunMultipleOf50 = batsmanBRunsAtStart / 50;


        // Both partnership bands stay 0 when scoringRuleData.partnership is null at this point, so
        // no partnership event can fire.
        int currentPartnershipRunMultipleOf50 = 0, fromRunMultipleOf50 = 0;

        if (scoringRuleData.partnership != null) {
            currentPartnershipRunMultipleOf50 = partnershipRunsSnapshot / 50;
            fromRunMultipleOf50 = partnershipRunsAtStart / 50;
        }

        if (currentMultipleOf50 > totalRunsMultipleOf50) {
            // The team event is built from the match and the batting team detail, which already
            // hold the new total.
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.insertTeamScoreEvent(scoringRuleData.match, scoringRuleData.battingTeamMatchDetail);
            }
        }

        // Each batsman's milestone is credited to previousBatsmanA or previousBatsmanB, the Player
        // captured before any replacement, whose start runs were read at the top of the call.
        if (currentBatsmanARunMultipleOf50 > fromBatsmanARunMultipleOf50) {
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.insertPlayerEvent(scoringRuleData.match, scoringRuleData.battingTeamMatchDetail, previousBatsmanA);
            }
        }

        if (currentBatsmanBRunMultipleOf50 > fromBatsmanBRunMultipleOf50) {
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.insertPlayerEvent(scoringRuleData.match, scoringRuleData.battingTeamMatchDetail, previousBatsmanB);
            }
        }

        // On a dismissal with a new batsman, scoringRuleData.partnership is the new partnership
        // here, but the bands come from the finished one held in the partnership field.
        if (scoringRuleData.partnership != null) {

            if (currentPartnershipRunMultipleOf50 > fromRunMultipleOf50) {
                if (NorviRex.getInstance().cacheManager != null) {
                    NorviRex.getInstance().cacheManager.insertPartnershipEvent(scoringRuleData.match, scoringRuleData.battingTeamMatchDetail, partnership);
                }
            }
        }


        // The same object that was passed in is returned; after a dismissal its batsman slots may
        // hold the new batsman or null.
        return scoringRuleData;
    }

    /**
     * Maps the rule's out type to a dismiss type id looked up by display name and records the
     * dismissal on dismissedBatsman's batting info. Bowler wickets are updated and persisted for
     * bowled, caught, caught behind, caught and bowled, stumped, lbw and hit wicket. The team
     * wicket count rises for every matched out type except retired hurt, absent hurt, and retired
     * with isNotOut set. An out type matching no branch leaves dismissID at 0 and changes no out
     * details. processBall calls it before persisting the out details.
     */
    public final void recordDismissal(ScoringRule scoringRule, ScoringRuleData scoringRuleData) {
        //if out type is BOWLED
        int dismissID = 0;
        if ("bowled".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Bowled");
            // Bowled credits only the bowler, so both assistant ids are 0 and the last argument is
            // an empty string.
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            //update wicket taken by bowler and update bowler info
            scoringRuleData.bowler.getBowlingInfo().updateWickets(scoringRule);
            // The team wicket is incremented in memory only here; processBall persists it with the
            // wicket content values.
            scoringRuleData.battingTeamMatchDetail.updateWickets();

            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueWicketUpdate());
            }

        }
        //if out type is CAUGHT OUT
        else if ("caught_out".equalsIgnoreCase(scoringRule.getOutType()) ||
                "caught_out_by_sub".equalsIgnoreCase(scoringRule.getOutType())
        ) {
            // The by-sub variant shares this branch and differs only in the dismiss type name
            // looked up; each assistant id falls back to 0 when that fielder is not set.
            if ("caught_out".equalsIgnoreCase(scoringRule.getOutType()))
                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Caught out");
            else
                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Caught out by sub");

            //update out type in batsman batting info
            //set caught and assistant players
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID,
                    scoringRuleData.bowler.getPkPlayerId(),
                    scoringRuleData.dismissAssistantPlayer1 != null ? scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() : 0,
                    scoringRuleData.dismissAssistantPlayer2 != null ? scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() : 0,
                    "");
            //update wicket taken by bowler and update bowler info
            scoringRuleData.bowler.getBowlingInfo().updateWickets(scoringRule);
            scoringRuleData.battingTeamMatchDetail.updateWickets();

            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueWicketUpdate());
            }

        }
        //if out type is CAUGHT BEHIND
        else if ("caught_behind".equalsIgnoreCase(scoringRule.getOutType()) ||
                "caught_behind_by_sub".equalsIgnoreCase(scoringRule.getOutType())) {
            // Same pattern as caught: the sub variant only changes the dismiss type name, and
            // assistants default to 0.
            if ("caught_behind".equalsIgnoreCase(scoringRule.getOutType()))
                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Caught behind");
            else

                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Caught behind by sub");

            //update out type in batsman batting info
            //set caught and assistant players
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID,
                    scoringRuleData.bowler.getPkPlayerId(),
                    scoringRuleData.dismissAssistantPlayer1 != null ? scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() : 0,
                    scoringRuleData.dismissAssistantPlayer2 != null ? scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() : 0,
                    "");
            //update wicket taken by bowler and update bowler info
            scoringRuleData.bowler.getBowlingInfo().updateWickets(scoringRule);
            scoringRuleData.battingTeamMatchDetail.updateWickets();

            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueWicketUpdate());
            }

        }
        //if out type is CAUGHT AND BOWLED
        else if ("caught_and_bowled".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Caught and bowled");
            //set caught and bowled
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID,
                    scoringRuleData.bowler.getPkPlayerId(),
                    scoringRuleData.bowler.getPkPlayerId(),
                    0,
                    "");
            //update wicket taken by bowler and update bowler info
            scoringRuleData.bowler.getBowlingInfo().updateWickets(scoringRule);
            // For caught and bowled the bowler's id was passed as both the bowler and the first
            // assistant above, with the second assistant 0.
            scoringRuleData.battingTeamMatchDetail.updateWickets();

            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueWicketUpdate());
            }
        }
        //if out type is Stumped
        else if ("stumped".equalsIgnoreCase(scoringRule.getOutType()) ||
                "stumped_by_sub".equalsIgnoreCase(scoringRule.getOutType())) {
            // Stumped and stumped by sub differ only in the name looked up; the assistants default
            // to 0 when not set.
            if ("stumped".equalsIgnoreCase(scoringRule.getOutType())) {
                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Stumped");

            } else {
                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Stumped by sub");
            }
            //update out type in batsman batting info
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID,
                    scoringRuleData.bowler.getPkPlayerId(),
                    scoringRuleData.dismissAssistantPlayer1 != null ? scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() : 0,
                    scoringRuleData.dismissAssistantPlayer2 != null ? scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() : 0,
                    "");

            //update wicket taken by bowler and update bowler info
            scoringRuleData.bowler.getBowlingInfo().updateWickets(scoringRule);
            scoringRuleData.battingTeamMatchDetail.updateWickets();

            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueWicketUpdate());
            }
        }
        //if out type is RUN OUT
        else if ("run_out".equalsIgnoreCase(scoringRule.getOutType()) ||
                "run_out_by_sub".equalsIgnoreCase(scoringRule.getOutType())) {
            // Run out records the fielders as assistants but adds no bowler wicket.
            if ("run_out".equalsIgnoreCase(scoringRule.getOutType())) {
                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Run out");

            } else {
                dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Run out by sub");
            }
            //update out type in batsman batting info
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID,
                    scoringRuleData.bowler.getPkPlayerId(),
                    scoringRuleData.dismissAssistantPlayer1 != null ? scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() : 0,
                    scoringRuleData.dismissAssistantPlayer2 != null ? scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() : 0,
                    "");

            //run out is not credited to the bowler, only the team wickets are updated
            scoringRuleData.battingTeamMatchDetail.updateWickets();

            // After setOut, the assistant ids are written again through their own setters, with
            // the same null-to-0 fallback.
            scoringRuleData.dismissedBatsman.getBattingInfo().setFkDAP1PlayerId(scoringRuleData.dismissAssistantPlayer1 != null ? scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() : 0);
            scoringRuleData.dismissedBatsman.getBattingInfo().setFkDAP2PlayerId(scoringRuleData.dismissAssistantPlayer2 != null ? scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() : 0);


        }
        //if out type is LBW
        else if ("lbw".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("LBW");
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            //update wicket taken by bowler and update bowler info
            scoringRuleData.bowler.getBowlingInfo().updateWickets(scoringRule);
            scoringRuleData.battingTeamMatchDetail.updateWickets();

            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueWicketUpdate());
            }
        }
        //if out type is HIT WICKET
        else if ("hit_wicket".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Hit wicket");
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");

            //update wicket taken by bowler and update bowler info
            scoringRuleData.bowler.getBowlingInfo().updateWickets(scoringRule);
            scoringRuleData.battingTeamMatchDetail.updateWickets();
            if (NorviRex.getInstance().cacheManager != null) {
                NorviRex.getInstance().cacheManager.updateBowlingInfoById(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(),
                        scoringRuleData.bowler.getBowlingInfo().getContentValueWicketUpdate());
            }
        }
        //if out type is HIT THE BALL TWICE
        else if ("hit_the_ball_twice".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info and team wickets
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Hit the ball twice");
            // Hit the ball twice, handled the ball and obstructing the field add a team wicket but
            // make no bowler wicket update.
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            scoringRuleData.battingTeamMatchDetail.updateWickets();

        }
        //if out type is HANDLE THE BALL
        else if ("handled_the_ball".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info and team wickets
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Handled the ball");
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            scoringRuleData.battingTeamMatchDetail.updateWickets();

        }
        //if out type is OBSTRUCTING THE FIELD
        else if ("obstructing_the_field".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info and team wickets
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Obstructing the field");
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            scoringRuleData.battingTeamMatchDetail.updateWickets();
        }
        //if out type is TIMED OUT
        else if ("time_out".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Timed out");
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            //update team wickets
            scoringRuleData.battingTeamMatchDetail.updateWickets();
        }
        //if out type is RETIRED_HURT
        else if ("retired_hurt".equalsIgnoreCase(scoringRule.getOutType())) {
            //batsman stays not out
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Retired hurt");
            // Retired hurt uses setNotOut with "1" as the last argument and adds no team wicket.
            scoringRuleData.dismissedBatsman.getBattingInfo().setNotOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "1");

        }
        //if out type is RETIRED_OUT
        else if ("retired_out".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Retired out");
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            //update team wickets
            scoringRuleData.battingTeamMatchDetail.updateWickets();

        }
        //if out type is RETIRED
        else if ("retired".equalsIgnoreCase(scoringRule.getOutType())) {

            //batsman is either kept not out or set out, depending on the not out flag
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Retired");

            // isNotOut on the data chooses between a not-out record like retired hurt and a full
            // out with a team wicket.
            if (scoringRuleData.isNotOut) {
                scoringRuleData.dismissedBatsman.getBattingInfo().setNotOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "1");
            } else {
                scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");

                //update team wickets
                scoringRuleData.battingTeamMatchDetail.updateWickets();
            }


        }
        //if out type is MANKADED
        else if ("mankaded".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info and update wicket only
            //not increment wicket of bowler
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Mankaded");
            // Mankaded adds a team wicket only; the bowler's id is recorded on the batsman but his
            // wicket count is not updated.
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
            scoringRuleData.battingTeamMatchDetail.updateWickets();

        }
        //if out type is ABSENT HURT
        else if ("absent_hurt".equalsIgnoreCase(scoringRule.getOutType())) {
            //update out type in batsman batting info only
            dismissID = NorviRex.getInstance().cacheManager.getDismissTypeIdByName("Absent hurt");
            // Absent hurt records the out without a team wicket; processBall also skips its
            // fall-of-wicket entry.
            scoringRuleData.dismissedBatsman.getBattingInfo().setOut(dismissID, scoringRuleData.bowler.getPkPlayerId(), 0, 0, "");
        }

        // These run for every out type, including unmatched ones: the wicketkeeper id and
        // brilliant-catch flag are copied from the ball to the batsman, and the ball receives the
        // dismiss type id, which is 0 when nothing matched.
        scoringRuleData.dismissedBatsman.getBattingInfo().setFkWKPlayerId(scoringRuleData.currentBall.getFkWKPlayerId());
        scoringRuleData.dismissedBatsman.getBattingInfo().setIsBrilliantCatch(scoringRuleData.currentBall.getIsBrilliantCatch());
        scoringRuleData.currentBall.setFkDismissTypeID(dismissID);

    }
}
