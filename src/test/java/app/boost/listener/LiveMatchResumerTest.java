/*
 * Resumes a match from the server's sync data and checks both the started scoring screen and the
 * local cache. A static StandInBackend serves the sync endpoint, and each test uses its own match
 * id so the answers do not collide. resumeMatch runs on a plain Activity. The main looper is then
 * advanced until that activity records a started intent, whose parcelable extras are checked. The
 * first test resumes an innings in progress. The second resumes after a completed first innings,
 * where play should continue with the other team.
 */
package app.boost.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * A match in progress is resumed from the server's copy: its rows are stored in the local
 * DB and scoring opens on the innings being played, with its batsmen at the crease.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchResumerTest {

    /**
     * Shared by both tests: it starts before the first test and stops after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theServerCopyIsStoredAndScoringOpens() throws Exception {
        // Each test saves the same user itself, so neither depends on the other having run first.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // Answered under match id 801 and 1, the values passed to resumeMatch below. Innings 1 is
        // open: team 10 has 37/1 after 5.2 overs with an empty inningEndTime. Player 101 bats with
        // status "SB" and 102 with "NSB".
        backend.answer("GET", "scoring/get-sync-scoring-data/801/1", "{\"status\": true, \"data\": {\"match_id\": 801,"
                + " \"tbl_MatchMaster\": [{\"pk_matchID\": 801, \"overs\": \"20\", \"inning\": 1, \"currentInning\": 1,"
                + " \"fk_A_teamID\": 10, \"fk_B_teamID\": 20, \"fk_tossWonTeamID\": 10, \"fk_batFirstTeamID\": 10}],"
                + " \"tbl_TeamMaster\": [{\"pk_teamID\": 10, \"name\": \"River XI\"}, {\"pk_teamID\": 20, \"name\": \"Hill XI\"}],"
                + " \"tbl_UserMaster\": [{\"pk_userID\": 101, \"name\": \"Opener One\"}, {\"pk_userID\": 102, \"name\": \"Opener Two\"}],"
                + " \"tbl_MatchScore\": [{\"pk_matchScoreID\": 1, \"fk_matchID\": 801, \"fk_teamID\": 10, \"inning\": 1,"
                + " \"isDeclare\": 0, \"isForfeited\": 0, \"isFollowOn\": 0, \"totalRun\": 37, \"totalWicket\": 1, \"totalExtra\": 2,"
                + " \"penaltyRun\": 0, \"leadBy\": 0, \"trailBy\": 0, \"oversPlayed\": \"5.2\", \"inningEndTime\": \"\"},"
                + " {\"pk_matchScoreID\": 2, \"fk_matchID\": 801, \"fk_teamID\": 20, \"inning\": 2, \"isDeclare\": 0,"
                + " \"isForfeited\": 0, \"isFollowOn\": 0, \"totalRun\": 0, \"totalWicket\": 0, \"totalExtra\": 0, \"penaltyRun\": 0,"
                + " \"leadBy\": 0, \"trailBy\": 0, \"oversPlayed\": \"0\", \"inningEndTime\": \"\"}],"
                + " \"tbl_MatchPlayerBat\": [{\"pk_playerBatID\": 1, \"fk_matchID\": 801, \"fk_teamID\": 10, \"fk_playerID\": 101,"
                + " \"inning\": 1, \"runScored\": 21, \"ballFaced\": 15, \"status\": \"SB\"}, {\"pk_playerBatID\": 2, \"fk_matchID\": 801,"
                + " \"fk_teamID\": 10, \"fk_playerID\": 102, \"inning\": 1, \"runScored\": 14, \"ballFaced\": 12, \"status\": \"NSB\"}]}}");
        // A plain Activity is enough here, because only the intent it starts is inspected.
        Activity matches = Robolectric.buildActivity(Activity.class).setup().get();

        new LiveMatchResumer(matches, matches.getLayoutInflater(), null).resumeMatch(0, 801, 1, null, null);
        Intent scoring = null;
        // getNextStartedActivity removes the intent it returns, so the loop ends the first time
        // one appears. That happens within 500 rounds, about 5 s.
        for (int i = 0; i < 500 && scoring == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            scoring = shadowOf(matches).getNextStartedActivity();
        }

        assertNotNull(scoring);
        assertEquals(MatchScoreCardActivity.class.getName(), scoring.getComponent().getClassName());
        // 37 is innings 1's totalRun, so the screen opened on the innings in progress rather than
        // innings 2's row.
        assertEquals(37, ((MatchScore) scoring.getParcelableExtra("bat_match_detail")).getTotalRun());
        // The striker is the player whose bat row has status "SB", that is player 101.
        assertEquals("Opener One", ((Player) scoring.getParcelableExtra("striker")).getName());
        // Read from the cache rather than the intent, which shows the server rows were stored
        // locally.
        assertEquals("5.2", NorviRex.cacheManager.getMatchScore(801, 1).getOversPlayed());
        // The arguments are the match, team, player and innings of the first bat row, which stores
        // 21 runs.
        assertEquals(21, NorviRex.cacheManager.getLastBattingInfo(801, 10, 101, 1).getRunScored());
    }

    @Test
    public void aSecondInningsNotYetStartedResumesAfterAFirstInningsEndedMidOver() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // currentInning is 2. Innings 1 has an inningEndTime and 10 wickets, and its last ball is
        // 5.2 in over 6, so it ended mid-over. The innings 2 row for team 20 has no balls yet and
        // trails by 37. There are no user or bat rows.
        backend.answer("GET", "scoring/get-sync-scoring-data/802/1", "{\"status\": true, \"data\": {\"match_id\": 802,"
                + " \"tbl_MatchMaster\": [{\"pk_matchID\": 802, \"overs\": \"20\", \"inning\": 1, \"currentInning\": 2,"
                + " \"fk_A_teamID\": 10, \"fk_B_teamID\": 20, \"fk_tossWonTeamID\": 10, \"fk_batFirstTeamID\": 10}],"
                + " \"tbl_TeamMaster\": [{\"pk_teamID\": 10, \"name\": \"River XI\"}, {\"pk_teamID\": 20, \"name\": \"Hill XI\"}],"
                + " \"tbl_MatchScore\": [{\"pk_matchScoreID\": 3, \"fk_matchID\": 802, \"fk_teamID\": 10, \"inning\": 1,"
                + " \"isDeclare\": 0, \"isForfeited\": 0, \"isFollowOn\": 0, \"totalRun\": 37, \"totalWicket\": 10, \"totalExtra\": 2,"
                + " \"penaltyRun\": 0, \"leadBy\": 0, \"trailBy\": 0, \"oversPlayed\": \"5.2\", \"inningEndTime\": \"2024-01-01 10:30:00\"},"
                + " {\"pk_matchScoreID\": 4, \"fk_matchID\": 802, \"fk_teamID\": 20, \"inning\": 2, \"isDeclare\": 0,"
                + " \"isForfeited\": 0, \"isFollowOn\": 0, \"totalRun\": 0, \"totalWicket\": 0, \"totalExtra\": 0, \"penaltyRun\": 0,"
                + " \"leadBy\": 0, \"trailBy\": 37, \"oversPlayed\": \"0\", \"inningEndTime\": \"\"}],"
                + " \"tbl_BallByBallStatistics\": [{\"pk_matchStatID\": 32, \"fk_teamID\": 10, \"fk_matchID\": 802,"
                + " \"fk_bowler_playerID\": 201, \"fk_SB_playerID\": 101, \"fk_NSB_playerID\": 102, \"run\": 1, \"fk_createdBy\": 7,"
                + " \"fk_extraTypeID\": 0, \"extraTypeRun\": 0, \"extraRun\": 0, \"isOut\": 0, \"fk_dismissTypeID\": 0,"
                + " \"fk_dismissPlayerID\": 0, \"currentOver\": 6, \"isBoundary\": 0, \"ball\": \"5.2\", \"inning\": 1, \"isCountBall\": 1}]}}");
        Activity matches = Robolectric.buildActivity(Activity.class).setup().get();

        // Same entry point and arguments as the first test, except for the match id 802.
        new LiveMatchResumer(matches, matches.getLayoutInflater(), null).resumeMatch(0, 802, 1, null, null);
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = shadowOf(matches).getNextStartedActivity();
        }

        assertNotNull(next);
        // 20 is the innings 2 batting team. A resume that stayed on innings 1 would show team 10.
        assertEquals(20, ((MatchScore) next.getParcelableExtra("bat_match_detail")).getFkTeamId());
    }
}
