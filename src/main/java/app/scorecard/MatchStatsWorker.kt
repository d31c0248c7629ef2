/*
 * Rebuilds the derived scorecard data for one match from the ball-by-ball records held in
 * NorviRex.getApp().cacheManager, then writes the results back through that cache manager.
 * processMatch is the entry point and fixes the order of work: bowling stats are rebuilt first,
 * then batting rows, fall of wickets, partnerships and per-over summaries are recomputed innings
 * by innings, and the innings totals are updated after them. The run-margin and lead/trail steps
 * run last, so they read match scores after every innings total has been updated. Every
 * per-innings pass reads the constructor's matchId and inningsCount, and only counts of 2, 3 or 4
 * do any per-innings work. Each pass replaces the stored rows for an innings only when it produced
 * at least one row.
 */
package app.scorecard

import app.util.AppUtils
import app.common.util.FormatUtils
import app.logging.core.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.FallOfWicket
import com.norvirex.norvirex.model.MatchNote
import com.norvirex.norvirex.model.MatchOverSummary
import com.norvirex.norvirex.model.Partnership
import com.norvirex.norvirex.model.PlayerBattingInfo
import com.norvirex.norvirex.model.PlayerBowlingInfo
import java.math.BigDecimal
import org.json.JSONObject

/**
 * matchId and inningsCount drive every per-innings pass; isFinal and phase only decide which
 * closing steps processMatch runs, and isFinal is also passed to updateInningTotals.
 */
class MatchStatsWorker(var matchId: Int, var inningsCount: Int, var isFinal: Boolean, var phase: Int) {

    /**
     * Converts "overs.balls" notation into a ball count at six balls per over, for example "3.4"
     * gives 3*6+4 = 22 and "5" gives 30; a string that AppUtils.isEmptyString accepts gives 0, and
     * a part that is not an integer makes toInt throw NumberFormatException.
     */
    fun oversToBalls(overs: String): Int {
        var balls = 0
        if (overs.contains('.', false)) { //if ball is in decimal
            val ballArray = overs.split(".") //split to get only ball value
            balls = ((ballArray[0].toInt() * 6) + ballArray[1].toInt())
        } else if (!AppUtils.isEmptyString(overs)) { //get ball if only over min 1 over completed
            balls = overs.toInt() * 6
        }
        return balls
    }

    /**
     * Inverse of oversToBalls: 22 gives "3.4" and 30 gives "5.0"; Kotlin truncates toward zero, so
     * a negative count such as -1 gives "0.-1".
     */
    fun ballsToOvers(balls: Int): String {
        return "" + (balls / 6) + "." + (balls % 6)
    }

    /**
     * The order matters: bowling stats are rebuilt before the other passes, and the margin and
     * lead/trail steps read scores only after updateAllInningsStatus has run for each innings.
     */
    fun processMatch() {
        clearPreviousData()
        calculateAllBattingInfo()
        calculateAllFallOfWickets()
        calculateAllPartnerships()
        calculateAllOverSummaries()
        updateAllInningsStatus()
        //set the winning margin in runs when the match was not won by wickets
        if (!isFinal && inningsCount < 3) {
            val match = NorviRex.getApp().cacheManager.getMatch(matchId)
            // When winBy is null the safe call yields null, which is not equal to false, so the
            // margin is left alone; it is rewritten only when winBy exists and does not mention
            // "wicket".
            if (match.winBy?.contains("wicket") == false) {
                val teamId = match.fkWonTeamID
                val scoreList = NorviRex.getApp().cacheManager.getMatchScores(matchId)
                var team1Score = 0
                var team2Score = 0
                // The winning team's total goes to team1Score, and every other row overwrites
                // team2Score, so with more than one other row only the last one counts; with the
                // winner on 180 and the loser on 150 the margin becomes "30 runs".
                for (i in 0 until scoreList.size) {
                    if (teamId == scoreList[i].fkTeamId)
                        team1Score = scoreList[i].totalRun
                    else
                        team2Score = scoreList[i].totalRun
                }
                match.winBy = (Math.abs(team1Score - team2Score)).toString() + " runs"
                // The changed winBy is persisted through the match's contentValue.
                NorviRex.getApp().cacheManager.updateMatchRecordById(matchId, match.contentValue)
            }
        }

        //update trailBy and leadBy of the innings and save the match scores
        if (isFinal && phase == 2) {
            val scoreList = NorviRex.getApp().cacheManager.getMatchScores(matchId)
            //update trailBy and LeadBy for inning2
            if (scoreList.isNotEmpty() && scoreList.size >= 2) {
                // Innings 2 is measured against innings 1: with 300 against 250, diff is 50 and
                // innings 2 gets trailBy 50; with 250 against 300 it gets leadBy 50; equal totals
                // leave both fields untouched.
                var diff = scoreList[0].totalRun - scoreList[1].totalRun
                when {
                    diff > 0 -> //update for trail
                        scoreList[1].trailBy = diff
                    diff < 0 -> { //update for leading
                        diff = Math.abs(diff)
                        scoreList[1].leadBy = diff
                    }
                }
            }

            //update trailBy and LeadBy for Inning3  if no-followon was playeed and was't forfeited
            if (scoreList.isNotEmpty() && scoreList.size >= 3) {
                // Without a follow-on or forfeit, a trailing innings 2 carries its deficit into
                // innings 3's lead: trailBy 50 plus 120 runs gives leadBy 170.
                if (scoreList[2].isFollowOn == 0 && scoreList[2].isForfeited == 0) {
                    when {
                        scoreList[1].trailBy > 0 -> {
                            val diff = scoreList[1].trailBy + scoreList[2].totalRun
                            scoreList[2].leadBy = diff
                        }
                        scoreList[1].leadBy >= 0 -> {
                            // Otherwise innings 2's lead is set against innings 3's runs: a lead
                            // of 40 with 30 scored gives trailBy 10, 60 scored gives leadBy 20,
                            // and exactly 40 sets neither.
                            val diff = scoreList[1].leadBy - scoreList[2].totalRun
                            when {
                                diff > 0 -> //update for trail
                                    scoreList[2].trailBy = diff
                                diff < 0 -> { //update for leading
                                    scoreList[2].leadBy = Math.abs(diff)
                                }
                            }
                        }
                    }
                }

                //update trailBy and LeadBy for Inning3  if  followon was playeed
                if (scoreList[2].isFollowOn == 1) {
                    val diff = scoreList[1].trailBy - scoreList[2].totalRun
                    when {
                        diff > 0 -> //update for trail
                            scoreList[2].trailBy = diff
                        else -> { //update for leading
                            scoreList[2].leadBy = Math.abs(diff)
                        }
                    }
                }


            }

            //update trailBy and LeadBy for Inning4
            if (scoreList.isNotEmpty() && scoreList.size >= 4) {
                // Innings 4 is measured against innings 3's leadBy, for example leadBy 200 with
                // 150 scored gives trailBy 50; when innings 3 was forfeited it is measured against
                // innings 2's trailBy instead.
                if (scoreList[2].isForfeited == 0) {
                    val diff = scoreList[2].leadBy - scoreList[3].totalRun
                    when {
                        diff > 0 -> //update for trail
                            scoreList[3].trailBy = diff
                        diff < 0 -> { //update for leading
                            scoreList[3].leadBy = Math.abs(diff)
                        }
                    }
                } else {
                    val diff = scoreList[1].trailBy - scoreList[3].totalRun
                    when {
                        diff > 0 -> //update for trail
                            scoreList[3].trailBy = diff
                        diff < 0 -> { //update for leading
                            scoreList[3].leadBy = Math.abs(diff)
                        }
                    }
                }
            }

            // Every score row is written back, including rows whose lead and trail were not
            // changed above.
            for (i in 0 until scoreList.size) {
                NorviRex.getApp().cacheManager.updateExtraRecordById(scoreList[i].pkMatchDetId, scoreList[i].contentValueScoreUpdate)
            }

        }

    }

