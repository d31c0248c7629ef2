/*
 * Hands RemoteMessages straight to CricHeroFirebaseMessagingService's onMessageReceived and reads
 * the results from Robolectric's shadows. Those results are the broadcasts sent on the
 * application, the notifications posted to the NotificationManager, and the intents saved in their
 * PendingIntents. The last test walks a table of push types. For each, it checks that the
 * notification's tap and its first button, run through NotificationActionReceiver, open the screen
 * for that type.
 */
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
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedDetailActivity;
import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A push message handed to the app's messaging service is broadcast and shown with its button. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void anAcceptedChallengeIsShownWithItsButton() {
        // The service is built and created by Robolectric, so the test can call onMessageReceived
        // on it directly.
        CricHeroFirebaseMessagingService service = Robolectric.buildService(CricHeroFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("type", "ARRANGE_MATCH").addData("id", "31").addData("title", "Challenge")
                .addData("body", "Lions challenge your team").addData("mapping_id", "5").addData("arrange_match_status", "ACCEPT")
                .build());

        // Broadcasts are recorded on the application; the first must be the notification
        // broadcast, carrying the push type as its type extra.
        List<Intent> broadcasts = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getBroadcastIntents();
        assertEquals("intent_notification_broadcast", broadcasts.get(0).getAction());
        assertEquals("ARRANGE_MATCH", broadcasts.get(0).getStringExtra("type"));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must have been posted.
        assertEquals(1, shown.size());
        assertNotNull(shown.get(0).actions);
        // a challenge carries one button, chosen by its arrange_match_status
        assertEquals(1, shown.get(0).actions.length);
        assertEquals("VIEW CHALLENGE", shown.get(0).actions[0].title.toString());
    }

    /** A push whose data names its type but carries no body is shown with the notification's body. */
    @Test
    public void aPushWithoutADataBodyShowsTheNotificationBody() {
        CricHeroFirebaseMessagingService service = Robolectric.buildService(CricHeroFirebaseMessagingService.class).create().get();
        // setNotification supplies a title and a body, while the data has no body key, so the
        // shown text must come from the notification part.
        service.onMessageReceived(new RemoteMessage.Builder("app").setNotification("News", "Lions win the final")
                .addData("type", "GENERAL_MSG").addData("id", "3").addData("title", "News").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Lions win the final", shadowOf(shown.get(0)).getContentText().toString());
    }

    /** A push opens the screen of its item with the push's id (its tap, and its first button through the receiver); a message with no item, or an id that isn't a number, opens the home. */
    @Test
    public void aPushOpensTheScreenOfItsItem() {
        CricHeroFirebaseMessagingService service = Robolectric.buildService(CricHeroFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row holds a push type, an id, the screen class that must open, and the extra that
        // must carry the id, or null where no extra is checked. The last two rows check a message
        // with no item, and a MATCH whose id x12 is not a number; both must open the home.
        String[][] cases = {
                {"MATCH", "101", ScoreBoardActivity.class.getName(), "match_id"},
                {"UPCOMING_MATCH", "102", UpcomingMatchInfoActivityKt.class.getName(), "matchId"},
                {"UPCOMING_MATCH_SCHEDULE", "103", UpcomingMatchInfoActivityKt.class.getName(), "matchId"},
                {"HEROES_TOURNAMENT", "7", TournamentMatchesActivity.class.getName(), "tournamentId"},
                {"BATSMAN_TOURNAMENT", "8", TournamentMatchesActivity.class.getName(), "tournamentId"},
                {"BOWLER_TOURNAMENT", "9", TournamentMatchesActivity.class.getName(), "tournamentId"},
                {"ADMIN_NEWSFEED", "f9", NewsFeedDetailActivity.class.getName(), "feedId"},
                {"quiz", "4", QuizActivity.class.getName(), "extra_quiz_id"},
                {"PRO_FOLLOWER_NOTIFY", "55", PlayerProfileActivity.class.getName(), "playerId"},
                {"NEWS_UPDATE", "12", NewsDetailActivity.class.getName(), "newsId"},
                {"GENERAL_MSG", "3", AssociationMainActivity.class.getName(), null},
                {"MATCH", "x12", AssociationMainActivity.class.getName(), null},
        };
        for (String[] c : cases) {
            // Empties the manager so that get(0) below is this round's notification.
            manager.cancelAll();
            // button_1_push_text is the data that gives each notification the first button read
            // below.
            service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", c[0]).addData("id", c[1]).addData("title", "Title")
                    .addData("body", "Body").addData("linktext", "news").addData("button_1_push_text", "Open").build());
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            // Returns the intent the PendingIntent was built with, without sending it.
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            // The push type is passed as the message, so a failure names the row it came from.
            assertEquals(c[0], c[2], tap.getComponent().getClassName());
            // String.valueOf compares the extra whatever its stored type, number or text, as with
            // the feed id f9.
            if (c[3] != null) assertEquals(c[0], c[1], String.valueOf(tap.getExtras().get(c[3])));

            // The first button's PendingIntent holds the intent for NotificationActionReceiver.
            Intent button = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
            // Delivered to the receiver by hand, as a button tap would deliver it; the receiver
            // must then start the item's screen, which the application shadow records.
            new NotificationActionReceiver().onReceive(service, button);
            Intent opened = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            assertEquals(c[0], c[2], opened.getComponent().getClassName());
        }
    }
}
