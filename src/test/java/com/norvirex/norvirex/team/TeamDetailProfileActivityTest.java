package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/**
 * H1: a team's profile from an arrange-match list: name and city shown, and the team followed.
 * H2: a challenge received from the team is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailProfileActivityTest {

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

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheTeamAndFollowsIt() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "team/get-team-profile-info/5", "{\"status\": true, \"data\": {\"team_id\": \"5\","
                + " \"team_name\": \"Kanpur Lions\", \"city_name\": \"Kanpur\", \"is_follow\": 0}}");
        backend.answer("PUT", "team/follow-unfollow-team/5/1", "{\"status\": true, \"data\": {\"team_id\": 5}}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "5");
        intent.putExtra("isArrangeMatch", true);
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);

        assertEquals("Kanpur Lions", activity.tvPlayerName.getText().toString());
        assertEquals("Kanpur", activity.tvDetail.getText().toString());
        assertEquals(activity.getString(R.string.follow), activity.tvFollow.getText().toString());

        activity.tvFollow.performClick();
        runUntil(() -> activity.getString(R.string.following).contentEquals(activity.tvFollow.getText()));
        assertEquals(activity.getString(R.string.following), activity.tvFollow.getText().toString());
        StandInBackend.Request sent = null;
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("team/follow-unfollow-team/5/1")) sent = r;
        }
        assertNotNull(sent);
    }

    @Test
    public void aReceivedChallengeIsAccepted() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "team/get-team-profile-info/6", "{\"status\": true, \"data\": {\"team_id\": \"6\","
                + " \"team_name\": \"Agra Tigers\", \"mapping_id\": 33, \"arrange_match_status\": \"ACCEPT\"}}");
        backend.answer("POST", "match/arrange/accept-challenge/33", "{\"status\": true, \"data\": {\"is_expired\": 0,"
                + " \"statement\": \"Call the captain\", \"player_name\": \"Ravi\", \"country_code\": \"+91\", \"mobile\": \"9800000006\"}}");
        Intent intent = new Intent(app, TeamDetailProfileActivity.class);
        intent.putExtra("teamId", "6");
        intent.putExtra("isArrangeMatch", true);
        TeamDetailProfileActivity activity = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        runUntil(() -> activity.tvPlayerName.getText().length() > 0);
        assertEquals(activity.getString(R.string.btn_accept_reject), activity.tvChallenge.getText().toString());

        activity.tvChallenge.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        runUntil(() -> activity.getString(R.string.call).contentEquals(activity.tvChallenge.getText()));
        assertEquals(activity.getString(R.string.call), activity.tvChallenge.getText().toString());
        boolean sent = false;
        for (StandInBackend.Request r : backend.requests()) {
            sent |= r.path.equals("match/arrange/accept-challenge/33");
        }
        assertEquals(true, sent);
    }
}
