/*
 * Drives the scoring engine one delivery at a time against a local database seeded with one match,
 * two innings rows, two opening batsmen, a bowler and their partnership. deliver looks up the rule
 * for a run, extra and dismissal code, builds and stores the ball row, saves an undo snapshot and
 * hands the shared rule data to the processor, which returns the updated state. Each test then
 * checks the in-memory figures, the stored innings and, for undo, the restored state. Within one
 * test, ballInOver and over carry the ball label from call to call.
 */
package app.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;

import app.db.scoring.MatchDataStore;
import app.db.scoring.MatchMasterTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.PlayerTable;
import app.scorecard.MatchStatsWorker;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Ball-by-ball scoring through the scoring engine the scoring screen drives (MatchScoreCardActivity
 * .onBallScored): each delivery is stored as a ball row, then BallEventProcessor applies the
 * scoring rule (res/raw/scoring_rules.json) to the batsmen, the bowler and the team score, and
 * mirrors it into the local DB; UndoBallHandler keeps the state before each ball and puts it back.
 */
@RunWith(RobolectricTestRunner.class)
public class BallScoringTest {

    /**
     * These match and team ids go into every stored row and ball. The batting side is the match's
     * A team and bats in innings 1.
     */
    private static final int MATCH_ID = 7;
    private static final int BAT_TEAM = 10;
    private static final int BOWL_TEAM = 20;

    private MatchDataStore store;
    /**
     * Shared state the processor reads and replaces after each ball. Tests read the batsmen, the
     * bowler and the innings from it.
     */
    private ScoringRuleData data;
    private final BallEventProcessor processor = new BallEventProcessor();
    /**
     * Built in setUp with an activity. Snapshots saved in deliver are looked up later by ball
     * label.
     */
    private UndoBallHandler undo;
    /**
     * Legal balls bowled in the current over, and the over number starting at 1. Together they
     * make the ball label, so the third ball of the first over is 0.3.
     */
    private int ballInOver = 0;
    private int over = 1;

    @Before
    public void setUp() {
        store = NorviRex.getInstance().cacheManager;
        // The splash screen loads the rules at start (SplashActivity.getCountryList).
        store.loadScoringRulesFromRaw();
        // The scoring screen keeps one handler built with itself (it reads the status strings).
        undo = new UndoBallHandler(Robolectric.buildActivity(Activity.class).setup().get());

        Match match = new Match();
        match.setPkMatchId(MATCH_ID);
        match.setOvers("20");
        match.setInning(1);
        match.setCurrentInning(1);
        match.setFkATeamID(BAT_TEAM);
        match.setFkBTeamID(BOWL_TEAM);
        // The match row goes in before the innings rows and players that refer to its id.
        store.insertAll(MatchMasterTable.TABLE_NAME, new ContentValues[]{match.getContentValueAll()});

        MatchScore batting = newScore(BAT_TEAM, 1);
        MatchScore bowling = newScore(BOWL_TEAM, 2);

        data = new ScoringRuleData();
        data.match = match;
        data.battingTeamMatchDetail = batting;
        data.bowlingTeamMatchDetail = bowling;
        data.batsmanA = newBatsman(101, "Opener One", true);
        data.batsmanB = newBatsman(102, "Opener Two", false);
        data.bowler = newBowler(201, "Bowler");
        // Built last, because it needs the batting innings and both batsmen to exist.
        data.partnership = store.insertPartnership(batting, data.batsmanA, data.batsmanB);
    }

    private MatchScore newScore(int teamId, int inning) {
        MatchScore score = new MatchScore();
        score.setFkMatchId(MATCH_ID);
        score.setFkTeamId(teamId);
        score.setInning(inning);
        score.setOversPlayed("0");
        score.setTotalRun(0);
        score.setTotalExtra(0);
        score.setTotalWicket(0);
        // The score kept in data is the one the store returns from the insert.
        return store.insertMatchScore(score);
    }

