/*
 * JUnit checks of MatchInning built from a JSONObject plus a team name. One test reads a full
 * inning with a nested summary; the other shows that a missing "team_id" leaves the later fields
 * at their defaults.
 */
package com.norvirex.norvirex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** An inning of a scorecard as the API sends it. */
public class MatchInningTest {

    @Test
    public void readsTheInningAndItsSummary() throws Exception {
        // Overs arrive as a string, and the score and run rate come from the nested "summary"
        // object, not from total_run or total_wicket.
        JSONObject json = new JSONObject("{\"team_id\":7,\"inning\":2,\"total_run\":154,\"total_wicket\":6,"
                + "\"overs_played\":\"20.0\",\"is_allout\":0,"
                + "\"summary\":{\"score\":\"154/6\",\"over\":\"(20.0 Ov)\",\"rr\":\"7.70\"}}");
        MatchInning inning = new MatchInning(json, "Lions");
        assertEquals(7, inning.getTeamId());
        assertEquals(2, inning.getInning());
        assertEquals(154, inning.getTotalRun());
        assertEquals("20.0", inning.getOverPlayed());
        assertEquals("154/6", inning.getScoreSummary());
        assertEquals("7.70", inning.getRunRateSummary());
        assertEquals("Lions", inning.getTeamName());
    }

    @Test
    public void aMissingTeamIdLeavesEveryLaterFieldUnset() throws Exception {
        // Even though "inning" and "total_run" are present, the test expects 0 for both and a null
        // name, so reading stops at the missing "team_id".
        MatchInning inning = new MatchInning(new JSONObject("{\"inning\":1,\"total_run\":80}"), "Lions");
        assertEquals(0, inning.getInning());
        assertEquals(0, inning.getTotalRun());
        assertNull(inning.getTeamName());
    }
}
