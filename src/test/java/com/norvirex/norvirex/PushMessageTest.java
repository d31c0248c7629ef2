package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** O1: a push message handed to the app's messaging service is broadcast and shown with its button. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void anAcceptedChallengeIsShownWithItsButton() {
        CricHeroFirebaseMessagingService service = Robolectric.buildService(CricHeroFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("type", "ARRANGE_MATCH").addData("id", "31").addData("title", "Challenge")
                .addData("body", "Lions challenge your team").addData("mapping_id", "5").addData("arrange_match_status", "ACCEPT")
                .build());

        List<Intent> broadcasts = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getBroadcastIntents();
        assertEquals("intent_notification_broadcast", broadcasts.get(0).getAction());
        assertEquals("ARRANGE_MATCH", broadcasts.get(0).getStringExtra("type"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertNotNull(shown.get(0).actions);
        // a challenge carries one button, chosen by its arrange_match_status
        assertEquals(1, shown.get(0).actions.length);
        assertEquals("VIEW CHALLENGE", shown.get(0).actions[0].title.toString());
    }
}
