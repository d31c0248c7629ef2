/*
 * Opens another player's profile on a 360×640 dp screen and checks the header text, that the
 * layout gives each part room, and that Follow sends a follow request. A second test opens one's
 * own profile and checks that the same button starts ViewScanTagActivityKt and sends no follow
 * request. The profile and follow replies come from a StandInBackend that the class points
 * ServiceFactory at. runUntil pumps the main looper until a condition holds or about 3 seconds
 * pass.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.user.ViewScanTagActivityKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** Another player's profile shows their name, skills and views, and the player is followed, at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerProfileActivityTest {

    /**
     * One server for the class, so requests() also lists requests captured by earlier tests.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built so that ServiceFactory's clients use the backend's url.
        // It is cleared in stop.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * At most 300 rounds of 10 ms of looper time plus 10 ms of real time, about 3 seconds. It
     * returns early once done is true. It never fails by itself, so the assertions that follow
     * report a timeout.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void showsThePlayerAndFollowsThem() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The signed-in user is 7 while the profile is 11, so the screen shows someone else's
        // profile with Follow available.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // Registered before setup because building the activity sends the GET for player 11 at
        // once.
        backend.answer("GET", "player/get-player-profile-info/11", "{\"status\": true, \"data\": {\"player_id\": 11,"
                + " \"name\": \"Ravi Kumar\", \"playing_role\": \"Batsman\", \"batting_hand\": \"Right hand\","
                + " \"bowling_style\": \"Off spin\", \"total_views\": 25, \"is_follow\": 0, \"city_name\": \"Kanpur\"}}");
        backend.answer("POST", "player/follow-player", "{\"status\": true, \"data\": {\"player_id\": 11}}");
        Intent intent = new Intent(app, PlayerProfileActivity.class);
        intent.putExtra("playerId", 11);
        PlayerProfileActivity activity = Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
        // The name is empty until the profile reply has been handled on the main thread.
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);

        assertEquals("Ravi Kumar", activity.tvPlayerName.getText().toString());
        // The skills line joins playing_role, batting_hand and bowling_style with ", ".
        assertEquals("Batsman, Right hand, Off spin", activity.tvSkills.getText().toString());
        // total_views 25 is passed as the string "25" into the views format string.
        assertEquals(activity.getString(R.string.views, "25"), activity.tvViewer.getText().toString());
        // is_follow 0 leaves the button reading Follow.
        assertEquals(activity.getString(R.string.follow), activity.tvFollow.getText().toString());

        // The header, the tabs and the page under them share the screen; Follow has room.
        assertTrue(activity.tvPlayerName.getHeight() > 0 && activity.tabLayoutScoreCard.getHeight() > 0 && activity.viewPager.getHeight() > 0);
        assertTrue(activity.tvFollow.getWidth() > 0 && activity.tvFollow.getHeight() > 0);
        activity.tvFollow.performClick();
        // Waits until the follow reply turns the label into Following.
        runUntil(() -> activity.getString(R.string.following).contentEquals(activity.tvFollow.getText()));
        assertEquals(activity.getString(R.string.following), activity.tvFollow.getText().toString());
        // Scans every captured request, because the follow POST need not be the last one. One
        // match with "11" in the body is enough.
        boolean sent = false;
        for (StandInBackend.Request r : backend.requests()) {
            sent |= r.path.equals("player/follow-player") && r.body.contains("11");
        }
        assertTrue(sent);
    }

    @Test
    public void theQrButtonOnOnesOwnProfileSendsNoFollow() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The user id 12 equals the profile's player id, and myProfile is set true, so the screen
        // is one's own profile.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 12, \"name\": \"Asha\", \"access_token\": \"tok-12\"}").getAsJsonObject());
        backend.answer("GET", "player/get-player-profile-info/12", "{\"status\": true, \"data\": {\"player_id\": 12,"
                + " \"name\": \"Asha\", \"is_follow\": 0}}");
        backend.answer("POST", "player/follow-player", "{\"status\": true, \"data\": {\"player_id\": 12}}");
        Intent intent = new Intent(app, PlayerProfileActivity.class);
        intent.putExtra("playerId", 12);
        intent.putExtra("myProfile", true);
        PlayerProfileActivity activity = Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);

        activity.tvFollow.performClick();
        // A condition that is never true runs the full ~3 seconds, leaving any request the click
        // might send time to be captured.
        runUntil(() -> false);
        // On one's own profile the button starts ViewScanTagActivityKt instead of following.
        assertEquals(ViewScanTagActivityKt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (StandInBackend.Request r : backend.requests()) {
            // endsWith matches the follow path whatever prefix it has. The body check ties a match
            // to player 12, so the follow for 11 from the other test does not count.
            assertFalse(r.path, r.path.endsWith("follow-player") && r.body.contains("12"));
        }
    }
}
