/*
 * Opens match 77's chat screen under Robolectric with a saved user, a local HTTP backend that
 * answers the first chat page with one message, and a local MQTT broker. After the page loads and
 * the MQTT connection and subscriptions are up, a typed message is sent. It must come back through
 * the broker into the adapter, after the loaded one. The backend and broker are started once for
 * the class and reached through system properties that are cleared afterwards.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.LocalBroker;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** Match chat lists the first page, then a sent message goes out on chat-match-77 and comes back into the list. */
@RunWith(RobolectricTestRunner.class)
public class MatchChatActivityTest {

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

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 100 ms looper time plus 10 ms real sleep, about 5 s at most; a
        // timeout shows up in the assertion that follows.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void aSentMessageComesBackOnTheMatchTopic() throws Exception {
        NorviRex app = ApplicationProvider.getApplicationContext();
        // The saved user's name is what the sent message must carry when it comes back.
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        LocalBroker.bindMqttService(app);
        // The network is marked online before the screen asks for its first page.
        Network.online();
        backend.answer("GET", "match/get-match-chat/77", "{\"status\": true, \"is_chat_enable\": 1, \"data\": ["
                + "{\"text\": \"Great shot!\", \"user_id\": 9, \"user_name\": \"Ravi\", \"created_date\": \"2026-12-14T10:00:00\"}]}");
        Intent intent = new Intent(app, MatchChatActivity.class).putExtra("match_id", 77).putExtra("extra_match_summary", "Lions 120/3");
        ActivityController<MatchChatActivity> controller = Robolectric.buildActivity(MatchChatActivity.class, intent).setup();
        MatchChatActivity activity = controller.get();

        // chatList holds the loaded page: one message.
        runUntil(() -> activity.chatList.size() == 1);
        assertEquals("Great shot!", activity.chatList.get(0).getTextMsg());
        // Connected is not yet subscribed: the looper is advanced 3 s of its clock, then pumped
        // for a real second so the subscribe calls go out before the send.
        runUntil(app::isMqttConnected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the connect result reaches the main looper from Paho's thread, then the subscriptions go out
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();

        EditText input = activity.findViewById(R.id.edtChat);
        input.setText("Well bowled");
        // The send button's id comes from the com.norvirex.cau R class, not the app's.
        activity.findViewById(com.norvirex.cau.R.id.ivSend).performClick();
        // Two items once the sent message has come back on the match topic; by then the input has
        // been cleared.
        runUntil(() -> activity.chatAdapter.getData().size() == 2);
        assertEquals(2, activity.chatAdapter.getData().size());
        assertEquals("Well bowled", activity.chatAdapter.getData().get(1).getTextMsg());
        assertEquals("Asha", activity.chatAdapter.getData().get(1).getUserName());
        assertEquals("", input.getText().toString());
        controller.pause().stop().destroy();
    }
}