    private Player newBatsman(int id, String name, boolean onStrike) {
        Player player = new Player();
        player.setPkPlayerId(id);
        player.setName(name);
        // Players are in the local player table once added to a team (AddOrSearchPlayerFragment).
        store.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});
        PlayerBattingInfo info = new PlayerBattingInfo();
        info.setStatus("");
        info.setOutOther("");
        info.setFkMatchId(MATCH_ID);
        info.setFkTeamId(BAT_TEAM);
        info.setFkPlayerId(id);
        info.setInning(1);
        // The batting position comes from the id: 101 bats first, 102 second and 103 third.
        info.setPosition(id - 100);
        // Inserted before the strike update, which is keyed on getPkPlayerBatId read back from
        // this info object.
        store.insertBattingInfo(info);
        if (onStrike) {
            info.setStriker();
        } else {
            info.setNonStriker();
        }
        // Only the strike fields are written here, taken from the flag set just above.
        store.updatePlayerBatting(info.getPkPlayerBatId(), info.getContentValueStrikeUpdate());
        player.setBattingInfo(info);
        return player;
    }

    private Player newBowler(int id, String name) {
        Player player = new Player();
        player.setPkPlayerId(id);
        player.setName(name);
        store.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{player.getContentValue()});
        PlayerBowlingInfo info = new PlayerBowlingInfo();
        info.setFkMatchId(MATCH_ID);
        info.setFkTeamId(BOWL_TEAM);
        info.setFkPlayerId(id);
        info.setOvers("0");
        info.setRun(0);
        info.setInning(1);
        store.insertPlayerBowling(info);
        player.setBowlingInfo(info);
        return player;
    }

    private Player striker() {
        // Returns B whenever A is not on strike, without checking B's own flag.
        return data.batsmanA.getBattingInfo().isStriker() ? data.batsmanA : data.batsmanB;
    }

    /** One legal delivery off the bat, scored the way onBallScored scores it. */
    private void bowl(String runType, int runs, boolean boundary) {
        bowl(runType, "0", runs, boundary);
    }

    private void bowl(String runType, String outType, int runs, boolean boundary) {
        // Balls off the bat use extra code 0 and carry no extra runs.
        deliver(runType, "0", outType, runs, 0, 0, boundary);
    }

    /** One delivery of any kind; only a ball the rule counts moves the ball in the over on. */
    private void deliver(String runType, String extraType, String outType, int runs, int extraTypeRun, int extraRun, boolean boundary) {
        // The codes are looked up as given. A 0 in a slot means there is nothing of that kind.
        ScoringRule rule = store.getScoringRule(runType, extraType, outType);
        assertNotNull("scoring rule " + runType, rule);
        Player striker = striker();
        Player nonStriker = striker == data.batsmanA ? data.batsmanB : data.batsmanA;
        // A rule whose updateOver is not 1 leaves the counter alone, so such a ball gets the same
        // label as the ball before it.
        if (rule.getUpdateOver() == 1) {
            ballInOver++;
        }
        // Extra type 0 and wicket flag 0 mean none, and the dismissed batsman id is 0 unless the
        // test set one. The label is (over - 1).ballInOver, so the first ball of over 1 is 0.1.
        BallStatistics ball = new BallStatistics(0, BAT_TEAM, MATCH_ID, data.bowler.getPkPlayerId(), striker.getPkPlayerId(),
                nonStriker.getPkPlayerId(), runs, 0, "0".equals(extraType) ? 0 : store.getExtraTypeIdByCode(extraType), extraTypeRun, extraRun,
                "0".equals(outType) ? 0 : 1, 0,
                data.dismissedBatsman == null ? 0 : data.dismissedBatsman.getPkPlayerId(), over, boundary ? 1 : 0, (over - 1) + "." + ballInOver,
                1, rule.getUpdateOver(), "0", 0, 0, 0, 0, 0, 0, 0, 0);

        // The snapshot is taken before the ball is stored or processed, so it holds the state that
        // restoreUndo later puts back. Taking it after processBall would restore the score after
        // the ball.
        UndoRuleData before = new UndoRuleData(data.match, data.battingTeamMatchDetail, data.bowlingTeamMatchDetail,
                data.batsmanA, data.batsmanB, data.bowler);
        before.ballStatistics = ball;
        // Both the previous and the current ball are set to this ball's label, which is the key
        // the undo tests pass to restoreUndo.
        before.previousBall = ball.getBall();
        before.currentBall = ball.getBall();
        undo.saveUndo(before);

        data.currentBall = ball;
        // The id of the stored row is copied onto the ball object that data holds.
        ball.setPkMatchStatId(store.insertBallStatistics(ball));
        // processBall returns the state to keep, and that result replaces data, so later striker()
        // calls see the new strike.
        data = processor.processBall(rule, data, data.match.getOvers());
        // The over rolls over only after the sixth counted ball is processed, so that ball still
        // carries 0.6 and the next one is 1.1.
        if (ballInOver == 6) {
            ballInOver = 0;
            over++;
        }
    }

    @Test
    public void aFourIsAddedToTheBatsmanTheBowlerAndTheTeam() {
        Player striker = striker();

        bowl("4", 4, true);

        assertEquals(4, data.battingTeamMatchDetail.getTotalRun());
        // One legal ball from 0 overs reads 0.1.
        assertEquals("0.1", data.battingTeamMatchDetail.getOversPlayed());
        assertEquals(4, striker.getBattingInfo().getRunScored());
        assertEquals(1, striker.getBattingInfo().getBallFaced());
        assertEquals(4, data.bowler.getBowlingInfo().getRun());
        // The stored innings agrees with the screen.
        assertEquals(4, store.getMatchScore(MATCH_ID, 1).getTotalRun());
        // A four keeps the strike.
        assertTrue(striker.getBattingInfo().isStriker());
    }

    @Test
    public void aSingleChangesTheStrike() {
        Player striker = striker();

        // The rn rule with one run moves the strike to the other batsman.
        bowl("rn", 1, false);

        assertEquals(1, data.battingTeamMatchDetail.getTotalRun());
        assertFalse(striker.getBattingInfo().isStriker());
    }

    @Test
    public void sixLegalBallsCompleteTheOver() {
        for (int i = 0; i < 6; i++) {
            bowl("0", 0, false);
        }

        // Six counted balls take both the innings and the bowler to 1, written with no .0 part.
        assertEquals("1", data.battingTeamMatchDetail.getOversPlayed());
        assertEquals("1", data.bowler.getBowlingInfo().getOvers());
        assertEquals(0, data.battingTeamMatchDetail.getTotalRun());
    }

    @Test
    public void aBowlerWithNoOversYetCountsHisFirstBalls() {
        // Figures made fresh (AppUtils.parseBowlerData with nothing saved) hold no overs yet.
        data.bowler.getBowlingInfo().setOvers(new PlayerBowlingInfo().getOvers());

        bowl("0", 0, false);
        bowl("0", 0, false);

        // Two balls from the fresh value read 0.2, the same as two balls from 0.
        assertEquals("0.2", data.bowler.getBowlingInfo().getOvers());
    }

    @Test
    public void undoPutsTheScoreBackAsItWasBeforeTheBall() {
        bowl("4", 4, true);
        // The label of the ball just bowled, 0.1 here, is the key the snapshot was saved under.
        String lastBall = data.currentBall.getBall();

        data = undo.restoreUndo(lastBall, data);

        assertEquals(0, data.battingTeamMatchDetail.getTotalRun());
        assertEquals("0", data.battingTeamMatchDetail.getOversPlayed());
        // Undo also reaches the stored innings, not only the in-memory score.
        assertEquals(0, store.getMatchScore(MATCH_ID, 1).getTotalRun());
    }

    @Test
    public void aBowledBatsmanIsOutAndTheWicketGoesToTheBowler() {
        Player out = striker();
        // The processor takes both the out batsman and the incoming one from data, so both are set
        // before the ball.
        data.dismissedBatsman = out;
        data.newBatsman = newBatsman(103, "Next In", false);

        bowl("0", "bowled", 0, false);

        assertEquals(1, data.battingTeamMatchDetail.getTotalWicket());
        assertEquals(1, data.bowler.getBowlingInfo().getWickets());
        // The dismissal stored on the batting info is the id the store maps to the name Bowled.
        assertEquals(store.getDismissTypeIdByName("Bowled"), out.getBattingInfo().getFkDismissTypeId());
        assertEquals(1, store.getMatchScore(MATCH_ID, 1).getTotalWicket());
    }

    @Test
    public void aWideIsAnExtraAndNotALegalBall() {
        Player striker = striker();

        // A wide code with one extra-type run, no bat runs and no extra runs. It should give one
        // run and one extra, with no ball faced and the overs unchanged.
        deliver("0", "wide_ball", "0", 0, 1, 0, false);

        assertEquals(1, data.battingTeamMatchDetail.getTotalRun());
        assertEquals(1, data.battingTeamMatchDetail.getTotalExtra());
        assertEquals("0", data.battingTeamMatchDetail.getOversPlayed());
        assertEquals(0, striker.getBattingInfo().getBallFaced());
        assertEquals(1, store.getMatchScore(MATCH_ID, 1).getTotalExtra());
    }

    @Test
    public void aByeCountsTheBallButNotTheBatsmansRuns() {
        Player striker = striker();

        // For a bye the bat-run slot is 0 and the single run goes in extraRun. The team and its
        // extras gain 1, while the striker's runs stay 0 but the ball still counts as faced.
        deliver("rn", "bye", "0", 0, 0, 1, false);

        assertEquals(1, data.battingTeamMatchDetail.getTotalRun());
        assertEquals(1, data.battingTeamMatchDetail.getTotalExtra());
        assertEquals("0.1", data.battingTeamMatchDetail.getOversPlayed());
        assertEquals(0, striker.getBattingInfo().getRunScored());
        assertEquals(1, striker.getBattingInfo().getBallFaced());
        // One bye run: the batsmen cross.
        assertFalse(striker.getBattingInfo().isStriker());
    }

    @Test
    public void undoOfAWicketPutsTheBatsmanBack() {
        Player out = striker();
        data.dismissedBatsman = out;
        data.newBatsman = newBatsman(103, "Next In", false);
        bowl("0", "bowled", 0, false);
        assertEquals(1, store.getMatchScore(MATCH_ID, 1).getTotalWicket());

        // restoreUndo takes the label of the wicket ball, 0.1.
        data = undo.restoreUndo(data.currentBall.getBall(), data);

        assertEquals(0, data.battingTeamMatchDetail.getTotalWicket());
        assertEquals(0, store.getMatchScore(MATCH_ID, 1).getTotalWicket());
        assertEquals(0, data.bowler.getBowlingInfo().getWickets());
        // The dismissed batsman is back on strike.
        assertEquals(out.getPkPlayerId(), striker().getPkPlayerId());
    }

    @Test
    public void aFiftyReachedOnTheLastWicketBallIsNoted() {
        // The scorer is signed in; each note records who made it.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        Player striker = striker();
        // 48 plus the two runs of this ball makes 50, the value the note must record.
        striker.getBattingInfo().setRunScored(48);
        // Two runs, and the non-striker is run out going for the second; no batsman is left to come in.
        data.dismissedBatsman = striker == data.batsmanA ? data.batsmanB : data.batsmanA;

        // data.newBatsman is never set in this test, unlike the bowled cases.
        bowl("rn", "run_out", 2, false);

        assertEquals(50, striker.getBattingInfo().getRunScored());
        JSONArray notes = store.getMatchNotesJson(MATCH_ID, 1);
        boolean fifty = false;
        // Scans every note for one with the striker's player id and a run of 50. Notes for other
        // players or other totals do not match.
        for (int i = 0; i < notes.length(); i++) {
            JSONObject note = notes.optJSONObject(i);
            fifty |= note.optInt(MatchNoteTable.FK_PLAYER_ID) == striker.getPkPlayerId() && note.optInt(MatchNoteTable.RUN) == 50;
        }
        assertTrue("fifty noted for " + striker.getName() + " in " + notes, fifty);
    }

    @Test
    public void theScorecardRebuildCountsOnlyBallsTheBatsmanFaced() {
        Player striker = striker();
        bowl("0", 0, false);
        // A wide the batsmen ran byes off: not a ball the striker faced.
        BallStatistics wideBye = new BallStatistics(0, BAT_TEAM, MATCH_ID, data.bowler.getPkPlayerId(), striker.getPkPlayerId(),
                data.batsmanB.getPkPlayerId(), 0, 0, 8, 1, 1, 0, 0, 0, 1, 0, "0.1", 1, 0, "0", 0, 0, 0, 0, 0, 0, 0, 0);
        // This row skips deliver and the processor, so only the rebuild below sees it.
        store.insertBallStatistics(wideBye);

        // Recomputes the innings 1 batting figures from the stored ball rows. The striker has one
        // dot ball and the wide row, and only the dot ball should count, giving 1.
        new MatchStatsWorker(MATCH_ID, 1, false, 0).calculateBattingInfo(MATCH_ID, 1);

        assertEquals(1, store.getLastBattingInfo(MATCH_ID, BAT_TEAM, striker.getPkPlayerId(), 1).getBallFaced());
    }

    @Test
    public void processingAMatchWithNoResultYetLeavesItsWinByUnset() {
        bowl("4", 4, true);

        // After one ball the match has no result, so processing must leave win-by null rather than
        // write a value.
        new MatchStatsWorker(MATCH_ID, 1, false, 0).processMatch();

        assertNull(store.getMatch(MATCH_ID).getWinBy());
    }
}
