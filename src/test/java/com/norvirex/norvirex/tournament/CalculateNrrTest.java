/*
 * Robolectric tests run CalculateNRRActivityKt against a local backend that answers the standings
 * request and every generate-nrr post. openForLions launches the activity with tournament 7 and a
 * two-team list. It picks the first suggestion as the user's team and waits for the standings to
 * load. The first test fills the form, then checks the JSON body posted to generate-nrr and the
 * statement shown in the dialog that follows. The second picks the user's own team as the opponent
 * and checks that nothing reaches generate-nrr. Because the backend keeps every request since the
 * class started, both tests record the request count before the click and look only at what comes
 * after it.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TournamentModel;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stand.backend.StandInBackend;

/** The smart NRR calculator sends what the user typed and shows the server's statement. */
@RunWith(RobolectricTestRunner.class)
public class CalculateNrrTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Standings answer for the path the activity asks for once a team is picked in
        // openForLions.
        backend.answer("GET", "tournament/get-team-standings/7/1", "{\"status\": true, \"data\": ["
                + "{\"team_id\": 1, \"team_name\": \"Lions\", \"group\": \"A\", \"net_rr\": \"0.512\", \"points\": 6},"
                + "{\"team_id\": 2, \"team_name\": \"Tigers\", \"group\": \"A\", \"net_rr\": \"0.210\", \"points\": 4},"
                + "{\"team_id\": 3, \"team_name\": \"Bears\", \"group\": \"A\", \"net_rr\": \"-0.140\", \"points\": 2},"
                + "{\"team_id\": 4, \"team_name\": \"Wolves\", \"group\": \"A\", \"net_rr\": \"-0.600\", \"points\": 0}]}");
        // Fixed answer to any generate-nrr post; its statement is the text the first test expects
        // in the dialog.
        backend.answer("POST", "tournament/generate-nrr", "{\"status\": true, \"data\": "
                + "{\"statement\": \"Lions must score 160 in 20 overs and win by 35 runs to finish 1st\", \"is_share\": 0}}");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Waits in wall-clock time rather than looper time, since the HTTP round trip runs on another
     * thread. Each pass drains the main looper, then sleeps 10 ms, so callbacks posted from the
     * network side run inside the window.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the calculator for tournament 7 and picks Lions as my team; the standings arrive. */
    private CalculateNRRActivityKt openForLions() throws Exception {
        // tournament_id 7 matches the standings path and the tournamentId the first test finds in
        // the posted body.
        TournamentModel tournament = new TournamentModel(new JSONObject("{\"tournament_id\": 7, \"name\": \"City Cup\"}"));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalculateNRRActivityKt.class);
        intent.putExtra("tournaments", tournament);
        // The teams extra is passed as a JSON string, not as a list of models.
        intent.putExtra("teams", "[{\"team_id\": 1, \"team_name\": \"Lions\"}, {\"team_id\": 2, \"team_name\": \"Tigers\"}]");
        CalculateNRRActivityKt activity = Robolectric.buildActivity(CalculateNRRActivityKt.class, intent).setup().get();
        AutoCompleteTextView teamName = activity.findViewById(R.id.etTeamName);
        // Calls the item-click listener directly with position 0 and null views, in place of a tap
        // on the first suggestion; the posted teamId of 1 below follows from this choice.
        teamName.getOnItemClickListener().onItemClick(null, null, 0, 0);
        runFor(1500);
        return activity;
    }

    @Test
    public void sendsTheTypedTargetAndOversAndShowsTheStatement() throws Exception {
        CalculateNRRActivityKt activity = openForLions();
        Spinner opponents = activity.findViewById(R.id.spinTeamNameB);
        // Five opponent entries once the standings have loaded.
        assertEquals(5, opponents.getCount());
        // Index 2 here is sent as nextMatchAgainst 2, while position index 0 below is sent as
        // position 1, and checking rbBatFirst is sent as type 1.
        opponents.setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinPosition)).setSelection(0);
        ((CompoundButton) activity.findViewById(R.id.rbBatFirst)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edtRuns)).setText("160");
        ((EditText) activity.findViewById(R.id.edtOvers)).setText("20");
        // Index into the backend's request log, so only requests made after the click are
        // examined.
        int before = backend.requests().size();

        activity.findViewById(R.id.btnGenerateNRR).performClick();
        runFor(1500);

        StandInBackend.Request sent = null;
        // Keeps the last generate-nrr request after the click; if there is none, sent stays null
        // and parsing its body fails.
        for (StandInBackend.Request r : backend.requests().subList(before, backend.requests().size())) {
            if (r.path.equals("tournament/generate-nrr")) sent = r;
        }
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals(7, body.get("tournamentId").getAsInt());
        assertEquals(1, body.get("teamId").getAsInt());
        assertEquals(1, body.get("position").getAsInt());
        assertEquals(2, body.get("nextMatchAgainst").getAsInt());
        assertEquals(1, body.get("type").getAsInt());
        assertEquals(160, body.get("target").getAsInt());
        assertEquals(20, body.get("over").getAsInt());

        // The statement from the answer appears in the latest dialog's tvMsg, read through the
        // app's own TextView class.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tvMsg);
        assertEquals("Lions must score 160 in 20 overs and win by 35 runs to finish 1st", message.getText().toString());
    }

    @Test
    public void myOwnTeamAsTheOpponentIsRefusedWithoutAsking() throws Exception {
        CalculateNRRActivityKt activity = openForLions();
        ((Spinner) activity.findViewById(R.id.spinTeamNameB)).setSelection(1);
        ((EditText) activity.findViewById(R.id.edtRuns)).setText("160");
        ((EditText) activity.findViewById(R.id.edtOvers)).setText("20");
        int before = backend.requests().size();

        activity.findViewById(R.id.btnGenerateNRR).performClick();
        // A shorter wait suffices because the test expects no generate-nrr path among the requests
        // made after the click.
        runFor(500);

        for (StandInBackend.Request r : backend.requests().subList(before, backend.requests().size())) {
            assertTrue(!r.path.equals("tournament/generate-nrr"));
        }
    }
}
