/*
 * Runs the full-screen live score screen under Robolectric against a local HTTP backend and a
 * local MQTT broker, both started once and shared by every test in the class. The static setup
 * points the app at them through system properties before any activity is built, and the teardown
 * clears those properties. Each test registers the mini-score answer for its own match id and
 * builds the screen. It then pumps the main looper with runUntil while the HTTP and Paho threads
 * deliver in real time. Pushes arrive either through the broker or as a local broadcast sent
 * straight to the screen.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** The match screen's full-screen view loads the mini score, then follows the match's miniscorecard pushes; at a phone's size the score has room and the close icon takes a user's tap. */
@RunWith(RobolectricTestRunner.class)
public class LeanBackActivityTest {

    /**
     * Each test uses its own match id (77, 12, 13), so the mini-score paths they register on this
     * shared backend never overlap.
     */
    private static StandInBackend backend;
    private static LocalBroker broker;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new StandInBackend(null).start();
        broker = LocalBroker.start();
        // Set here, before any test builds an activity, so the app's first request already goes to
        // the local servers.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        System.setProperty("norvirex.mqtt.uri", broker.uri());
    }

    @AfterClass
    public static void stop() {
        // Cleared so test classes run later in the same JVM do not inherit addresses of servers
        // that are about to stop.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        System.clearProperty("norvirex.mqtt.uri");
        backend.stop();
        broker.close();
    }

    /**
     * Up to 500 rounds: each advances the main looper's clock 100 ms and sleeps 10 ms of real time
     * so the backend's and Paho's threads can post. At worst about 5 s of real sleep; on timeout
     * it returns quietly, and the assertion after it fails with the actual value.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The summary is pasted into the JSON unescaped, so it must hold no quote or backslash; team_a
     * and team_b carry the two names behind the expected title "Lions vs Tigers".
     */
    private static String score(String summary) {
        return "{\"status\": \"live\", \"current_inning\": 2, \"match_event\": \"\", \"city_name\": \"Pune\", \"ground_name\": \"Oval\", \"match_notes\": [],"
                + " \"match_summary\": {\"summary\": \"" + summary + "\"},"
                + " \"team_a\": {\"name\": \"Lions\", \"innings\": []}, \"team_b\": {\"name\": \"Tigers\", \"innings\": []}}";
    }

    /**
     * Phone-sized qualifiers so the fit and tap checks see a real layout; the full-screen view is
     * opened from the match screen so it gets exactly the intent that screen builds.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPushOnTheMatchTopicReplacesTheLoadedScore() throws Exception {
        backend.answer("GET", "scorecard/get-mini-score/77", "{\"status\": true, \"data\": " + score("Lions need 20 runs") + "}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        // Bound before the match screen starts so the MQTT connection can be made to the local
        // broker.
        LocalBroker.bindMqttService(app);
        ActivityController<ScoreBoardActivity> match = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(app, ScoreBoardActivity.class).putExtra("match_id", 77).putExtra("isLiveMatch", true)).setup();
        // Waits until match 77's score has loaded and set the match screen's title before the
        // full-screen item is tapped.
        runUntil(() -> "Lions vs Tigers".equals(match.get().matchTitle));
        shadowOf(match.get()).clickMenuItem(R.id.action_full_screen);
        // The intent the menu item started is reused as is to build the full-screen activity.
        Intent intent = shadowOf(match.get()).getNextStartedActivity();
        match.pause().stop(); // the full-screen view covers the match screen
        ActivityController<LeanBackActivity> controller = Robolectric.buildActivity(LeanBackActivity.class, intent).setup();
        LeanBackActivity activity = controller.get();

        runUntil(() -> "Lions need 20 runs".equals(activity.txtNeedRun.getText().toString()));
        assertEquals("Lions need 20 runs", activity.txtNeedRun.getText().toString());
        assertEquals("Lions vs Tigers", activity.txt_title.getText().toString());

        // Connected is not yet subscribed: the subscriptions follow on the main looper, so the
        // looper is also advanced a virtual second and then pumped for a real second.
        runUntil(app::isMqttConnected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the connect result reaches the main looper from Paho's thread, then the subscriptions go out
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
        // A distinct client id, since an MQTT broker drops an older connection that reuses one.
        MqttClient scorer = new MqttClient(broker.uri(), "scorer-77", new MemoryPersistence());
        scorer.connect();
        // QoS 0 and not retained: a push reaching the broker before the screen's subscription is
        // simply dropped, which is why the waits above come first.
        scorer.publish("miniscorecard-77", ("{\"data\": " + score("Lions need 14 runs") + "}").getBytes(StandardCharsets.UTF_8), 0, false);
        scorer.disconnect();

        runUntil(() -> "Lions need 14 runs".equals(activity.txtNeedRun.getText().toString()));
        assertEquals("Lions need 14 runs", activity.txtNeedRun.getText().toString());
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        // Each view must have a height and end inside the decor view's height at 360x640 dp; at[1]
        // is its top in window coordinates.
        for (View shown : new View[]{activity.txt_title, activity.txtGround, activity.txtNeedRun, activity.img_close}) {
            shown.getLocationInWindow(at);
            assertTrue(shown.getHeight() > 0 && at[1] + shown.getHeight() <= window.getHeight());
        }
        activity.img_close.getLocationInWindow(at);
        // Centre of the close icon; down and up go through the decor view so the tap passes real
        // hit-testing, which performClick would skip.
        float x = at[0] + activity.img_close.getWidth() / 2f, y = at[1] + activity.img_close.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click the up event posts; the close icon must then finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * Topic miniscorecard-123 begins with miniscorecard-12, so the score staying on 20 runs shows
     * the screen matches its topic whole, not as a prefix.
     */
    @Test
    public void aPushForAMatchWhoseIdOnlyStartsWithThisOneIsIgnored() throws Exception {
        backend.answer("GET", "scorecard/get-mini-score/12", "{\"status\": true, \"data\": " + score("Lions need 20 runs") + "}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        ActivityController<LeanBackActivity> controller = Robolectric.buildActivity(LeanBackActivity.class,
                new Intent(app, LeanBackActivity.class).putExtra("match_id", 12).putExtra("title", "Lions vs Tigers")).setup();
        LeanBackActivity activity = controller.get();
        runUntil(() -> "Lions need 20 runs".equals(activity.txtNeedRun.getText().toString()));

        // match 123's push reaches every screen that follows the MQTT broadcasts
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", "miniscorecard-123").putExtra("extra_mqtt_msg", "{\"data\": " + score("Lions need 3 runs") + "}"));
        // LocalBroadcastManager delivers through the main looper, so the receiver has run after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lions need 20 runs", activity.txtNeedRun.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewOverWithItsSummaryButNoBallYetAnimatesNothing() throws Exception {
        NorviRex app = ApplicationProvider.getApplicationContext();
        ActivityController<LeanBackActivity> controller = Robolectric.buildActivity(LeanBackActivity.class,
                new Intent(app, LeanBackActivity.class).putExtra("match_id", 13).putExtra("title", "Lions vs Tigers")).setup();
        // processCommentary is called directly with an over summary whose ball list is empty; the
        // animation layout must stay GONE.
        controller.get().processCommentary(new org.json.JSONArray(
                "[{\"match_over_summary\": {\"over\": 5, \"run\": 8, \"score\": \"40/1\"}, \"match_over_balls\": []}]"), true);
        assertEquals(View.GONE, controller.get().layAnimation.getVisibility());
        controller.pause().stop().destroy();
    }
}
