/*
 * Drives a live match screen under Robolectric until it has scoreboard data and an MQTT
 * connection, then taps its pin-score link. It checks that the FloatingViewService this starts
 * shows the batting side, and that the service updates when a score is published on the match's
 * pinscore topic. A StandInBackend answers HTTP calls and a LocalBroker takes MQTT. Both addresses
 * go in through system properties set before any activity starts; after the class they are cleared
 * and both servers are shut down. runUntil polls the main looper against a condition with a
 * deadline, and is also called with a false condition purely to wait a fixed time.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.LocalBroker;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** The match screen's pin link starts the floating bubble with the batting side's score; it follows pinscore-77. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    private static StandInBackend backend;
    private static LocalBroker broker;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new StandInBackend(null).start();
        broker = LocalBroker.start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        System.setProperty("norvirex.mqtt.uri", broker.uri());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        System.clearProperty("norvirex.mqtt.uri");
        backend.stop();
        broker.close();
    }

    /**
     * Idles the main looper, then sleeps 10 ms, until done returns true or ms real milliseconds
     * pass. It does not fail on timeout, so the assertions after it report the outcome.
     */
    private static void runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a scorecard in which only team_a has an innings, so runs appears both as its side
     * summary and as its innings score, while team_b is yet to bat.
     */
    private static String score(String runs) {
        return "{\"match_id\": 77, \"type\": 1, \"current_inning\": 1, \"match_summary\": {\"summary\": \"Lions chose to bat\"},"
                + " \"team_a\": {\"name\": \"Lions\", \"logo\": \"\", \"summary\": \"" + runs + "\", \"innings\": [{\"team_id\": 1, \"inning\": 1,"
                + " \"summary\": {\"score\": \"" + runs + "\", \"over\": \"(6.0 Ov)\", \"rr\": \"7.0\"}}]},"
                + " \"team_b\": {\"name\": \"Tigers\", \"logo\": \"\", \"summary\": \"Yet to bat\", \"innings\": []}}";
    }

    /** The live mini score: the sides' innings, no side summary. */
    private static final String MINI_SCORE = "{\"status\": \"live\", \"current_inning\": 1, \"match_inning\": 1, \"overs\": 20,"
            + " \"match_notes\": [], \"commentary_with_over_summary\": [], \"match_summary\": {\"summary\": \"Lions chose to bat\"},"
            + " \"team_a\": {\"id\": 1, \"name\": \"Lions\", \"logo\": \"\", \"innings\": [{\"team_id\": 1, \"inning\": 1,"
            + " \"summary\": {\"score\": \"42/1\", \"over\": \"(6.0 Ov)\", \"rr\": \"7.0\"}}]},"
            + " \"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"logo\": \"\", \"innings\": []}}";

    @Test
    public void thePinLinkStartsTheBubbleThatFollowsItsTopic() throws Exception {
        backend.answer("GET", "scorecard/get-mini-score/77", "{\"status\": true, \"data\": " + MINI_SCORE + "}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        // Binds the MQTT service to the application before the activity starts, so
        // app.isMqttConnected can turn true while runUntil waits.
        LocalBroker.bindMqttService(app);
        ShadowSettings.setCanDrawOverlays(true); // the user has let the app draw over others
        ActivityController<ScoreBoardActivity> match = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(app, ScoreBoardActivity.class).putExtra("match_id", 77).putExtra("isLiveMatch", true)).setup();
        // The wait ends once the mini score has been parsed into scoreboardData and the app
        // reports an MQTT connection, or after 10 s.
        runUntil(() -> match.get().scoreboardData != null && app.isMqttConnected(), 10000);
        runUntil(() -> false, 1000); // the connect result arrives, the match's subscriptions go out
        SummaryFragment summary = null;
        // The last SummaryFragment in the manager's list is used. If none is attached, summary
        // stays null and the click below throws.
        for (Fragment f : match.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SummaryFragment) summary = (SummaryFragment) f;
        }
        summary.requireView().findViewById(R.id.tvPinScore).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the service start, so the recorded Intent is handed to a
        // controller by hand. startCommand passes flags 0 and start id 1.
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1);
        FloatingViewService bubble = controller.get();
        // MINI_SCORE has Lions batting in inning 1 at 42/1, which gives these two texts.
        assertEquals("Lions", bubble.teamNameText.getText().toString());
        assertEquals("42/1", bubble.teamScoreText.getText().toString());
        runUntil(() -> false, 1000); // the pinscore subscription goes out

        // A separate client publishes at QoS 0 without retain, so the bubble must already be
        // subscribed when the message arrives. The one-second wait above gives its subscription
        // time to go out.
        MqttClient scorer = new MqttClient(broker.uri(), "scorer-77", new MemoryPersistence());
        scorer.connect();
        scorer.publish("pinscore-77", ("{\"data\": " + score("48/1") + "}").getBytes(StandardCharsets.UTF_8), 0, false);
        scorer.disconnect();

        // Waits up to 10 s for the published 48/1 to reach the bubble's score text.
        runUntil(() -> "48/1".equals(bubble.teamScoreText.getText().toString()), 10000);
        assertEquals("48/1", bubble.teamScoreText.getText().toString());
        // The service is destroyed, then the activity is taken through pause, stop and destroy, so
        // both are released before stop() closes the broker.
        controller.destroy();
        match.pause().stop().destroy();
    }
}
