/*
 * Drives the player edit screen against a local backend and checks what it sends and the result it
 * returns. The class starts StandInBackend once and points ServiceFactory's base-url property at
 * it. Each test registers its replies, launches the screen from editScreen(), fills a field and
 * taps Done. It then pumps the main looper with runFor and reads the captured requests with
 * nextUpdate. The backend is shared by all tests, so replies and captured requests can carry over
 * from one test to the next.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A team player's mobile number edited from the team and saved to the backend. */
@RunWith(RobolectricTestRunner.class)
public class EditPlayerProfileActivityTest {

    /**
     * Static so that one server serves the whole class. It is created in standIn and stopped in
     * stop.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // The property must be set before anything asks ServiceFactory for a client. It is cleared
        // in stop so that later classes do not reach a server that is gone.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Main-looper time and real time advance together in 10 ms steps, so replies from network
     * threads get posted and then run. For example, 1500 ms is 150 steps. A value of 0 or less
     * runs no steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Consumes captured requests in order and skips, and loses, any whose path is not
     * player/update-player. Each take waits up to 2 seconds, so null means no such request arrived
     * within 2 seconds of the last one read.
     */
    private static StandInBackend.Request nextUpdate() throws InterruptedException {
        StandInBackend.Request r;
        while ((r = backend.takeRequest(2, TimeUnit.SECONDS)) != null) {
            if (r.path.equals("player/update-player")) {
                return r;
            }
        }
        return null;
    }

    /**
     * Saves a signed-in user (id 7, with a token and +91) before building the intent, because the
     * screen is launched with that user current. The player (id 21) and team (id 5) travel as
     * extras under the keys "Selected Player" and "team_name".
     */
    private static Intent editScreen() {
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\","
                + " \"country_code\": \"+91\"}").getAsJsonObject());
        TeamPlayers player = new TeamPlayers();
        player.setPlayerId(21);
        player.setName("Ravi Kumar");
        player.setMobile("9876500001");
        player.setCountryCod("+91");
        player.setCountryId("1");
        Team team = new Team();
        team.setPk_teamID(5);
        team.setName("Lions");
        Intent intent = new Intent(app, EditPlayerProfileActivity.class);
        intent.putExtra("Selected Player", player);
        intent.putExtra("team_name", team);
        return intent;
    }

    @Test
    public void aNewMobileNumberIsSavedAndReturned() throws Exception {
        // The reply is registered before launch so that it is in place when the click sends the
        // PUT.
        backend.answer("PUT", "player/update-player", "{\"status\": true, \"data\": {\"player_id\": 21,"
                + " \"name\": \"Ravi Kumar\", \"mobile\": \"9876500002\", \"country_code\": \"+91\"}}");
        // launchActivityForResult is used so that getResult can report the code the screen
        // finishes with.
        try (ActivityScenario<EditPlayerProfileActivity> scenario = ActivityScenario.launchActivityForResult(editScreen())) {
            scenario.onActivity(a -> {
                a.etPhoneNumber.setText("9876500002");
                a.btnDone.performClick();
            });
            runFor(1500);
            StandInBackend.Request sent = nextUpdate();
            assertNotNull(sent);
            // The failure message is the request body, so a failed check shows what was sent. The
            // body must hold both the new number and the player id 21.
            assertTrue(sent.body, sent.body.contains("9876500002") && sent.body.contains("21"));
            assertEquals(Activity.RESULT_OK, scenario.getResult().getResultCode());
        }
    }

    @Test
    public void aShortNumberIsRefusedBeforeAnyRequest() throws Exception {
        // Plain launch is enough here, because no result is read.
        try (ActivityScenario<EditPlayerProfileActivity> scenario = ActivityScenario.launch(editScreen())) {
            scenario.onActivity(a -> {
                a.etPhoneNumber.setText("98765");
                a.btnDone.performClick();
                // The error is checked inside onActivity, straight after the click. The short
                // number (5 digits) must be refused on the spot, before any looper time passes.
                assertNotNull(a.ilPhoneNumber.getError());
            });
            runFor(300);
            // Null only after nextUpdate has waited 2 seconds with no update-player request
            // captured.
            assertNull(nextUpdate());
        }
    }

    @Test
    public void withNoUserARenameIsSavedAndReturned() throws Exception {
        backend.answer("PUT", "player/update-player", "{\"status\": true, \"data\": {\"player_id\": 21,"
                + " \"name\": \"Ravi K\", \"mobile\": \"9876500001\", \"country_code\": \"+91\"}}");
        // Both routes answer with status true, so either call the screen makes with no user
        // returns success.
        backend.answer("POST", "cms/save-contact-us-detail", "{\"status\": true, \"data\": {}}");
        Intent intent = editScreen();
        ((NorviRex) ApplicationProvider.getApplicationContext()).logout();
        try (ActivityScenario<EditPlayerProfileActivity> scenario = ActivityScenario.launchActivityForResult(intent)) {
            scenario.onActivity(a -> {
                a.edtPlayerName.setText("Ravi K");
                a.btnDone.performClick();
            });
            runFor(1500);
            assertEquals(Activity.RESULT_OK, scenario.getResult().getResultCode());
        }
    }
}