    /**
     * Each of these dispatchers calls its per-innings method for innings 1 up to inningsCount; a
     * count outside 2 to 4, including a single innings, runs nothing.
     */
    fun calculateAllOverSummaries() {
        when (inningsCount) {
            2 -> {
                calculateOverSummaries(matchId, 1)
                calculateOverSummaries(matchId, 2)
            }
            3 -> {
                calculateOverSummaries(matchId, 1)
                calculateOverSummaries(matchId, 2)
                calculateOverSummaries(matchId, 3)
            }
            4 -> {
                calculateOverSummaries(matchId, 1)
                calculateOverSummaries(matchId, 2)
                calculateOverSummaries(matchId, 3)
                calculateOverSummaries(matchId, 4)
            }
        }
    }

    fun calculateAllBattingInfo() {
        when (inningsCount) {
            2 -> {
                calculateBattingInfo(matchId, 1)
                calculateBattingInfo(matchId, 2)
            }
            3 -> {
                calculateBattingInfo(matchId, 1)
                calculateBattingInfo(matchId, 2)
                calculateBattingInfo(matchId, 3)
            }
            4 -> {
                calculateBattingInfo(matchId, 1)
                calculateBattingInfo(matchId, 2)
                calculateBattingInfo(matchId, 3)
                calculateBattingInfo(matchId, 4)
            }
        }
    }

