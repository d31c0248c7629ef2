/*
 * Checks under Robolectric that a rejected OTP stops match creation. Both teams are fed into the
 * match form as activity results, the overs are set, and Next opens the team_otp dialog. A squad
 * player is picked and the code is sent to their mobile, then a wrong code is checked against a
 * backend that answers false. A helper reads back the request bodies the backend recorded, so the
 * test can check what was sent and that create-match never was.
 */
package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.next;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.open;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.tap;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.cau.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/**
 * "Next" on the match form asks the other side for its OTP before the match is created:
 * a player of its squad is chosen and the code is sent to their mobile; a code the server rejects
 * creates no match and the dialog stays for another try.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamVerifyViaOtpFragmentTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // Started once for the class; its url is set as ServiceFactory's base url so the form's
        // calls reach it.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before the stop, so later classes don't use this url.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Returns the last recorded request whose path matches exactly, since later matches overwrite
     * earlier ones, or null when none was sent; both the waitFor polling and the no-match
     * assertion rely on that null.
     */
    private static StandInBackend.Request sent(String path) {
        StandInBackend.Request found = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals(path)) found = r;
        }
        return found;
    }

    @Test
    public void aWrongCodeCreatesNoMatch() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        backend.answer("POST", "match/send-otp-to-team-admin-and-captain-at-match-create",
                "{\"status\": true, \"data\": {\"message\": \"48213 sent to the captain\"}}");
        // The verify call is answered with status false whatever code arrives, so the flow has to
        // treat the code as wrong.
        backend.answer("POST", "match/verify-team-otp-at-match-create", "{\"status\": false, \"error\": {\"code\": 17004, \"message\": \"Wrong OTP\"}}");
        // create-match does have an answer, match 502, so if the flow went past a failed verify, a
        // match would be set and the asserts would catch it.
        backend.answer("POST", "match/create-match", "{\"status\": true, \"data\": {\"match_id\": 502}}");

        // The form as the home opens it; each team comes back from its picker with its squad.
        StartMatchActivityNew start = open(StartMatchActivityNew.class,
                new Intent(ApplicationProvider.getApplicationContext(), StartMatchActivityNew.class));
        // Only the captain has a country code and mobile, and the OTP request below must carry
        // 9123456780.
        Player captain = new Player(21, "Hill Captain");
        captain.setCountryCode("+91");
        captain.setMobile("9123456780");
        ArrayList<Player> hillSquad = new ArrayList<>();
        hillSquad.add(captain);
        hillSquad.add(new Player(22, "Hill Bowler"));
        start.findViewById(com.norvirex.norvirex.R.id.cvTeamA).performClick();
        // Team A comes back with an empty squad, so only team B's two-player squad fills the
        // dialog's player list; the extra names must match the ones the form reads.
        shadowOf(start).receiveResult(next(start), Activity.RESULT_OK, new Intent().putExtra("Selected Team", new Team(10, "River XI"))
                .putParcelableArrayListExtra("playing_squad", new ArrayList<Player>()));
        // Idling runs the form's result handling before team B's card is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(com.norvirex.norvirex.R.id.cvTeamB).performClick();
        shadowOf(start).receiveResult(next(start), Activity.RESULT_OK, new Intent().putExtra("Selected Team", new Team(20, "Hill XI"))
                .putParcelableArrayListExtra("playing_squad", hillSquad));
        shadowOf(Looper.getMainLooper()).idle();
        start.etOvers.setText("12");
        // btnNext comes from the imported com.norvirex.cau.R, while the team cards use the app's
        // own R.
        start.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ((TeamVerifyViaOtpFragment) start.getSupportFragmentManager().findFragmentByTag("team_otp")).getDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclePlayers);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the captain, the only squad player with a mobile.
        tap(list, 0, 0);
        dialog.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> list.getVisibility() == View.GONE); // the code was sent: the dialog asks for it
        // The send-otp body must name the captain's mobile and team B's id, 20.
        JsonObject otpTo = JsonParser.parseString(sent("match/send-otp-to-team-admin-and-captain-at-match-create").body).getAsJsonObject();
        assertEquals("9123456780", otpTo.get("mobile").getAsString());
        assertEquals(20, otpTo.get("team_b_id").getAsInt());

        ((EditText) dialog.findViewById(R.id.pin_hidden_edittext)).setText("4822");
        dialog.findViewById(R.id.btnVerify).performClick();
        waitFor(() -> sent("match/verify-team-otp-at-match-create") != null);
        // Gives the rejected answer 500 ms of main-looper time to be handled, then checks that no
        // create-match request, no match and no closed dialog followed it.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals("4822", JsonParser.parseString(sent("match/verify-team-otp-at-match-create").body).getAsJsonObject().get("otp").getAsString());
        assertNull(sent("match/create-match"));
        assertTrue(dialog.isShowing());
        assertNull(start.match);
    }
}
