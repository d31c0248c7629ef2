package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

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
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** D10: the score notification shows the match it is started for, then follows matchnotification-77. */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreNotificationServiceTest {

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

    private static String score(String teamA) {
        return "{\"match_id\": 77, \"type\": 1, \"current_inning\": 1, \"team_a\": {\"name\": \"Lions\", \"summary\": \"" + teamA + "\","
                + " \"innings\": []}, \"team_b\": {\"name\": \"Tigers\", \"summary\": \"Yet to bat\", \"innings\": []}}";
    }

    private static String shown(int id) {
        Context app = ApplicationProvider.getApplicationContext();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
        View view = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theNotificationShowsTheScoreAndFollowsItsTopic() throws Exception {
        NorviRex app = ApplicationProvider.getApplicationContext();
        LocalBroker.bindMqttService(app);
        Bundle bundle = new Bundle();
        bundle.putString("json_data", score("42/1"));
        ServiceController<MatchScoreNotificationService> service = Robolectric.buildService(MatchScoreNotificationService.class,
                new Intent(app, MatchScoreNotificationService.class).putExtra("bundle", bundle)).create().startCommand(0, 1);

        assertEquals("Lions", shown(R.id.tvTeamAName));
        assertEquals("42/1", shown(R.id.tvTeamAScore));
        runUntil(app::isMqttConnected, 10000);
        runUntil(() -> false, 1000); // the connect result arrives, the subscriptions go out

        MqttClient scorer = new MqttClient(broker.uri(), "scorer-77", new MemoryPersistence());
        scorer.connect();
        scorer.publish("matchnotification-77", ("{\"data\": " + score("48/1") + "}").getBytes(StandardCharsets.UTF_8), 0, false);
        scorer.disconnect();

        runUntil(() -> "48/1".equals(shown(R.id.tvTeamAScore)), 10000);
        assertEquals("48/1", shown(R.id.tvTeamAScore));
        service.destroy();
    }
}
