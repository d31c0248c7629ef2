package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** The match screen's menu starts the score notification for its match; it follows matchnotification-77. */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreNotificationServiceTest {

    /**
     * Shared by both tests; each test registers its own canned responses on it with answer.
     */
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
     * Checks done before each round and pumps the main looper every 10 ms until done is true or ms
     * pass; on timeout it returns quietly, so callers assert afterward. With () -> false it
     * becomes a fixed wait that still runs main-thread work.
     */
    private static void runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a minimal score message for match 77 in which only team A's summary varies;
     * score("48/1") yields team A "48/1" and team B "Yet to bat".
     */
    private static String score(String teamA) {
        return "{\"match_id\": 77, \"type\": 1, \"current_inning\": 1, \"team_a\": {\"name\": \"Lions\", \"summary\": \"" + teamA + "\","
                + " \"innings\": []}, \"team_b\": {\"name\": \"Tigers\", \"summary\": \"Yet to bat\", \"innings\": []}}";
    }

    /**
     * Inflates notification 77's contentView into a throwaway FrameLayout and reads one TextView
     * by view id; if nothing is posted under 77, n is null and the call throws.
     */
    private static String shown(int id) {
        Context app = ApplicationProvider.getApplicationContext();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
        View view = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theNotificationShowsTheScoreAndFollowsItsTopic() throws Exception {
        // the live mini score: the sides' innings, no side summary
        backend.answer("GET", "scorecard/get-mini-score/77", "{\"status\": true, \"data\": {\"status\": \"live\", \"current_inning\": 2,"
                + " \"match_inning\": 1, \"overs\": 20, \"match_notes\": [], \"commentary_with_over_summary\": [], \"match_summary\": {\"summary\": \"Tigers need 101 runs\"},"
                + " \"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": [{\"team_id\": 1, \"inning\": 1, \"overs_played\": \"20.0\","
                + " \"summary\": {\"score\": \"142/6\", \"over\": \"(20.0 Ov)\", \"rr\": \"7.1\"}}]},"
                + " \"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": [{\"team_id\": 2, \"inning\": 2, \"overs_played\": \"6.0\","
                + " \"summary\": {\"score\": \"42/1\", \"over\": \"(6.0 Ov)\", \"rr\": \"7.0\"}}]}}}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        LocalBroker.bindMqttService(app);
        ActivityController<ScoreBoardActivity> match = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(app, ScoreBoardActivity.class).putExtra("match_id", 77).putExtra("isLiveMatch", true)).setup();
        // Waits up to 10 s for the mini-score answer to fill scoreboardData and for the app to
        // report MQTT connected.
        runUntil(() -> match.get().scoreboardData != null && app.isMqttConnected(), 10000);
        runUntil(() -> false, 1000); // the connect result arrives, the match's subscriptions go out
        shadowOf(match.get()).clickMenuItem(R.id.action_score_notification);

        // Robolectric records a started service without running it, so the test takes the recorded
        // intent and builds the service from it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MatchScoreNotificationService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers onStartCommand with no flags and start id 1.
        ServiceController<MatchScoreNotificationService> service = Robolectric.buildService(MatchScoreNotificationService.class, started)
                .create().startCommand(0, 1);
        assertEquals("Lions", shown(R.id.tvTeamAName));
        assertEquals("142/6", shown(R.id.tvTeamAScore));
        // The expected text pairs team B's score "42/1" with the overs number from "(6.0 Ov)",
        // while team A's finished innings shows its score alone.
        assertEquals("42/1 (6.0)", shown(R.id.tvTeamBScore));
        // The broker delivers this QoS 0, non-retained message only to subscribers present at
        // publish time, so the notification's subscription must be in place first.
        runUntil(() -> false, 1000); // the notification's subscription goes out

        // A separate client with its own id plays the scorer; MemoryPersistence keeps it off disk.
        MqttClient scorer = new MqttClient(broker.uri(), "scorer-77", new MemoryPersistence());
        scorer.connect();
        scorer.publish("matchnotification-77", ("{\"data\": " + score("48/1") + "}").getBytes(StandardCharsets.UTF_8), 0, false);
        scorer.disconnect();

        // Polls until the redraw lands; the assert below then reports the actual text if 10 s ran
        // out.
        runUntil(() -> "48/1".equals(shown(R.id.tvTeamAScore)), 10000);
        assertEquals("48/1", shown(R.id.tvTeamAScore));
        service.destroy();
        match.pause().stop().destroy();
    }

    @Test
    public void aLiveScoreBeforeTheFirstBallHasNoBowlerYet() {
        // Only created, never started; buildRemoteViews is expected to post notification 77
        // itself, since shown reads it next.
        ServiceController<MatchScoreNotificationService> service = Robolectric.buildService(MatchScoreNotificationService.class).create();

        // An empty bowlers object is the case under test; the test passes as long as building does
        // not throw and the team name shows.
        service.get().buildRemoteViews("{\"match_id\": 77, \"type\": 1, \"current_inning\": 1, \"bowlers\": {},"
                + " \"team_a\": {\"name\": \"Lions\", \"summary\": \"0/0\", \"innings\": []},"
                + " \"team_b\": {\"name\": \"Tigers\", \"summary\": \"Yet to bat\", \"innings\": []}}");

        assertEquals("Lions", shown(R.id.tvTeamAName));
        service.destroy();
    }
}