    /**
     * Only rebuildBowlingStats is called here, once per innings; processMatch runs it before any
     * other pass.
     */
    fun clearPreviousData() {
        when (inningsCount) {
            2 -> {
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 1)
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 2)
            }
            3 -> {
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 1)
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 2)
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 3)
            }
            4 -> {
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 1)
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 2)
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 3)
                NorviRex.getApp().cacheManager.rebuildBowlingStats(matchId, 4)
            }
        }
    }

    fun calculateAllPartnerships() {
        when (inningsCount) {
            2 -> {
                calculatePartnerships(matchId, 1)
                calculatePartnerships(matchId, 2)
            }
            3 -> {
                calculatePartnerships(matchId, 1)
                calculatePartnerships(matchId, 2)
                calculatePartnerships(matchId, 3)
            }
            4 -> {
                calculatePartnerships(matchId, 1)
                calculatePartnerships(matchId, 2)
                calculatePartnerships(matchId, 3)
                calculatePartnerships(matchId, 4)
            }
        }
    }

    fun calculateAllFallOfWickets() {
        when (inningsCount) {
            2 -> {
                calculateFallOfWickets(matchId, 1)
                calculateFallOfWickets(matchId, 2)
            }
            3 -> {
                calculateFallOfWickets(matchId, 1)
                calculateFallOfWickets(matchId, 2)
                calculateFallOfWickets(matchId, 3)
            }
            4 -> {
                calculateFallOfWickets(matchId, 1)
                calculateFallOfWickets(matchId, 2)
                calculateFallOfWickets(matchId, 3)
                calculateFallOfWickets(matchId, 4)
            }
        }
    }

    /**
     * Builds one FallOfWicket row per dismissal record returned by getDismissalBalls, carrying a
     * running wicket number and the team score at that point.
     */
    fun calculateFallOfWickets(matchId: Int, inning: Int) {
        val ballList = NorviRex.getApp().cacheManager.getDismissalBalls(matchId, inning)
        val penaltyList: List<MatchNote> = NorviRex.getApp().cacheManager.getMatchNotes(matchId, inning)
        var wicketNumber = 0
        val fowList = ArrayList<FallOfWicket>()

        for (i in 0 until ballList.size) {
            val fow = FallOfWicket()
            val ball = ballList[i]
            val batsmanId = ballList[i].fkSbPlayerId
            val nonBatsmanId = ballList[i].fkNsbPlayerId

            // Dismissal type 21 does not advance the count, so its row repeats the previous wicket
            // number: rows out, type 21, out give wickets 1, 1, 2.
            if (ballList[i].isOut == 1 && ballList[i].fkDismissTypeID != 21) {
                wicketNumber++  //wicket can be counted
            }

            //manage count ball when annotation used
            if (ballList[i].isCountBall == 0 && ballList[i].ball.toFloat() > 0) { //if current ball is annotation have prev ball as not annotation
                val overs = ballList[i].ball.toString()
                val balls = if (overs.contains('.')) {
                    val ballArray = overs.split('.')
                    (ballArray[0].toInt() * 6 + ballArray[1].toInt()).toFloat()
                } else {
                    overs.toFloat() * 6
                }
                // The record is changed in place, so the penalty check, the partnership lookup,
                // fow.over and the next row's comparison with this row all see the stepped-back
                // value.
                ballList[i].ball = ballsToOvers((balls - 1).toInt()) //step back one ball if ball is annotation
            }
            // The run field is reused as this row's running score, so it is cleared before
            // penalty, partnership and earlier-row runs are added.
            ballList[i].run = 0
            if (penaltyList.isNotEmpty()) {
                for (item in penaltyList) {

                    val notesData = item.data
                    // Each note's data is read as JSON with "ball" and "penaltyRun" keys; a
                    // missing or non-numeric "ball" makes toFloat throw NumberFormatException,
                    // which ends the pass.
                    val objNotes = JSONObject(notesData)
                    val strNoteBalls = objNotes.optString("ball")
                    val noteBalls = strNoteBalls.toFloat()

                    /*
                    *
                    * add penalty run when
                    * ball note is in past
                    * ball note is in current over and a ball is completed earlier
                    * */
                    if ((0 > noteBalls && noteBalls < ballList[i].ball.toFloat()) || (i > 0 && ballList[i - 1].ball.toFloat() > noteBalls && noteBalls < ballList[i].ball.toFloat())) {
                        ballList[i].run += objNotes.optInt("penaltyRun")
                    }
                }
            }
            fow.wicket = wicketNumber
            // The partnership is looked up one ball past the dismissal ball: "4.2" becomes 27
            // balls and "4.3", and "4.5" becomes 30 balls and rolls over to "5.0".
            val partnershipRun = NorviRex.getApp().cacheManager.getPartnershipRuns(matchId, inning, ballsToOvers(oversToBalls(ball.ball) + 1), batsmanId, nonBatsmanId)
            ball.run += partnershipRun
            // Adding the previous row's total makes the score cumulative: partnerships worth 30
            // and 25 give fall scores of 30 and 55.
            if (i > 0) {
                ball.run += ballList[i - 1].run
            }
            fow.fkMatchId = matchId
            fow.fkTeamId = ball.fkTeamId
            fow.inning = inning
            fow.fkDismissPlayerId = ball.fkDismissPlayerID
            fow.fkDismissTypeId = ball.fkDismissTypeID
            fow.fkDismissTypeId = ball.fkDismissTypeID
            fow.wicket = wicketNumber
            fow.run = ballList[i].run
            fow.over = ballList[i].ball
            fow.createdDate = AppUtils.currentDateTime()
            fow.modifiedDate = AppUtils.currentDateTime()
            fowList.add(fow)

        }

        // With no dismissal records replaceFallOfWickets is not called, so this pass does not
        // replace the stored rows; the team id is taken from the first row.
        if (fowList.size > 0) {
            //populate fow data
            NorviRex.getApp().cacheManager.replaceFallOfWickets(matchId, fowList[0].fkTeamId, fowList, inning)
        }
    }


    /**
     * Groups the innings' balls by over and builds one summary per over with striker, non-striker
     * and bowler figures as JSON, the over's runs and wickets, the cumulative score and the run
     * rate. Three later passes carry bowler figures forward, carry batsman figures forward from
     * the previous over, and swap the A and B slots so a batsman keeps the same slot.
     */
    fun calculateOverSummaries(matchId: Int, inning: Int) {
        val ballList = NorviRex.getApp().cacheManager.getBallStatisticsForInning(matchId, inning)
        if (ballList.size > 0) {
            // The team id for every summary comes from the first ball of the innings.
            var teamId = ballList[0].fkTeamId
            val overWiseData = ballList.groupBy { it.currentOver }

            val timeWiseData = ArrayList<MatchOverSummary>()

            val size = overWiseData.size
            if (overWiseData.isNotEmpty()) {
                var runScoreInOver: Int
                // total and wicket are declared outside the over loop, so they add up across overs
                // and give each summary its cumulative score.
                var total = 0
                var wicket = 0
                for (j in 0 until size) {
                    // Overs are fetched by key j+1, so only over numbers 1 up to the count of
                    // distinct overs are visited; summaries assume the over numbers run from 1
                    // without gaps.
                    val match = overWiseData[j + 1]
                    if (match != null) {
                        runScoreInOver = 0 //run in an over
                        var over = 0
                        var balls = 0 //count given by a bowler in that over
                        var wkt = 0 //wkt fallen in over
                        val time = MatchOverSummary()

                        time.over = match[0].currentOver
                        // The first ball of the over sets the tracked striker, non-striker and
                        // bowler.
                        var oldBatsmanId = match[0].fkSbPlayerId
                        var oldNonBatsmanId = match[0].fkNsbPlayerId
                        var oldBowlerId = match[0].fkBowlerPlayerId
                        val oldPlayerABat = PlayerBattingInfo()
                        val oldPlayerBBat = PlayerBattingInfo()
                        val oldPlayerABowl = PlayerBowlingInfo()
                        val oldPlayerBBowl = PlayerBowlingInfo()
                        var strBowlerBData = ""
                        var bowlerBId = 0
                        for (i in 0 until match.size) {
                            when {
                                // When the previous ball dismissed the tracked striker, the
                                // incoming striker is whichever of this ball's two batsmen is not
                                // the tracked non-striker.
                                i > 0 && match[i - 1].fkDismissPlayerID == oldBatsmanId -> {
                                    var runScore = 0
                                    var isRetire = false
                                    oldBatsmanId = if (oldNonBatsmanId != match[i].fkSbPlayerId) {
                                        match[i].fkSbPlayerId
                                    } else {
                                        match[i].fkNsbPlayerId
                                    }
                                    // The whole innings is scanned for balls the incoming batsman
                                    // faced up to the dismissal ball, compared as ball strings; if
                                    // any are found, their runs are carried in and isRetire is
                                    // set.
                                    for (k in 0 until ballList.size) {
                                        if (ballList[k].fkSbPlayerId == oldBatsmanId && ballList[k].ball <= match[i - 1].ball) {
                                            runScore += ballList[k].run

                                            isRetire = true
                                        }
                                    }
                                    // A batsman with no earlier balls starts at zero; a returning
                                    // batsman keeps runs, but balls faced and boundaries restart
                                    // at zero.
                                    if (!isRetire) {
                                        //for retred case if out then wkt given next player with 0 run

                                        oldPlayerABat.fkPlayerId = oldBatsmanId
                                        oldPlayerABat.runScored = 0
                                        oldPlayerABat.ballFaced = 0
                                        oldPlayerABat.rn4s = 0
                                        oldPlayerABat.rn6s = 0
                                    } else {
                                        oldPlayerABat.fkPlayerId = oldBatsmanId
                                        oldPlayerABat.runScored = runScore
                                        oldPlayerABat.ballFaced = 0
                                        oldPlayerABat.rn4s = 0
                                        oldPlayerABat.rn6s = 0
                                    }
                                }
                                // Same replacement for the tracked non-striker, writing into the B
                                // batsman's figures.
                                i > 0 && match[i - 1].fkDismissPlayerID == oldNonBatsmanId -> {
                                    var runScore = 0
                                    var isRetire = false
                                    oldNonBatsmanId = if (oldBatsmanId != match[i].fkSbPlayerId) {
                                        match[i].fkSbPlayerId
                                    } else {
                                        match[i].fkNsbPlayerId
                                    }
                                    for (k in 0 until ballList.size) {
                                        if (ballList[k].fkSbPlayerId == oldNonBatsmanId && ballList[k].ball <= match[i - 1].ball) {
                                            runScore += ballList[k].run
                                            isRetire = true
                                        }
                                    }
                                    //for retred case if out then wkt given next player with 0 run
                                    if (!isRetire) {
                                        oldPlayerBBat.fkPlayerId = oldNonBatsmanId
                                        oldPlayerBBat.runScored = 0
                                        oldPlayerBBat.ballFaced = 0
                                        oldPlayerBBat.rn4s = 0
                                        oldPlayerBBat.rn6s = 0
                                    } else {
                                        oldPlayerBBat.fkPlayerId = oldNonBatsmanId
                                        oldPlayerBBat.runScored = runScore
                                        oldPlayerBBat.ballFaced = 0
                                        oldPlayerBBat.rn4s = 0
                                        oldPlayerBBat.rn6s = 0
                                    }
                                }
                            }
                            // A ball counts as faced when it is countable or its extra id passes
                            // isBattingExtra; boundaries count only when isBoundary is set and the
                            // run is exactly 4 or 6.
                            if (match[i].fkSbPlayerId == oldBatsmanId) {
                                if (match[i].isCountBall == 1 || isBattingExtra(match[i].fkExtraTypeId)) {
                                    oldPlayerABat.ballFaced++
                                }

                                if (match[i].isBoundary == 1 && match[i].run == 4) {
                                    oldPlayerABat.rn4s++
                                }
                                if (match[i].isBoundary == 1 && match[i].run == 6) {
                                    oldPlayerABat.rn6s++
                                }
                                oldPlayerABat.runScored += match[i].run
                            } else if (oldNonBatsmanId == match[i].fkSbPlayerId) {
                                if (match[i].isCountBall == 1 || isBattingExtra(match[i].fkExtraTypeId)) {
                                    oldPlayerBBat.ballFaced++
                                }

                                if (match[i].isBoundary == 1 && match[i].run == 4) {
                                    oldPlayerBBat.rn4s++
                                }
                                if (match[i].isBoundary == 1 && match[i].run == 6) {
                                    oldPlayerBBat.rn6s++
                                }
                                oldPlayerBBat.runScored += match[i].run
                            }
                            //check if over is maiden
                            if (match[i].isCountBall == 1 && (match[i].run == 0 || match[i].fkExtraTypeId == 3 || match[i].fkExtraTypeId == 4)) {
                                over++
                            }

                            // A bowler-charged extra adds one run to the over and resets the
                            // maiden counter, so the over cannot be a maiden until six more
                            // qualifying balls follow.
                            if (isBowlerChargedExtra(match[i].fkExtraTypeId)) { //if bowler is charged 1 run for then over is non maiden over
                                runScoreInOver++
                                over = 0
                            }

                            if (over == 6) {
                                oldPlayerABowl.maidens++
                            }

                            // When the bowler changes mid-over, the new bowler's id goes into the
                            // B bowler with zeroed figures.
                            if (i > 0 && oldBowlerId != match[i].fkBowlerPlayerId) {
                                bowlerBId = match[i].fkBowlerPlayerId
                                oldPlayerBBowl.fkPlayerId = bowlerBId
                                oldPlayerBBowl.run = 0
                                oldPlayerBBowl.overs = "0"
                                oldPlayerBBowl.rn4s = 0
                                oldPlayerBBowl.rn6s = 0

                            }

                            when {
                                // In the first over there is no earlier bowler, so the B bowler is
                                // cleared; in later overs it is reset on every ball to the
                                // previous summary's A bowler id and data, replacing any mid-over
                                // change set just above.
                                j == 0 -> {
                                    oldBowlerId = 0
                                    oldPlayerBBowl.fkPlayerId = 0
                                    oldPlayerBBowl.run = 0
                                    oldPlayerBBowl.overs = "0"
                                    oldPlayerBBowl.rn4s = 0
                                    oldPlayerBBowl.rn6s = 0
                                    bowlerBId = 0

                                }
                                j > 0 && j <= timeWiseData.size -> {
                                    bowlerBId = timeWiseData[j - 1].fkAbowlerID
                                    strBowlerBData = timeWiseData[j - 1].bowlerAData
                                }
                            }

                            // After the loop this holds the last ball's bowler, which becomes the
                            // summary's A bowler.
                            oldBowlerId = match[i].fkBowlerPlayerId

                            // The bowler is credited only for an out that is not type 21 and whose
                            // id passes isBowlerWicketDismissal.
                            if (match[i].isOut == 1 && match[i].fkDismissTypeID != 21 && isBowlerWicketDismissal(match[i].fkDismissTypeID)) { // valid wkt taken, no playing extra, catch is picked by fielder, wkt taken by bowler
                                oldPlayerABowl.wickets++
                            }

                            // A bowler-charged extra costs the bowler one run on top of the ball's
                            // run.
                            if (isBowlerChargedExtra(match[i].fkExtraTypeId)) {//if a run is charged for a bowler
                                oldPlayerABowl.run++
                            }
                            oldPlayerABowl.run += match[i].run

                            if (match[i].isOut == 1 && match[i].fkDismissTypeID != 21) { // valid wkt fallen in the over
                                wkt++
                            }
                            // The over's run total adds the ball's extraRun as well as its run, on
                            // top of the one run already added for a bowler-charged extra.
                            runScoreInOver += (if (match[i].extraRun != 0) match[i].extraRun else 0) + match[i].run
                            // The first ball is always counted; later balls count only when
                            // countable and bowled by the same bowler as the ball before.
                            if (i > 0) {
                                if (match[i].fkBowlerPlayerId == match[i - 1].fkBowlerPlayerId && match[i].isCountBall == 1) {
                                    balls++
                                }
                            } else {
                                balls++
                            }
                        }
                        wicket += wkt
                        total += runScoreInOver

                        time.fkABatsmanID = oldBatsmanId
                        val strBatsmanAData = AppUtils.getBatsmanJsonData(oldPlayerABat).toString()
                        time.batsmanAData = strBatsmanAData
                        time.fkBBatsmanID = oldNonBatsmanId
                        val strBatsmanBData = AppUtils.getBatsmanJsonData(oldPlayerBBat).toString()
                        time.batsmanBData = strBatsmanBData

                        time.fkAbowlerID = oldBowlerId
                        // Six or more counted balls are stored as "1", fewer as "0.n", for example
                        // 4 balls give "0.4".
                        oldPlayerABowl.overs = if (balls > 5) "1" else "0." + balls
                        val strBowlerAData = AppUtils.getBowlerJsonData(oldPlayerABowl).toString()
                        time.bowlerAData = strBowlerAData

                        time.fkBbowlerID = bowlerBId
                        time.bowlerBData = strBowlerBData
                        // The over number is overwritten with the loop position j+1.
                        time.over = j + 1
                        time.run = runScoreInOver
                        time.wicket = wkt
                        time.score = total.toString() + "/" + wicket
                        // total/(j+1) is integer division done before rounding, so 25 runs after 2
                        // overs gives 12 and a run rate of "12.0".
                        time.runRate = (roundToWhole((total / (j + 1)).toFloat())).toString()
                        time.fkMatchId = matchId
                        time.fkTeamId = teamId
                        time.innings = inning

                        if (match.size != j) {
                            timeWiseData.add(time)
                        }
                    }
                }


                // Each summary passes its bowler figures to the first later summary with the same
                // A bowler, which in turn passes its new totals on. For a bowler in overs 1, 3 and
                // 5 conceding 5, 7 and 2, the stored runs become 5, 12 and 14.
                for (i in 0 until timeWiseData.size) {
                    for (j in i + 1 until timeWiseData.size) { //for bowler
                        if (timeWiseData[i].fkAbowlerID == timeWiseData[j].fkAbowlerID) {
                            val jsonDataABowl = AppUtils.parseBowlerData(timeWiseData[j].bowlerAData)
                            val jsonDataBBowl = AppUtils.parseBowlerData(timeWiseData[i].bowlerAData)
                            jsonDataABowl.run += jsonDataBBowl.run
                            jsonDataABowl.wickets += jsonDataBBowl.wickets
                            jsonDataABowl.maidens += jsonDataBBowl.maidens
                            // Overs are added in balls: "1" plus "1" is 6+6 = 12 balls, stored as
                            // "2.0".
                            jsonDataABowl.overs = ballsToOvers(oversToBalls(jsonDataABowl.overs) + oversToBalls(jsonDataBBowl.overs))
                            timeWiseData[j].bowlerAData = AppUtils.getBowlerJsonData(jsonDataABowl).toString()
                            break
                        }
                    }
                }

                // A batsman's figures from the previous over are added to the current over's
                // figures when the same id appears in either slot, covering A to A, previous A now
                // in B, B to B, and previous B now in A.
                if (timeWiseData.size > 0) {
                    for (i in 0 until timeWiseData.size) {
                        val isBatsmanOld = (i > 0 && timeWiseData[i - 1].fkABatsmanID == timeWiseData[i].fkABatsmanID) || (i > 0 && timeWiseData[i - 1].fkBBatsmanID == timeWiseData[i].fkABatsmanID)
                        val isNonBatsmanOld = (i > 0 && timeWiseData[i - 1].fkABatsmanID == timeWiseData[i].fkBBatsmanID) || (i > 0 && timeWiseData[i - 1].fkBBatsmanID == timeWiseData[i].fkBBatsmanID)

                        if (i > 0 && timeWiseData[i - 1].fkABatsmanID == timeWiseData[i].fkABatsmanID && isBatsmanOld) {
                            val batjsonDataABowl = AppUtils.parseBatsmanData(timeWiseData[i].batsmanAData)
                            val batjsonDataBBowl = AppUtils.parseBatsmanData(timeWiseData[i - 1].batsmanAData)
                            batjsonDataABowl.runScored += batjsonDataBBowl.runScored
                            batjsonDataABowl.ballFaced += batjsonDataBBowl.ballFaced
                            batjsonDataABowl.rn4s += batjsonDataBBowl.rn4s
                            batjsonDataABowl.rn6s += batjsonDataBBowl.rn6s
                            timeWiseData[i].batsmanAData = AppUtils.getBatsmanJsonData(batjsonDataABowl).toString()

                        } else if (i > 0 && timeWiseData[i - 1].fkABatsmanID == timeWiseData[i].fkBBatsmanID && isNonBatsmanOld) {
                            if (i > 0) {
                                if (timeWiseData[i - 1].fkABatsmanID == timeWiseData[i].fkBBatsmanID) {//if a player batting as non-strkiker in aober got striker for next balll in same over
                                    val batjsonDataABowl = AppUtils.parseBatsmanData(timeWiseData[i].batsmanBData)
                                    val batjsonDataBBowl = AppUtils.parseBatsmanData(timeWiseData[i - 1].batsmanAData)
                                    batjsonDataABowl.runScored += batjsonDataBBowl.runScored
                                    batjsonDataABowl.ballFaced += batjsonDataBBowl.ballFaced
                                    batjsonDataABowl.rn4s += batjsonDataBBowl.rn4s
                                    batjsonDataABowl.rn6s += batjsonDataBBowl.rn6s
                                    timeWiseData[i].batsmanBData = AppUtils.getBatsmanJsonData(batjsonDataABowl).toString()
                                }
                            }

                        }

                        if (i > 0) {
                            if (timeWiseData[i - 1].fkBBatsmanID == timeWiseData[i].fkBBatsmanID && isNonBatsmanOld) {
                                val batjsonDataABowl = AppUtils.parseBatsmanData(timeWiseData[i].batsmanBData)
                                val batjsonDataBBowl = AppUtils.parseBatsmanData(timeWiseData[i - 1].batsmanBData)
                                batjsonDataABowl.runScored += batjsonDataBBowl.runScored
                                batjsonDataABowl.ballFaced += batjsonDataBBowl.ballFaced
                                batjsonDataABowl.rn4s += batjsonDataBBowl.rn4s
                                batjsonDataABowl.rn6s += batjsonDataBBowl.rn6s
                                timeWiseData[i].batsmanBData = AppUtils.getBatsmanJsonData(batjsonDataABowl).toString()

                            } else if (timeWiseData[i - 1].fkBBatsmanID == timeWiseData[i].fkABatsmanID && isBatsmanOld) {
                                if (i > 0) {
                                    if (timeWiseData[i - 1].fkBBatsmanID == timeWiseData[i].fkABatsmanID) {
                                        val batjsonDataABowl = AppUtils.parseBatsmanData(timeWiseData[i].batsmanAData)
                                        val batjsonDataBBowl = AppUtils.parseBatsmanData(timeWiseData[i - 1].batsmanBData)
                                        batjsonDataABowl.runScored += batjsonDataBBowl.runScored
                                        batjsonDataABowl.ballFaced += batjsonDataBBowl.ballFaced
                                        batjsonDataABowl.rn4s += batjsonDataBBowl.rn4s
                                        batjsonDataABowl.rn6s += batjsonDataBBowl.rn6s
                                        timeWiseData[i].batsmanAData = AppUtils.getBatsmanJsonData(batjsonDataABowl).toString()
                                    }
                                }
                            }
                        }
                    }
                }

                // After the figures are added, a batsman who changed slot is swapped back, moving
                // id and JSON data together, so each player keeps the slot they held in the
                // previous over.
                for (i in 1 until timeWiseData.size) {
                    if (timeWiseData[i - 1].fkABatsmanID == timeWiseData[i].fkBBatsmanID) {
                        //swap
                        val tempBid = timeWiseData[i].fkABatsmanID
                        val tempBBat = timeWiseData[i].batsmanAData
                        timeWiseData[i].also {
                            it.fkABatsmanID = it.fkBBatsmanID
                            it.batsmanAData = it.batsmanBData
                        }.fkBBatsmanID = tempBid
                        timeWiseData[i].batsmanBData = tempBBat
                    }

                    if (timeWiseData[i - 1].fkBBatsmanID == timeWiseData[i].fkABatsmanID) {
                        //swap
                        val tempBid = timeWiseData[i].fkBBatsmanID
                        val tempBBat = timeWiseData[i].batsmanBData
                        timeWiseData[i].also {
                            it.fkBBatsmanID = it.fkABatsmanID
                            it.batsmanBData = it.batsmanAData
                        }.fkABatsmanID = tempBid
                        timeWiseData[i].batsmanAData = tempBBat
                    }

                }

                // Summaries are replaced only when at least one over was built.
                if (timeWiseData.size > 0) {
                    //populate over wise data
                    NorviRex.getApp().cacheManager.replaceOverSummaries(matchId, inning, timeWiseData)
                }
            }
        }
    }

    /**
     * Rebuilds each batsman's row for an innings from the ball records, keeping stored fields such
     * as minutes batted, dismissal type, fielders and created date from the previous rows.
     */
    fun calculateBattingInfo(matchId: Int, inning: Int) {

        val oldDataList = NorviRex.getApp().cacheManager.getBattingInfos(matchId, inning)

        val list = NorviRex.getApp().cacheManager.getBallStatisticsForInning(matchId, inning)
        val battingList = ArrayList<PlayerBattingInfo>()
        val positionList = ArrayList<Int>()

        // Batting order is the order of first appearance: the first ball adds striker then
        // non-striker, and later balls append unseen ids; balls (A,B), (B,A), (C,B) give positions
        // A 1, B 2, C 3.
        for (i in 0 until list.size) {
            if (i == 0) {
                positionList.add(list[i].fkSbPlayerId)
                positionList.add(list[i].fkNsbPlayerId)
            }
            if (positionList.indexOf(list[i].fkSbPlayerId) == -1) {
                positionList.add(list[i].fkSbPlayerId)
            }
            if (positionList.indexOf(list[i].fkNsbPlayerId) == -1) {
                positionList.add(list[i].fkNsbPlayerId)
            }
        }
        Logger.debug("positions $positionList")
        // A batsman's ball list comes from the striker grouping if they ever faced, otherwise from
        // the non-striker grouping; since only balls faced are counted below, a batsman who never
        // faced still gets a row with zero runs and balls.
        val playerABatsManBall = list.groupBy { it.fkSbPlayerId }
        val playerBBatsManBall = list.groupBy { it.fkNsbPlayerId }

        val batSmanIdSet = HashSet<Int>()
        batSmanIdSet.addAll(playerABatsManBall.keys)
        batSmanIdSet.addAll(playerBBatsManBall.keys)

        val batsmanBallData = HashMap<Int, List<BallStatistics>>()
        for (batsman in batSmanIdSet) {
            batsmanBallData[batsman] = if (playerABatsManBall.containsKey(batsman)) playerABatsManBall.getValue(batsman) else playerBBatsManBall.getValue(batsman)
        }

        for ((key, value) in batsmanBallData) {
            val batsmanInfo = PlayerBattingInfo()

            var oldPlayerbat = PlayerBattingInfo()

            // The stored row for the player is kept, and the last match in the list wins; a player
            // with none gets a default PlayerBattingInfo.
            for (oldList in oldDataList) {
                if (key == oldList.fkPlayerId) {
                    oldPlayerbat = oldList
                }
            }

            var ball = 0.0f
            var dotBalls = 0
            var one = 0
            var two = 0
            var three = 0
            var run = 0f
            var six = 0
            var four = 0
            for (b in 0 until value.size) {
                if (value[b].fkSbPlayerId == key) {
                    if (value[b].isCountBall == 1 || isBattingExtra(value[b].fkExtraTypeId)) {
                        ball++
                    }
                    if (value[b].isBoundary == 1 && value[b].run == 4) {
                        four++
                    }
                    if (value[b].isBoundary == 1 && value[b].run == 6) {
                        six++
                    }
                    // Dot balls are countable balls with no run, any ball with extra id 6 or 7,
                    // and extra id 2 balls with no run.
                    if ((value[b].isCountBall == 1 && value[b].run == 0) || value[b].fkExtraTypeId == 6 || value[b].fkExtraTypeId == 7 || (value[b].fkExtraTypeId == 2 && value[b].run == 0)) {
                        dotBalls++
                    }

                    // Singles, twos and threes count countable balls and extra id 2 balls with
                    // that exact run.
                    if ((value[b].isCountBall == 1 && value[b].run == 1) || (value[b].fkExtraTypeId == 2 && value[b].run == 1)) {
                        one++
                    }

                    if ((value[b].isCountBall == 1 && value[b].run == 2) || (value[b].fkExtraTypeId == 2 && value[b].run == 2)) {
                        two++
                    }

                    if ((value[b].isCountBall == 1 && value[b].run == 3) || (value[b].fkExtraTypeId == 2 && value[b].run == 3)) {
                        three++
                    }
                    run += value[b].run
                }
            }

            // The batsmen at the crease keep their striker/non-striker state.
            val sb = if (list[list.size - 1].fkSbPlayerId == key) {
                oldPlayerbat.status
            } else {
                "-"
            }

            val nsb = if (list[list.size - 1].fkNsbPlayerId == key) {
                oldPlayerbat.status
            } else {
                sb
            }
            var status = nsb

            var oldBowlerId = 0
            var oldIsBrilliantCatch = 0
            // The last ball record that names the player as dismissed decides OUT or NOTOUT; an
            // out also records that ball's bowler and brilliant-catch flag.
            for (b in 0 until list.size) {

                if (list[b].fkDismissPlayerID == key && list[b].isOut == 1) {
                    oldBowlerId = list[b].fkBowlerPlayerId
                    oldIsBrilliantCatch = list[b].isBrilliantCatch
                    status = "OUT"
                }

                if (list[b].fkDismissPlayerID == key && list[b].isOut == 0) {
                    status = "NOTOUT"
                }
            }

            batsmanInfo.fkPlayerId = key
            batsmanInfo.fkMatchId = matchId
            batsmanInfo.fkTeamId = value[0].fkTeamId
            batsmanInfo.inning = value[0].inning
            batsmanInfo.position = (positionList.indexOf(key)) + 1

            batsmanInfo.minutesBatted = oldPlayerbat.minutesBatted

            batsmanInfo.runScored = run.toInt()
            batsmanInfo.ballFaced = ball.toInt()

            batsmanInfo.rn0s = dotBalls
            batsmanInfo.rn1s = one
            batsmanInfo.rn2s = two
            batsmanInfo.rn3s = three
            batsmanInfo.rn4s = four
            batsmanInfo.rn6s = six

            // Strike rate is runs per hundred balls, rounded half up: 45 off 60 gives 75.0, 7 off
            // 3 gives 233.0, and no balls faced gives 0.
            val sr = if (ball > 0) (run * 100) / ball else 0F
            batsmanInfo.sr = roundToWhole(sr)

            batsmanInfo.status = status
            batsmanInfo.fkDismissTypeId = oldPlayerbat.fkDismissTypeId
            // A bowler found on this innings' dismissal ball takes precedence over the stored
            // bowler id.
            batsmanInfo.fkBowlerId = if (oldBowlerId > 0) oldBowlerId else oldPlayerbat.fkBowlerId
            batsmanInfo.fkDAP1PlayerId = oldPlayerbat.fkDAP1PlayerId
            batsmanInfo.fkDAP2PlayerId = oldPlayerbat.fkDAP2PlayerId
            batsmanInfo.fkWKPlayerId = oldPlayerbat.fkWKPlayerId
            var brilliantCatch = 0
            // The brilliant-catch flag is kept only for dismissal ids accepted by
            // isCatchDismissal, preferring the ball record's flag when it is set.
            if (isCatchDismissal(batsmanInfo.fkDismissTypeId)) {
                brilliantCatch = if (oldIsBrilliantCatch > 0) oldIsBrilliantCatch else oldPlayerbat.isBrilliantCatch
            }
            batsmanInfo.isBrilliantCatch = brilliantCatch
            batsmanInfo.createdDate = oldPlayerbat.createdDate
            batsmanInfo.modifiedDate = AppUtils.currentDateTime()

            battingList.add(batsmanInfo)
        }

        // The batsmen at the crease who have faced no ball yet (a new batsman) keep their rows.
        oldDataList.filterTo(battingList) { it.fkPlayerId !in batsmanBallData && (it.isStriker || it.isNonStriker) }
        // After the filter the list also holds stored rows for batsmen marked as striker or
        // non-striker who have no ball records yet.
        Logger.debug("Plaer Bat size " + battingList.size)
        // Batting rows are replaced only when the list is not empty.
        if (battingList.size > 0) {
            NorviRex.getApp().cacheManager.replaceBattingInfos(matchId, inning, battingList)
        }

    }

    /**
     * Rounds half up to a whole number through BigDecimal: 12.5 gives 13.0, 12.49 gives 12.0, and
     * -2.5 gives -3.0 because HALF_UP rounds away from zero.
     */
    fun roundToWhole(value: Float): Float {
        var bd = BigDecimal(value.toDouble())
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP)
        return bd.toFloat()
    }

    /**
     * Splits the innings' balls into partnership segments, works out each pair's runs, balls and
     * range, adds penalty runs from match notes, and stores one Partnership per segment.
     */
    fun calculatePartnerships(matchId: Int, inning: Int) {
        val ballList = NorviRex.getApp().cacheManager.getBallStatisticsForInning(matchId, inning)
        val penaltyList = NorviRex.getApp().cacheManager.getMatchNotes(matchId, inning)
        val tempList = ArrayList<BallStatistics>()

        val partnershipBats = ArrayList<ArrayList<BallStatistics>>()

        for (i in 0 until ballList.size) {
            val bat = ballList[i]
            tempList.add(bat)
            val dismissType = ballList[i].fkDismissTypeID
            // A segment closes on an out, on dismissal type 13, 15 or 21, or on the last ball;
            // nine balls with an out on the fifth give segments of 5 and 4.
            if (ballList[i].isOut == 1 || dismissType == 13 || dismissType == 15 || dismissType == 21 || i == ballList.size - 1) {
                val l = ArrayList<BallStatistics>()
                l.addAll(tempList)
                partnershipBats.add(l)
                tempList.clear()
            }
        }

        val battingList = ArrayList<Partnership>()

        var wicket = 0
        for (i in 0 until partnershipBats.size) {
            val batting = partnershipBats[i]
            val partnership = Partnership()
            // A partnership starts one ball before its first ball: "0.1" gives "0.0" and "4.3"
            // gives "4.2".
            var fromOver = ballsToOvers(oversToBalls(batting[0].ball) - 1)

            var toOver = batting[batting.size - 1].ball
            if (batting.size > 0) {
                // A non-counting last ball is stepped back one ball, so it does not extend the
                // partnership's range.
                if (batting[batting.size - 1].isCountBall == 0) {
                    toOver = ballsToOvers(oversToBalls(batting[batting.size - 1].ball) - 1)
                }
            }
            val startDate = batting[0].createdDate
            val endDate = batting[batting.size - 1].createdDate
            val inningNo = batting[0].inning
            // groupBy keeps first-seen order, so batsmanIds lists the strikers in the order they
            // first faced; only players who faced appear here.
            val batsmanBall = batting.groupBy { it.fkSbPlayerId }

            val batsmanIds = batsmanBall.keys.toMutableList()

            /*in case batsman are not retired and have same player in next partnership as striker as well as non striker */
            var strikerIndex = 0
            var nonStrikerIndex = 1
            // The indexes are swapped so a batsman carried over from the previous partnership
            // stays in the same A or B slot.
            if (i > 0 && batsmanBall.size == 2 && battingList[i - 1].fkAPlayerId == batsmanIds[1] && battingList[i - 1].fkBPlayerId != batsmanIds[1]) {
                //swap index
                strikerIndex = 1
                nonStrikerIndex = 0
            } else if (i > 0 && battingList[i - 1].fkBPlayerId == batsmanIds[0] && battingList[i - 1].fkAPlayerId != batsmanIds[0]) {
                //swap index
                strikerIndex = 1
                nonStrikerIndex = 0
            }

            var partRun = 0

            // partRun takes every run scored, one extra run for each bowler-charged extra, and
            // extraRun for penalty-extra ids; ids 1, 6 and 7 are in both sets, so such a ball adds
            // one plus its extraRun.
            if (strikerIndex < batsmanIds.size && batsmanBall[batsmanIds[strikerIndex]] != null) {
                var batsmanABalls = 0
                var batsmanARuns = 0
                for (i in 0 until batsmanBall.getValue(batsmanIds[strikerIndex]).size) {
                    if (batsmanBall.getValue(batsmanIds[strikerIndex])[i].isCountBall == 1 || isBattingExtra(batsmanBall.getValue(batsmanIds[strikerIndex])[i].fkExtraTypeId)) {
                        batsmanABalls++
                    }

                    if (isBowlerChargedExtra(batsmanBall.getValue(batsmanIds[strikerIndex])[i].fkExtraTypeId)) {//if a run is charged for a bowler
                        partRun++
                    }

                    if (isPenaltyExtra(batsmanBall.getValue(batsmanIds[strikerIndex])[i].fkExtraTypeId)) {
                        partRun += batsmanBall.getValue(batsmanIds[strikerIndex])[i].extraRun
                    }
                    batsmanARuns += batsmanBall.getValue(batsmanIds[strikerIndex])[i].run
                    partRun += batsmanBall.getValue(batsmanIds[strikerIndex])[i].run
                }


                partnership.fkAPlayerId = batsmanIds[strikerIndex]
                partnership.playerARuns = batsmanARuns
                partnership.playerABalls = batsmanABalls
            } else {
                // When the second batsman never faced, that slot is filled from a ball record of
                // the other batsman: the non-striker unless they were the one dismissed, then the
                // striker, with zero runs and balls.
                val item = batsmanBall.getValue(batsmanIds[nonStrikerIndex])[batsmanBall.size - 1]
                partnership.fkAPlayerId = if (item.fkNsbPlayerId != item.fkDismissPlayerID) {
                    item.fkNsbPlayerId
                } else {
                    item.fkSbPlayerId
                }
                partnership.playerARuns = 0
                partnership.playerABalls = 0
            }

            if (nonStrikerIndex < batsmanIds.size && batsmanBall[batsmanIds[nonStrikerIndex]] != null) {
                var batsmanBBalls = 0
                var batsmanBRuns = 0
                for (i in 0 until batsmanBall.getValue(batsmanIds[nonStrikerIndex]).size) {
                    if (batsmanBall.getValue(batsmanIds[nonStrikerIndex])[i].isCountBall == 1 || isBattingExtra(batsmanBall.getValue(batsmanIds[nonStrikerIndex])[i].fkExtraTypeId)) {
                        batsmanBBalls++
                    }

                    if (isBowlerChargedExtra(batsmanBall.getValue(batsmanIds[nonStrikerIndex])[i].fkExtraTypeId)) {//if a run is charged for a bowler
                        partRun++
                    }

                    if (isPenaltyExtra(batsmanBall.getValue(batsmanIds[nonStrikerIndex])[i].fkExtraTypeId)) {
                        partRun += batsmanBall.getValue(batsmanIds[nonStrikerIndex])[i].extraRun
                    }

                    batsmanBRuns += batsmanBall.getValue(batsmanIds[nonStrikerIndex])[i].run
                    partRun += batsmanBall.getValue(batsmanIds[nonStrikerIndex])[i].run
                }


                partnership.fkBPlayerId = batsmanIds[nonStrikerIndex]
                partnership.playerBRuns = batsmanBRuns
                partnership.playerBBalls = batsmanBBalls
            } else {
                // Same fallback for the B slot, taken from a ball record of the A batsman.
                val item = batsmanBall.getValue(batsmanIds[strikerIndex])[batsmanBall.size - 1]

                partnership.fkBPlayerId = if (item.fkNsbPlayerId != item.fkDismissPlayerID) {
                    item.fkNsbPlayerId
                } else {
                    item.fkSbPlayerId
                }
                partnership.playerBRuns = 0
                partnership.playerBBalls = 0
            }

            // fromRun is the sum of every earlier partnership's runs in this innings, so the first
            // one starts from 0 before penalties.
            var totRun = 0
            if (i > 0) {
                for (tot in battingList) {
                    totRun += tot.runs
                }
            }

            if (penaltyList.isNotEmpty()) {
                for (item in penaltyList) {
                    val objData = JSONObject(item.data)
                    val noteBalls = objData.optString("ball")
                    val noteBallsValue = oversToBalls(noteBalls)

                    /*
                        * penalty runs of this team noted in the previous innings count before the partnership
                        * */
                    val teamId = objData.optInt("teamId")
                    // A penalty for this team noted in the previous innings is counted before the
                    // partnership.
                    if (teamId == ballList[0].fkTeamId && inningNo - 1 == item.innings) {
                        totRun += objData.optInt("penaltyRun")
                    } else {
                        // A penalty for this team inside the range, from fromOver inclusive to
                        // toOver exclusive, counts toward the partnership: from "4.2" (26 balls)
                        // to "7.1" (43 balls) includes a note at "5.0" (30 balls).
                        if ((oversToBalls(fromOver) <= noteBallsValue && oversToBalls(toOver) > noteBallsValue && objData.optInt("teamId") == ballList[0].fkTeamId)) {
                            partRun += objData.optInt("penaltyRun")
                        } else {
                            //check wheather comes before partnership started
                            if (objData.optInt("teamId") == ballList[0].fkTeamId && objData.optString("ball").toFloat() == 0F) {
                                totRun += objData.optInt("penaltyRun")
                            }
                        }
                    }
                }
            }

            partnership.fkMatchId = matchId
            partnership.fkTeamId = ballList[0].fkTeamId
            partnership.innings = inningNo
            partnership.runs = partRun
            partnership.fromRun = totRun
            partnership.fromOver = fromOver
            // The wicket number rises for each out except type 21, and also for the final segment,
            // so an unbroken last pair gets the next wicket number.
            if ((batting[batting.size - 1].isOut == 1 && batting[batting.size - 1].fkDismissTypeID != 21)) {
                wicket++
            } else {
                if (partnershipBats.size - 1 == i) {
                    wicket++
                }
            }
            partnership.forWicket = wicket.toString()
            partnership.startDateTime = startDate
            // A partnership ended by an out or by dismissal type 13 or 15, or the final one, gets
            // end time, duration, closing score and closing over; any other gets blank end fields,
            // toRun 0 and toOver "0.0".
            if (batting[batting.size - 1].isOut == 1 || batting[batting.size - 1].fkDismissTypeID == 15 || batting[batting.size - 1].fkDismissTypeID == 13) {
                partnership.endDateTime = endDate
                partnership.duration = FormatUtils.getDuration(startDate, endDate)
                partnership.toRun = totRun + partRun
                partnership.toOver = toOver
            } else {
                if (partnershipBats.size - 1 == i) {
                    partnership.endDateTime = endDate
                    partnership.duration = FormatUtils.getDuration(startDate, endDate)
                    partnership.toRun = totRun + partRun
                    partnership.toOver = toOver
                } else {
                    partnership.endDateTime = ""
                    partnership.duration = ""
                    partnership.toRun = 0
                    partnership.toOver = "0.0"
                }

            }
            // Overs are the ball difference between toOver and fromOver: 43 minus 26 balls is 17,
            // giving "2.5".
            partnership.overs = ballsToOvers((oversToBalls(toOver) - oversToBalls(fromOver)))

            if (!partnership.overs.equals("0", true)) {
                // The run rate is computed by AppUtils.calculateRunRate, with the overs text read
                // as a float, for example 2.5 for "2.5".
                val runRate = AppUtils.calculateRunRate(partnership.overs.toFloat(), partnership.runs)
                partnership.runRate = runRate

            } else {
                partnership.runRate = "0.0"
            }
            battingList.add(partnership)

        }
        /**
         * swapping partnership data when batsmen switches for next over
         * */


        for (i in 1 until battingList.size) {
            //check any data needs to be swapped
            if (battingList[i].fkAPlayerId == battingList[i - 1].fkBPlayerId && battingList[i - 1].fkAPlayerId == battingList[i].fkBPlayerId) { //swap the values
                // When the pair is the same as in the previous partnership but in reversed slots,
                // this row's A slot takes the previous row's A id, runs and balls, and its B slot
                // takes this row's former A values.
                val tempfkAPlayerId = battingList[i].fkAPlayerId
                val tempRuns = battingList[i].playerARuns
                val tempBalls = battingList[i].playerABalls

                //for Player A
                battingList[i].also {
                    it.fkAPlayerId = battingList[i - 1].fkAPlayerId
                    it.playerARuns = battingList[i - 1].playerARuns
                    it.playerABalls = battingList[i - 1].playerABalls
                }.also {
                    //for Player B
                    it.fkBPlayerId = tempfkAPlayerId
                    it.playerBRuns = tempRuns
                    it.playerBBalls = tempBalls
                }
            }

            if (battingList[i].fkBPlayerId == battingList[i - 1].fkAPlayerId && battingList[i - 1].fkBPlayerId == battingList[i].fkAPlayerId) {//swap the values

                // In the reversed case seen from the B side, this row's B slot takes the previous
                // row's B id, runs and balls, and its A slot takes this row's former B values.
                val tempfkBPlayerId = battingList[i].fkBPlayerId
                val tempBRuns = battingList[i].playerBRuns
                val tempBBalls = battingList[i].playerBBalls

                battingList[i].also {
                    //for Player B
                    it.fkBPlayerId = battingList[i - 1].fkBPlayerId
                    it.playerBRuns = battingList[i - 1].playerBRuns
                    it.playerBBalls = battingList[i - 1].playerBBalls
                }.also {
                    //for Player A
                    it.fkAPlayerId = tempfkBPlayerId
                    it.playerARuns = tempBRuns
                    it.playerABalls = tempBBalls
                }
            }

        }


        // Partnerships are replaced only when at least one segment was found.
        if (battingList.size > 0) {
            NorviRex.getApp().cacheManager.replacePartnerships(matchId, inning, battingList)
        }

    }

    /**
     * Innings totals are updated for innings 1 up to inningsCount, passing isFinal on to the cache
     * manager.
     */
    fun updateAllInningsStatus() {
        when (inningsCount) {
            2 -> {
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 1, isFinal)
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 2, isFinal)
            }
            3 -> {
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 1, isFinal)
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 2, isFinal)
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 3, isFinal)
            }
            4 -> {
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 1, isFinal)
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 2, isFinal)
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 3, isFinal)
                NorviRex.getApp().cacheManager.updateInningTotals(matchId, 4, isFinal)
            }
        }
    }

    /**
     * Extra ids that still count as a ball faced, used by the batting, over summary and
     * partnership passes.
     */
    fun isBattingExtra(extraId: Int): Boolean {
        return extraId == 2 || extraId == 3 || extraId == 4 || extraId == 6 || extraId == 7
    }

    /**
     * Dismissal ids for which calculateBattingInfo keeps a brilliant-catch flag.
     */
    fun isCatchDismissal(dismissalType: Int): Boolean {
        return (dismissalType == 2 || dismissalType == 4 || dismissalType == 10 || dismissalType == 16 || dismissalType == 19)
    }

    /**
     * Dismissal ids that credit the bowler with a wicket in the over summaries.
     */
    fun isBowlerWicketDismissal(dismissalId: Int): Boolean {
        return (dismissalId == 1 || dismissalId == 2 || dismissalId == 3 || dismissalId == 4 ||
                dismissalId == 5
                || dismissalId == 8 || dismissalId == 10 || dismissalId == 19
                || dismissalId == 16 || dismissalId == 17)
    }

    /**
     * Extra ids that add one run to the bowler and the over, break the maiden count, and add one
     * run to a partnership.
     */
    fun isBowlerChargedExtra(extraId: Int): Boolean {
        return extraId == 1 || extraId == 2 || extraId == 6 || extraId == 7
    }

    /**
     * Extra ids whose extraRun is added to partnership runs.
     */
    fun isPenaltyExtra(extraId: Int): Boolean {
        return (extraId == 1 || extraId == 3 || extraId == 4 || extraId == 6
                || extraId == 7)
    }
}
