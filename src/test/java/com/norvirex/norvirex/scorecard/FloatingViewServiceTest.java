package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.norvirex.norvirex.LocalBroker;
import com.norvirex.norvirex.NorviRex;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** D10: the floating score bubble shows the batting side's score, then follows pinscore-77. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    private static LocalBroker broker;

    @BeforeClass
    public static void standIns() throws Exception {
        broker = LocalBroker.start();
        System.setProperty("norvirex.mqtt.uri", broker.uri());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("norvirex.mqtt.uri");
        broker.close();
    }

    private static void runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    private static String score(String runs) {
        return "{\"match_id\": 77, \"type\": 1, \"current_inning\": 1, \"match_summary\": {\"summary\": \"Lions chose to bat\"},"
                + " \"team_a\": {\"name\": \"Lions\", \"logo\": \"\", \"summary\": \"" + runs + "\", \"innings\": [{\"team_id\": 1, \"inning\": 1,"
                + " \"summary\": {\"score\": \"" + runs + "\", \"over\": \"(6.0 Ov)\", \"rr\": \"7.0\"}}]},"
                + " \"team_b\": {\"name\": \"Tigers\", \"logo\": \"\", \"summary\": \"Yet to bat\", \"innings\": []}}";
    }

    @Test
    public void theBubbleShowsTheScoreAndFollowsItsTopic() throws Exception {
        NorviRex app = ApplicationProvider.getApplicationContext();
        LocalBroker.bindMqttService(app);
        Bundle bundle = new Bundle();
        bundle.putString("json_data", score("42/1"));
        ServiceController<FloatingViewService> controller = Robolectric.buildService(FloatingViewService.class,
                new Intent(app, FloatingViewService.class).putExtra("bundle", bundle)).create().startCommand(0, 1);
        FloatingViewService bubble = controller.get();

        assertEquals("Lions", bubble.teamNameText.getText().toString());
        assertEquals("42/1", bubble.teamScoreText.getText().toString());
        runUntil(app::isMqttConnected, 10000);
        runUntil(() -> false, 1000); // the connect result arrives, the subscriptions go out

        MqttClient scorer = new MqttClient(broker.uri(), "scorer-77", new MemoryPersistence());
        scorer.connect();
        scorer.publish("pinscore-77", ("{\"data\": " + score("48/1") + "}").getBytes(StandardCharsets.UTF_8), 0, false);
        scorer.disconnect();

        runUntil(() -> "48/1".equals(bubble.teamScoreText.getText().toString()), 10000);
        assertEquals("48/1", bubble.teamScoreText.getText().toString());
        controller.destroy();
    }
}
