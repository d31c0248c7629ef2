/*
 * Runs the post-match scorecard editor under Robolectric against a local StandInBackend that
 * answers canned JSON for each method and path. The activity loads an innings' over commentary
 * from the backend; the test then plays a ball edit through EditBallActivity and publishes through
 * PreviewScoreboardActivity. It handing each child's result back to the scorecard itself, checks
 * the sync request body and finally opens the change log from a notification intent. Because the
 * network calls finish asynchronously, the tests poll the main looper until the adapter appears or
 * the activity finishes. The backend is one shared instance for the class, so each test registers
 * answers under its own match id.
 */
package com.norvirex.norvirex.scorecardedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.db.scoring.PlayerTable;
import app.util.AppUtils;
import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.backend.StandInBackend;

/**
 * The post-match edit lists the overs of the first innings from the server's commentary; an
 * edited ball is published and the change log that the server's notification opens is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardEditActivityKtTest {
    /**
     * Shared by all tests: started once before them and stopped after, so each test only adds
     * answers and reads the recorded requests.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // The base URL system property points ServiceFactory at the local backend. It is set
        // before any activity is built so every API call made during the tests goes there.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Clearing the property stops later test classes from reaching a backend that is about to
        // stop.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void oversOfTheInningsAreListed() throws Exception {
        // Two overs with empty balls. Only the second carries batsman data, so a row shows even
        // when an over has no batsmen.
        backend.answer("GET", "postmatchedit/get-over-commentary/7/55/1", "{\"status\": true, \"data\": ["
                + "{\"over\": \"1\", \"runs\": 6, \"balls\": [], \"bowler_data\": [], \"batsman_data\": []},"
                + "{\"over\": \"2\", \"runs\": 9, \"balls\": [], \"bowler_data\": [],"
                + " \"batsman_data\": [{\"player_id\": 101, \"player_name\": \"Opener One\"}]}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreboardEditActivityKt.class);
        intent.putExtra("match_id", 7);
        intent.putExtra("teamId_A", 55);
        intent.putExtra("teamId_B", 56);
        intent.putExtra("team_A", "River XI");
        intent.putExtra("team_B", "Hill XI");
        intent.putExtra("current_inning", 1);
        ScoreboardEditActivityKt activity = Robolectric.buildActivity(ScoreboardEditActivityKt.class, intent).setup().get();

        RecyclerView overs = activity.findViewById(R.id.rvOvers);
        // The adapter is set only after the commentary answer arrives, so the loop idles the main
        // looper, which runs posted callbacks, and sleeps 10 ms. It gives up after 500 rounds,
        // about 5 seconds, leaving the asserts below to fail.
        for (int i = 0; i < 500 && overs.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The path holds match id 7, team A id 55 and innings 1, all taken from the intent extras.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("postmatchedit/get-over-commentary/7/55/1")));
        assertEquals(2, overs.getAdapter().getItemCount());
        // Measuring and laying out by hand makes the RecyclerView bind rows. Without it,
        // getChildAt(1) would be null.
        overs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        overs.layout(0, 0, 480, 1600);
        // Over "2" from the JSON is shown with an "Ov " prefix.
        assertEquals("Ov 2", ((TextView) overs.getChildAt(1).findViewById(R.id.tvOver)).getText().toString());
    }

    /**
     * The same bounded poll: at most 500 rounds of idling the main looper and sleeping 10 ms. It
     * returns quietly on timeout, so the caller's later asserts report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void anEditedBallIsPublishedAndItsChangeLogShown() throws Exception {
        Network.online();
        // The editor resolves the ball's three player ids to names through the cache.
        NorviRex.cacheManager.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{new Player(101, "Opener One").getContentValue(),
                new Player(102, "Opener Two").getContentValue(), new Player(201, "Quick Bowler").getContentValue()});
        // One over with one ball, 0.1, worth 2 runs: Opener One (101) on strike and Opener Two
        // (102) at the other end.
        backend.answer("GET", "postmatchedit/get-over-commentary/8/55/1", "{\"status\": true, \"data\": [{\"over\": \"1\","
                + " \"runs\": 2, \"balls\": [{\"ball\": \"0.1\", \"run\": 2, \"bowler_playerID\": 201, \"SB_playerID\": 101,"
                + " \"NSB_playerID\": 102}], \"bowler_data\": [], \"batsman_data\": []}]}");
        // The publish step posts to this path; it is answered with success so the scorecard can
        // finish.
        backend.answer("POST", "postmatchedit/post-match-edit-sync", "{\"status\": true, \"data\": {}}");
        // What the scoring screen's drawer (Edit score) hands over.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreboardEditActivityKt.class)
                .putExtra("match_id", 8).putExtra("match_inning", 1).putExtra("extra_is_live", true)
                .putExtra("extra_match_result", "River XI won").putExtra("team_A", "River XI").putExtra("team_B", "Hill XI")
                .putExtra("teamId_A", 55).putExtra("teamId_B", 56).putExtra("current_inning", 2);
        ScoreboardEditActivityKt scorecard = Robolectric.buildActivity(ScoreboardEditActivityKt.class, intent).setup().get();
        RecyclerView overs = scorecard.findViewById(R.id.rvOvers);
        waitFor(() -> overs.getAdapter() != null);
        // The ball is taken from the adapter's data, so it is the OverBall parsed from the
        // commentary answer.
        OverBall ball = ((OverEditScorecardAdapterKt) overs.getAdapter()).getData().get(0).getBalls().get(0);
        scorecard.onOverBallAction(ball, 0, 0, 1); // the tap on the ball's chip
        // The tap started EditBallActivity. That intent is built into its own activity, and its
        // result is fed back to the scorecard by hand.
        Intent toBall = shadowOf(scorecard).getNextStartedActivity();
        EditBallActivity edit = Robolectric.buildActivity(EditBallActivity.class, toBall).setup().get();
        // Choosing the second batsman makes Opener Two (102) the striker of 0.1.
        edit.findViewById(R.id.viewBatsman2).performClick();
        edit.findViewById(R.id.btnDone).performClick();
        shadowOf(scorecard).receiveResult(toBall, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // Preview starts PreviewScoreboardActivity. Its Publish result, handed back to the
        // scorecard, sends the sync and then finishes the scorecard, which is why the test waits
        // on isFinishing.
        scorecard.findViewById(R.id.btnPreview).performClick();
        Intent toPreview = shadowOf(scorecard).getNextStartedActivity();
        PreviewScoreboardActivity preview = Robolectric.buildActivity(PreviewScoreboardActivity.class, toPreview).setup().get();
        preview.findViewById(com.norvirex.cau.R.id.btnPublish).performClick();
        shadowOf(scorecard).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitFor(scorecard::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scorecard).getResultCode());
        // The sync is looked up among all recorded requests by path. The request list is shared
        // with the other tests, but no other test posts here.
        StandInBackend.Request sync = backend.requests().stream()
                .filter(r -> r.path.equals("postmatchedit/post-match-edit-sync")).findFirst().orElse(null);
        assertTrue(sync != null);
        JsonObject body = JsonParser.parseString(sync.body).getAsJsonObject();
        // The published ball carries the new striker, 102, and one change entry for the one edited
        // ball.
        assertEquals(102, body.getAsJsonArray("balls").get(0).getAsJsonObject().get("SB_playerID").getAsInt());
        assertEquals(1, body.getAsJsonArray("change").size());

        // The server's POST_MATCH_EDIT notification opens the change log.
        backend.answer("GET", "postmatchedit/get-post-match-edit-change/8", "{\"status\": true, \"data\": {\"message\":"
                + " \"Scorecard edited\", \"change\": [{\"title\": \"Innings 1, over 1\", \"detail\": \"Opener Two faced 0.1\"}]}}");
        // A POST_MATCH_EDIT notification for match "8" is built into the intent that opens
        // EditMatchScorecardNotification.
        Intent toLog = AppUtils.getNotificationIntent(ApplicationProvider.getApplicationContext(), "POST_MATCH_EDIT", "", "8", 0, true, false);
        EditMatchScorecardNotification log = Robolectric.buildActivity(EditMatchScorecardNotification.class, toLog).setup().get();
        RecyclerView changes = log.findViewById(R.id.recycleChanges);
        // The log's adapter appears only after the change answer arrives. Then the message fills
        // tvNote and one row per change entry is listed.
        waitFor(() -> changes.getAdapter() != null);
        assertEquals("Scorecard edited", ((TextView) log.findViewById(R.id.tvNote)).getText().toString());
        assertEquals(1, changes.getAdapter().getItemCount());
    }

    /**
     * Builds one cached ball for match 9, team 55, innings 1, over 1, bowled by 201. It is a
     * counted ball of type "run", with the given label, striker, non-striker and runs.
     */
    private static BallStatistics ball(String label, int striker, int nonStriker, int run) {
        BallStatistics b = new BallStatistics();
        b.fkMatchId = 9;
        b.fkTeamId = 55;
        b.inning = 1;
        b.currentOver = 1;
        b.ball = label;
        b.fkBowlerPlayerId = 201;
        b.fkSbPlayerId = striker;
        b.fkNsbPlayerId = nonStriker;
        b.run = run;
        b.isCountBall = 1;
        b.ballType = "run";
        return b;
    }

    @Test
    public void battersWhoComeInDuringTheOverStartTheOverSummaryAtNought() throws Exception {
        Network.online();
        // Opener One hits a four; Opener Two, the non-striker, is run out; Number Three comes in and scores 2;
        // Opener One is caught and Number Four comes in and scores 1.
        NorviRex.cacheManager.insertAll(PlayerTable.TABLE_NAME, new ContentValues[]{new Player(101, "Opener One").getContentValue(),
                new Player(102, "Opener Two").getContentValue(), new Player(103, "Number Three").getContentValue(),
                new Player(104, "Number Four").getContentValue(), new Player(201, "Quick Bowler").getContentValue()});
        // The over in the cache: 0.1 four by 101; 0.2 run out of 102; 0.3 one by 101; 0.4 two by
        // 103; 0.5 101 caught; 0.6 one by 104.
        BallStatistics four = ball("0.1", 101, 102, 4);
        four.isBoundary = 1;
        NorviRex.cacheManager.insertBallStatistics(four);
        BallStatistics runOut = ball("0.2", 101, 102, 0);
        runOut.isOut = 1;
        runOut.fkDismissTypeID = 5;
        runOut.fkDismissPlayerID = 102;
        NorviRex.cacheManager.insertBallStatistics(runOut);
        NorviRex.cacheManager.insertBallStatistics(ball("0.3", 101, 103, 1));
        // insertBallStatistics returns the new row id. It is used as match_stat_id in the
        // commentary below, so the server's ball 0.4 matches this cached row.
        long two = NorviRex.cacheManager.insertBallStatistics(ball("0.4", 103, 101, 2));
        BallStatistics caught = ball("0.5", 101, 103, 0);
        caught.isOut = 1;
        caught.fkDismissTypeID = 2;
        caught.fkDismissPlayerID = 101;
        NorviRex.cacheManager.insertBallStatistics(caught);
        NorviRex.cacheManager.insertBallStatistics(ball("0.6", 104, 103, 1));
        // The commentary lists only ball 0.4. The other five balls of the over exist only in the
        // local cache.
        backend.answer("GET", "postmatchedit/get-over-commentary/9/55/1", "{\"status\": true, \"data\": [{\"over\": \"1\","
                + " \"runs\": 8, \"balls\": [{\"match_stat_id\": " + two + ", \"ball\": \"0.4\", \"current_over\": 1, \"run\": 2,"
                + " \"bowler_playerID\": 201, \"SB_playerID\": 103, \"NSB_playerID\": 101}], \"bowler_data\": [], \"batsman_data\": []}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreboardEditActivityKt.class)
                .putExtra("match_id", 9).putExtra("match_inning", 1).putExtra("team_A", "River XI").putExtra("team_B", "Hill XI")
                .putExtra("teamId_A", 55).putExtra("teamId_B", 56).putExtra("current_inning", 2);
        ScoreboardEditActivityKt scorecard = Robolectric.buildActivity(ScoreboardEditActivityKt.class, intent).setup().get();
        RecyclerView overs = scorecard.findViewById(R.id.rvOvers);
        waitFor(() -> overs.getAdapter() != null);
        OverBall ball = ((OverEditScorecardAdapterKt) overs.getAdapter()).getData().get(0).getBalls().get(0);
        scorecard.onOverBallAction(ball, 0, 0, 1);
        Intent toBall = shadowOf(scorecard).getNextStartedActivity();
        EditBallActivity edit = Robolectric.buildActivity(EditBallActivity.class, toBall).setup().get();
        // Done is pressed with nothing changed, so passing the result back only triggers the
        // rebuild of the over summary.
        edit.findViewById(R.id.btnDone).performClick();
        shadowOf(scorecard).receiveResult(toBall, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // First over summary of match 9, innings 1, rebuilt from the six cached balls.
        org.json.JSONObject summary = NorviRex.cacheManager.getOverSummariesJson(9, 1).getJSONObject(0);
        // The end-of-over batsmen are 103 in slot B, which 102 held, and 104 in slot A, which 101
        // held. Their runs are counted only from balls they faced: 103 has 0 on 0.3 and 2 on 0.4,
        // so 2; 104 has 1 on 0.6, so 1.
        assertEquals(103, summary.getInt(app.db.scoring.MatchOverSummaryTable.FK_B_BATSMAN_ID));
        assertEquals(2, AppUtils.parseBatsmanData(summary.getString(app.db.scoring.MatchOverSummaryTable.BATSMAN_B_DATA)).getRunScored());
        assertEquals(104, summary.getInt(app.db.scoring.MatchOverSummaryTable.FK_A_BATSMAN_ID));
        assertEquals(1, AppUtils.parseBatsmanData(summary.getString(app.db.scoring.MatchOverSummaryTable.BATSMAN_A_DATA)).getRunScored());
    }
}
