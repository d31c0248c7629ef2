/*
 * Opens the match screen for live match 78 under Robolectric, finds its SummaryFragment, and
 * checks the loaded summary line and a bowler's row layout. It then checks that a push published
 * on the MQTT broker replaces the line. A local HTTP backend and a local MQTT broker are started
 * once for the class, reached through system properties that are cleared when the class ends.
 * runUntil advances the main looper's clock while real sleeps let the HTTP and Paho threads post.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.LocalBroker;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** A live match's summary shows the loaded score, then follows a push on miniscorecard-78. */
@RunWith(RobolectricTestRunner.class)
public class LiveSummaryTest {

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
     * Up to 300 rounds of 100 ms looper time and 10 ms real sleep, about 3 s of real time; on
     * timeout it returns and the next assertion fails with the actual text.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The summary is pasted in unescaped, so no quotes or backslashes; the one bowler under "sb"
     * supplies the row checked below.
     */
    private static String score(String summary) {
        return "{\"status\": \"live\", \"current_inning\": 2, \"match_inning\": 1, \"overs\": 20, \"match_event\": \"\", \"commentary_with_over_summary\": [], \"match_notes\": [],"
                + " \"match_summary\": {\"summary\": \"" + summary + "\"},"
                + " \"bowlers\": {\"sb\": {\"name\": \"Ravi Kale\", \"overs\": \"3\", \"maidens\": \"0\", \"runs\": \"20\", \"wickets\": \"1\", \"economy_rate\": \"6.67\"}},"
                + " \"team_a\": {\"id\": 1, \"name\": \"Lions\", \"innings\": []}, \"team_b\": {\"id\": 2, \"name\": \"Tigers\", \"innings\": []}}";
    }

    @Test
    public void aPushReplacesTheLoadedSummary() throws Exception {
        backend.answer("GET", "scorecard/get-mini-score/78", "{\"status\": true, \"data\": " + score("Lions need 20 runs") + "}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        // Bound before the screen starts so the MQTT service connects to the local broker.
        LocalBroker.bindMqttService(app);
        Intent intent = new Intent(app, ScoreBoardActivity.class).putExtra("match_id", 78).putExtra("isLiveMatch", true);
        ActivityController<ScoreBoardActivity> controller = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup();
        SummaryFragment summary = null;
        // The last SummaryFragment found is kept; if none is attached, shown is null and the first
        // wait throws.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SummaryFragment) summary = (SummaryFragment) f;
        }
        final SummaryFragment shown = summary;
        runUntil(() -> shown.txtWinBy.getText().toString().equals("Lions need 20 runs"));
        assertEquals("Lions need 20 runs", shown.txtWinBy.getText().toString());
        // The bowler's row reads across: wickets on the name's line, to its right.
        Phone.fits(controller.get().getWindow().getDecorView());
        // The first child of lnr_teamB is the bowler's row.
        View bowler = ((ViewGroup) shown.requireView().findViewById(R.id.lnr_teamB)).getChildAt(0);
        int[] name = new int[2], wickets = new int[2];
        bowler.findViewById(R.id.txtName).getLocationOnScreen(name);
        bowler.findViewById(R.id.txt_wkt).getLocationOnScreen(wickets);
        // The same top y, with a smaller x for the name than for the wickets, means one line with
        // the wickets to the right.
        assertTrue(bowler.isShown() && name[1] == wickets[1] && name[0] < wickets[0]);

        runUntil(app::isMqttConnected);
        // Ten rounds of 100 ms looper time plus 100 ms real sleep, about 1 s, before publishing: a
        // QoS 0, non-retained push sent before the subscription exists is lost.
        for (int i = 0; i < 10; i++) { // the connect's answer comes back, then the subscriptions go out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // A distinct client id, since an MQTT broker drops an older connection that reuses one.
        MqttClient scorer = new MqttClient(broker.uri(), "scorer-78", new MemoryPersistence());
        scorer.connect();
        scorer.publish("miniscorecard-78", ("{\"data\": " + score("Lions need 14 runs") + "}").getBytes(StandardCharsets.UTF_8), 0, false);
        scorer.disconnect();

        runUntil(() -> shown.txtWinBy.getText().toString().equals("Lions need 14 runs"));
        assertEquals("Lions need 14 runs", shown.txtWinBy.getText().toString());
        controller.pause().stop().destroy();
    }
}
