package app.util;

import static org.junit.Assert.assertEquals;

import com.norvirex.norvirex.model.MatchScore;

import org.junit.Test;

/**
 * Scoring a ball: the run-out screen is handed the overs after the
 * delivery being entered (AppUtils.getTotalOver), which must agree with how the innings itself
 * counts a ball (MatchScore.updateOvers).
 */
public class AppUtilsTest {

    @Test
    public void theOversAfterALegalBallMatchTheInningsCount() {
        MatchScore innings = new MatchScore();
        innings.setOversPlayed("0");
        for (int ball = 0; ball < 20; ball++) {
            String before = innings.getOversPlayed();
            innings.updateOvers();
            assertEquals("after " + before, innings.getOversPlayed(), AppUtils.getTotalOver(before, false));
        }
        assertEquals("3.2", innings.getOversPlayed());
    }

    @Test
    public void aWideOrNoBallLeavesTheOversAndTheLastBallsOverIsCountedFromOne() {
        assertEquals("4.5", AppUtils.getTotalOver("4.5", true));
        assertEquals("5", AppUtils.getTotalOver("4.5", false));
        assertEquals(4, AppUtils.parseOvers("3.4"));
        assertEquals(3, AppUtils.parseOvers("3"));
        assertEquals("6.64", AppUtils.getRequiredRunRate(28, 31));
        assertEquals("6.00", AppUtils.getRunRate(7.3, 45));
    }
}
