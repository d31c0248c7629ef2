/*
 * Checks the Application object that Robolectric creates for the tests. REST calls are aimed at a
 * StandInBackend and MQTT at a LocalBroker through two system properties set before any test runs.
 * The first test checks the static objects the app sets up and that a signed-in user's token goes
 * out on API calls. The second connects the app to the broker for match 42 and checks that a
 * message published on the chat topic comes back as a local broadcast. Both tests wait with
 * runUntil or runFor, which turn the main looper while callbacks arrive from network threads.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.analytics.ApiCallback;
import app.analytics.ApiClient;
import stand.backend.StandInBackend;

/** The Application as Android starts it, against the stand-in backend and a local broker. */
@RunWith(RobolectricTestRunner.class)
public class NorviRexTest {

    private static StandInBackend backend;
    private static LocalBroker broker;

    @BeforeClass
    public static void standIns() throws Exception {
        backend = new StandInBackend(null).start();
        broker = LocalBroker.start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // The app's MQTT connection reads its broker address from this property, so it is set
        // before any test connects.
        System.setProperty("norvirex.mqtt.uri", broker.uri());
    }

    @AfterClass
    public static void stop() {
        // Both properties are cleared before the servers close, so later classes don't reach
        // servers that are gone.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        System.clearProperty("norvirex.mqtt.uri");
        backend.stop();
        broker.close();
    }

    /**
     * Turns the main looper up to 500 times with a 10 ms sleep between turns, about 5 s, until
     * done holds. It returns in either case, so callers assert after it.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Turns the looper for a wall-clock span rather than until a condition, for work that leaves
     * nothing to wait on.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void startsWithTheDatabaseAndAnApiClientThatSignsRequests() throws Exception {
        NorviRex app = ApplicationProvider.getApplicationContext();
        // getApp returns the instance Robolectric created, and cacheManager and database are one
        // object.
        assertSame(app, NorviRex.getApp());
        assertNotNull(NorviRex.cacheManager);
        assertSame(NorviRex.cacheManager, NorviRex.database);
        // No user has been saved yet, so the app starts as a guest.
        assertTrue(app.isGuestUser());

        JsonObject user = JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9800000000\","
                + " \"access_token\": \"session-7\"}").getAsJsonObject();
        // The saved user's access_token is the value the API request below must carry.
        app.saveCurrentUser(user);
        backend.answer("GET", "cms/get-faq", "{\"status\": true, \"data\": [{\"q\": \"How?\"}]}");
        // A one-element array lets the callback lambda hand its response back to the test.
        final BaseResponse[] answer = {null};
        ApiClient.enqueue("faq", NorviRex.apiClient.getFaq(), (err, response) -> answer[0] = response);
        runUntil(() -> answer[0] != null);

        // Waits up to one second for the request the backend recorded.
        StandInBackend.Request sent = backend.takeRequest(1, TimeUnit.SECONDS);
        // The Authorization header carries the access token exactly as saved, with nothing added
        // before it.
        assertEquals("session-7", sent.header("Authorization"));
        assertNotNull(sent.header("udid"));
        // The faq answer holds one item.
        assertEquals(1, answer[0].getJsonArray().length());
    }

    @Test
    public void connectsToTheBrokerAndRelaysMatchMessagesAsLocalBroadcasts() throws Exception {
        NorviRex app = ApplicationProvider.getApplicationContext();
        LocalBroker.bindMqttService(app);
        final Intent[] got = {null};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent;
            }
        }, new IntentFilter("intent_filter_mqtt_data"));

        // Connects for the MATCH scope of match 42; the topic published on below carries that id.
        app.connectMqtt(NorviRex.MatchScope.MATCH, 42, false, 0);
        runUntil(app::isMqttConnected);
        assertTrue(app.isMqttConnected());
        // Being connected doesn't mean the subscriptions are in place. Half a second lets them
        // reach the broker, or a QoS 0 message that is not retained would be dropped.
        runFor(500); // the subscriptions go out

        // A separate client with its own id plays the scorer, so the message reaches the app only
        // through the broker.
        MqttClient scorer = new MqttClient(broker.uri(), "scorer", new MemoryPersistence());
        scorer.connect();
        // QoS 0, not retained. The non-ASCII letter checks that the payload survives as UTF-8 all
        // the way to the broadcast extra.
        scorer.publish("chat-match-42", "{\"msg\": \"Well played, Zoë\"}".getBytes(StandardCharsets.UTF_8), 0, false);
        scorer.disconnect();
        runUntil(() -> got[0] != null);

        // The relayed broadcast carries the topic and the payload text in two extras.
        assertEquals("chat-match-42", got[0].getStringExtra("extra_topic"));
        assertEquals("{\"msg\": \"Well played, Zoë\"}", got[0].getStringExtra("extra_mqtt_msg"));
    }
}
