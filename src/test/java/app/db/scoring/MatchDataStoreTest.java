/*
 * Tests MatchDataStore against a real local database opened through the Robolectric application
 * context, with one fresh store per test. Every row is tagged with the same match, team and player
 * ids, so each read-back is filtered by those keys. The tests cover the ball record round trip,
 * how partnerships start, over and innings totals, undoing a ball, the scoring-rule lookups loaded
 * from a raw resource, the wicket test and reverting a dismissal. They also check the strike-rate
 * fraction and a match note converted from server JSON. Each test assumes the store starts empty,
 * as its exact size checks show.
 */
package app.db.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import androidx.test.core.app.ApplicationProvider;

import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Balls, partnerships and innings totals kept in the local database while a match is scored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchDataStoreTest {

    /**
     * Shared ids for every row the tests write. The over summary filters on BOWLER, so a ball
     * built with another bowler id would not be counted there.
     */
    private static final int MATCH = 41, TEAM = 7, BOWLER = 90, STRIKER = 11, NON_STRIKER = 12;

    private MatchDataStore store;

    @Before
    public void openStore() throws Exception {
        store = new MatchDataStore(ApplicationProvider.getApplicationContext());
    }

    /**
     * Builds a first-innings ball for the shared match, team and players. isCountBall is 1 only
     * when extraTypeId is 0, so a wide or no-ball is marked as not counting toward the over.
     */
    private static BallStatistics ball(int over, String label, int run, int extraTypeId, int extraTypeRun, int extraRun) {
        BallStatistics b = new BallStatistics();
        b.fkMatchId = MATCH;
        b.fkTeamId = TEAM;
        b.inning = 1;
        b.fkBowlerPlayerId = BOWLER;
        b.fkSbPlayerId = STRIKER;
        b.fkNsbPlayerId = NON_STRIKER;
        b.currentOver = over;
        b.ball = label;
        b.run = run;
        b.fkExtraTypeId = extraTypeId;
        b.extraTypeRun = extraTypeRun;
        b.extraRun = extraRun;
        b.isCountBall = extraTypeId == 0 ? 1 : 0;
        b.ballType = "run";
        return b;
    }

    /**
     * Builds a first-innings score row for the shared match and team. The runs, wickets and overs
     * given here are the point a partnership or wicket check starts from.
     */
    private MatchScore battingSide(int totalRun, int wickets, String overs) {
        MatchScore score = new MatchScore();
        score.setFkMatchId(MATCH);
        score.setFkTeamId(TEAM);
        score.setInning(1);
        score.setTotalRun(totalRun);
        score.setTotalWicket(wickets);
        score.setOversPlayed(overs);
        return score;
    }

    @Test
    public void aBallStoredThroughTheStoreReadsBack() {
        BallStatistics four = ball(3, "2.4", 4, 0, 0, 0);
        four.isBoundary = 1;
        four.wagonPart = 5;
        four.fkRSPlayerId = 14;
        // The returned row id must match the key read back, which ties insert and read to the same
        // record.
        long id = store.insertBallStatistics(four);

        List<BallStatistics> balls = store.getBallStatisticsForInning(MATCH, 1);
        assertEquals(1, balls.size());
        BallStatistics read = balls.get(0);
        assertEquals(id, read.getPkMatchStatId());
        assertEquals("2.4", read.getBall());
        assertEquals(3, read.getCurrentOver());
        assertEquals(4, read.getRun());
        assertEquals(1, read.getIsBoundary());
        assertEquals(BOWLER, read.getFkBowlerPlayerId());
        assertEquals(STRIKER, read.getFkSbPlayerId());
        assertEquals(5, read.getWagonPart());
        assertEquals(14, read.getFkRSPlayerId());
    }

    @Test
    public void aPartnershipStartsAtTheCurrentScoreAndReadsBack() {
        Player a = new Player();
        a.setPkPlayerId(STRIKER);
        Player b = new Player();
        b.setPkPlayerId(NON_STRIKER);

        // A partnership started at 87 runs for 2 wickets in over 10.3 should take those as its
        // starting run and over, with "0" overs played so far.
        Partnership started = store.insertPartnership(battingSide(87, 2, "10.3"), a, b);

        Partnership read = store.getPartnership(MATCH, TEAM);
        assertNotNull(read);
        assertEquals(started.getPkPartnershipId(), read.getPkPartnershipId());
        assertEquals(STRIKER, read.getFkAPlayerId());
        assertEquals(NON_STRIKER, read.getFkBPlayerId());
        assertEquals(87, read.getFromRun());
        assertEquals("10.3", read.getFromOver());
        assertEquals("0", read.getOvers());
    }

    @Test
    public void theOverSummaryTotalsTheBowlersBallsOfThatOverOnly() {
        // Over 2 gets a four, a wide with 1 wide run plus 2 run, and a single that is out; over 3
        // gets a six. The summary for over 2 should be runs 4+0+1 = 5, wide runs 1, extra runs 2
        // and wickets 1. Balls is 3, the number of rows in over 2 with the wide included, and the
        // six is left out.
        store.insertBallStatistics(ball(2, "1.1", 4, 0, 0, 0));
        store.insertBallStatistics(ball(2, "1.1", 0, 1, 1, 2)); // a wide, two runs run
        BallStatistics out = ball(2, "1.2", 1, 0, 0, 0);
        out.isOut = 1;
        store.insertBallStatistics(out);
        store.insertBallStatistics(ball(3, "2.1", 6, 0, 0, 0));

        EndOverSummary summary = store.getOverSummary(MATCH, TEAM, BOWLER, 2, 1);

        assertEquals(5, summary.getRuns());
        assertEquals(1, summary.getExtraTypeRuns());
        assertEquals(2, summary.getExtraRun());
        assertEquals(1, summary.getWickets());
        assertEquals(3, summary.getBalls());
    }

    @Test
    public void undoingTheLastBallRemovesOnlyThatBall() {
        store.insertBallStatistics(ball(1, "0.1", 1, 0, 0, 0));
        store.insertBallStatistics(ball(1, "0.2", 2, 0, 0, 0));

        // 1 is the count of removed rows; only the later ball, 0.2, goes.
        assertEquals(1, store.deleteLastBall());

        List<BallStatistics> left = store.getBallStatisticsForInning(MATCH, 1);
        assertEquals(1, left.size());
        assertEquals("0.1", left.get(0).getBall());
    }

    @Test
    public void inningTotalsAddTheExtrasAndThePenaltyRuns() {
        // The penalty runs sit on the score row itself and not on any ball.
        MatchScore score = battingSide(0, 0, "0.3");
        score.setPenaltyRun(5);
        store.insertMatchScore(score);
        store.insertBallStatistics(ball(1, "0.1", 4, 0, 0, 0));
        store.insertBallStatistics(ball(1, "0.1", 0, 2, 1, 1)); // a no-ball with one run run
        store.insertBallStatistics(ball(1, "0.2", 2, 0, 0, 0));

        // Expected total: 4 off the bat, plus 1 no-ball run and 1 run off it, plus 2, plus 5
        // penalty, which is 13. Total extras are the no-ball's 1+1 = 2, so penalty runs are not
        // counted as extras.
        store.updateInningTotals(MATCH, 1, false);

        MatchScore read = store.getMatchScore(MATCH, 1);
        assertEquals(4 + 1 + 1 + 2 + 5, read.getTotalRun());
        assertEquals(2, read.getTotalExtra());
    }

    @Test
    public void theBundledRulesAnswerTheScorersLookups() {
        // The rules must be loaded from the raw resource before any getScoringRule call, or the
        // lookups below have nothing to match.
        store.loadScoringRulesFromRaw();

        // Each lookup is keyed by three strings, in the order the test uses: the run kind, the
        // extra kind, then the dismissal kind.
        ScoringRule runs = store.getScoringRule("rn", "0", "0");
        assertEquals(1, runs.getUpdateOver());
        assertEquals(1, runs.getStrikeChange());
        ScoringRule wide = store.getScoringRule("0", "wide_ball", "0");
        assertEquals(0, wide.getUpdateOver());
        assertEquals(0, wide.getCountBallForBowler());
        assertEquals(1, wide.getCountBowlerRun());
        // A run out off a bye counts as out and still moves the over on, but its runs are not
        // charged to the bowler.
        ScoringRule runOutOffABye = store.getScoringRule("rn", "bye", "run_out");
        assertTrue(runOutOffABye.isOut());
        assertEquals(1, runOutOffABye.getUpdateOver());
        assertEquals(0, runOutOffABye.getCountBowlerRun());
    }

    @Test
    public void aCatchLookedUpByNameCountsAsAWicketEventButRetiringHurtDoesNot() {
        BallStatistics caught = ball(1, "0.1", 0, 0, 0, 0);
        caught.isOut = 1;
        // The dismissal id is found by its display name, so these names must match the stored
        // dismissal types exactly.
        caught.fkDismissTypeID = store.getDismissTypeIdByName("Caught out");
        store.insertBallStatistics(caught);
        // The score's overs value points at the ball just stored, so the check looks at that ball.
        assertTrue(store.isWicketEvent(battingSide(0, 1, "0.1")));

        BallStatistics retired = ball(1, "0.2", 0, 0, 0, 0);
        // This ball is not marked isOut, so retiring hurt should not make it a wicket event.
        retired.fkDismissTypeID = store.getDismissTypeIdByName("Retired hurt");
        store.insertBallStatistics(retired);
        assertFalse(store.isWicketEvent(battingSide(0, 1, "0.2")));
    }

    @Test
    public void revertingADismissalInTheSecondInningsKeepsTheFirstInningsFallOfWicket() throws Exception {
        // Stores one fall-of-wicket row per innings for the same batter, at 20 runs in over 1.3
        // and at 40 runs in over 2.3. Each call replaces only its own innings' list.
        for (int inning = 1; inning <= 2; inning++) {
            FallOfWicket fow = new FallOfWicket();
            fow.fkMatchId = MATCH;
            fow.fkTeamId = TEAM;
            fow.fkDismissPlayerId = STRIKER;
            fow.run = 20 * inning;
            fow.wicket = 1;
            fow.over = inning + ".3";
            fow.inning = inning;
            ArrayList<FallOfWicket> wickets = new ArrayList<>();
            wickets.add(fow);
            store.replaceFallOfWickets(MATCH, TEAM, wickets, inning);
        }
        ContentValues out = new ContentValues();
        out.put(MatchPlayerBatTable.FK_MATCH_ID, MATCH);
        out.put(MatchPlayerBatTable.FK_TEAM_ID, TEAM);
        out.put(MatchPlayerBatTable.FK_PLAYER_ID, STRIKER);
        out.put(MatchPlayerBatTable.INNING, 2);
        out.put(MatchPlayerBatTable.STATUS, "OUT");
        out.put(MatchPlayerBatTable.OUT_OTHER, "1");
        out.put(MatchPlayerBatTable.FK_DISMISS_TYPE_ID, 12);
        // Marks the striker out in innings 2 with dismiss type 12, so there is a dismissal to
        // revert.
        store.insertAll(MatchPlayerBatTable.TABLE_NAME, new ContentValues[]{out});

        // revertDismissal takes team before match, unlike the other store calls here. Only innings
        // 2 is reverted.
        store.revertDismissal(TEAM, MATCH, STRIKER, STRIKER, 2);

        // Innings 1 still has its single row, and that row keeps inning 1.
        assertEquals(1, store.getFallOfWicketsJson(MATCH, 1).length());
        assertEquals(1, store.getFallOfWicketsJson(MATCH, 1).getJSONObject(0).getInt(FallOfWicketTable.INNING));
        assertEquals("NOTOUT", store.getLastBattingInfo(MATCH, TEAM, STRIKER, 2).getStatus());
        assertEquals(0, store.getLastBattingInfo(MATCH, TEAM, STRIKER, 2).getFkDismissTypeId());
    }

    @Test
    public void aBatsmansStrikeRateKeepsItsFraction() {
        ContentValues bat = new ContentValues();
        bat.put(MatchPlayerBatTable.FK_MATCH_ID, MATCH);
        bat.put(MatchPlayerBatTable.FK_TEAM_ID, TEAM);
        bat.put(MatchPlayerBatTable.FK_PLAYER_ID, STRIKER);
        bat.put(MatchPlayerBatTable.INNING, 1);
        bat.put(MatchPlayerBatTable.STATUS, "SB");
        bat.put(MatchPlayerBatTable.RUN_SCORED, 10);
        bat.put(MatchPlayerBatTable.BALL_FACED, 3);
        store.insertAll(MatchPlayerBatTable.TABLE_NAME, new ContentValues[]{bat});

        // 10 runs off 3 balls is 10 / 3 × 100 = 333.33. Integer division would give 300, which is
        // outside the 0.01 tolerance.
        assertEquals(333.33f, store.getBattingDetails(TEAM, MATCH, 1).get(0).getStrick(), 0.01f);
    }

    @Test
    public void aMatchNoteFromTheServerKeepsItsBallWhenSaved() throws Exception {
        JSONObject json = new JSONObject();
        json.put(MatchNoteTable.PK_MATCH_NOTE_ID, 5);
        json.put(MatchNoteTable.FK_MATCH_ID, MATCH);
        json.put(MatchNoteTable.FK_TEAM_ID, TEAM);
        json.put(MatchNoteTable.INNING, 1);
        json.put(MatchNoteTable.BALL, "12.3");
        json.put(MatchNoteTable.FK_MATCH_NOTE_TYPE_ID, 18);
        // The note passes through MatchNote's JSON constructor and getContentValues before it is
        // stored, so the ball string must survive both steps.
        store.insertAll(MatchNoteTable.TABLE_NAME, new ContentValues[]{new MatchNote(json).getContentValues()});

        assertEquals("12.3", store.getMatchNotes(MATCH, 1).get(0).getBall());
    }
}
