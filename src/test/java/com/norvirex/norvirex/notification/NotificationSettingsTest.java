/*
 * Robolectric tests drive the notification screens against a local StandInBackend, whose URL
 * reaches ServiceFactory through a system property set before any screen is built. Each test
 * starts an activity from an intent and waits with runUntil for the asynchronous load to reach the
 * main looper. It then checks adapter rows, or the request the backend recorded for a user action.
 * The backend is static and shared by every test, so queued requests are drained just before each
 * action; the next takeRequest then returns the request that action sent.
 */
package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Before;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The notification categories, and the switches of one category; the notifications list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    /**
     * Started once in standIn and stopped in stop; tests add replies to it with answer and read
     * what the screens sent with takeRequest.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(new File("src/test/resources/notification/settings")).start();
        // Set before any activity exists, so services built through ServiceFactory send their
        // calls to this backend's url.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @Before
    public void goOnline() {
        // Runs before every test, so each one begins from Network.online() whatever an earlier
        // test did.
        Network.online();
    }

    @AfterClass
    public static void stop() {
        // Cleared before the backend stops, so the URL does not outlive this class's tests.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms, so the wait is about five
     * seconds plus idle time. On timeout it returns quietly, so the failure shows in the next
     * assertion. The sleep gives background calls time to post their results, and idle runs them.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void categoriesAreListedAndOneOpensItsSwitches() throws Exception {
        // setup() takes the activity through create, start and resume.
        NotificationCategoriesActivityKt categories = Robolectric.buildActivity(NotificationCategoriesActivityKt.class).setup().get();
        RecyclerView list = categories.findViewById(R.id.recycle_notification);
        // The adapter is attached only after the categories load, so its presence marks the load
        // as done.
        runUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        Intent intent = new Intent(categories, NotificationSettingsActivityKt.class);
        intent.putExtra("categoryId", 1);
        intent.putExtra("categoryName", "Matches");
        ActivityController<NotificationSettingsActivityKt> controller = Robolectric.buildActivity(NotificationSettingsActivityKt.class, intent).setup();
        NotificationSettingsActivityKt settings = controller.get();
        RecyclerView switches = settings.findViewById(R.id.recycle_notification);
        runUntil(() -> switches.getAdapter() != null);
        assertEquals(2, switches.getAdapter().getItemCount());

        RecyclerView.Adapter adapter = switches.getAdapter();
        // The row is created and bound directly, without laying out the list; position 1 is the
        // second switch.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(switches, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        View row = holder.itemView;
        assertEquals("Match result", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        CompoundButton toggle = row.findViewById(R.id.switchSetting);
        // The switch starts off, so setChecked(true) is a real change and fires the row's
        // listener.
        assertTrue(!toggle.isChecked());
        // Each takeRequest waits 10 ms and returns null once the queue is empty, which discards
        // the loading requests.
        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        toggle.setChecked(true);
        StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("PUT", sent.method);
        assertEquals("notifications/update-notifications-settings-for-user", sent.path);
        // The body carries the row's own category id, 12, not the categoryId extra 1, and encodes
        // the checked state as 1.
        assertTrue(sent.body.contains("\"category_id\":12"));
        assertTrue(sent.body.contains("\"is_enable\":1"));
    }

    @Test
    public void aMatchWithNoSettingsSaysSo() throws Exception {
        // The path is built from the type, match_id and tournament_id extras below; an empty data
        // array is the case under test.
        backend.answer("GET", "association/get-association-notification-pref-setting/matches/42/7", "{\"status\": true, \"data\": []}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NotificationSettingsActivityKt.class);
        intent.putExtra("type", "matches");
        intent.putExtra("match_id", 42);
        intent.putExtra("tournament_id", 7);
        NotificationSettingsActivityKt settings = Robolectric.buildActivity(NotificationSettingsActivityKt.class, intent).setup().get();
        TextView tvDetail = settings.findViewById(R.id.tvDetail);
        // Any text in tvDetail means the empty reply was handled.
        runUntil(() -> tvDetail.getText().length() > 0);
        assertEquals(settings.getString(R.string.no_notification_data_found), tvDetail.getText().toString());
    }

    @Test
    public void aSwitchWhoseSaveFailsTurnsBack() throws Exception {
        backend.answer("GET", "association/get-association-notification-pref-setting/matches/43/7", "{\"status\": true, \"data\": ["
                + "{\"category_id\": 21, \"category_name\": \"Wickets\", \"is_enable\": 0}]}");
        // The save replies with status false, which is the failure under test.
        backend.answer("POST", "association/set-check-uncheck-association-notification-pref", "{\"status\": false, \"message\": \"Could not save\"}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), NotificationSettingsActivityKt.class);
        intent.putExtra("type", "matches");
        intent.putExtra("match_id", 43);
        intent.putExtra("tournament_id", 7);
        NotificationSettingsActivityKt settings = Robolectric.buildActivity(NotificationSettingsActivityKt.class, intent).setup().get();
        RecyclerView switches = settings.findViewById(R.id.recycle_notification);
        runUntil(() -> switches.getAdapter() != null);
        // The same adapter is cast for getData; rows below is used untyped to create and bind
        // holders.
        NotificationSettingsAdapter adapter = (NotificationSettingsAdapter) switches.getAdapter();
        RecyclerView.Adapter rows = switches.getAdapter();
        RecyclerView.ViewHolder holder = rows.createViewHolder(switches, rows.getItemViewType(0));
        rows.bindViewHolder(holder, 0);
        // Drains the loading GET so the next take returns the save request.
        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        ((CompoundButton) holder.itemView.findViewById(R.id.switchSetting)).setChecked(true);
        StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
        assertEquals("association/set-check-uncheck-association-notification-pref", sent.path);
        // The row's model must return to disabled after the failed save; if it never does, the
        // assertion below catches it.
        runUntil(() -> !adapter.getData().get(0).isEnabled);

        // the switch shows the setting the server still holds
        RecyclerView.ViewHolder shown = rows.createViewHolder(switches, rows.getItemViewType(0));
        // A freshly bound holder reads only the model, so its switch reflects isEnabled and not
        // the earlier toggle.
        rows.bindViewHolder(shown, 0);
        assertTrue(!((CompoundButton) shown.itemView.findViewById(R.id.switchSetting)).isChecked());
    }

    /** A notification with a time and its link text but no time placeholder in its message is listed. */
    @Test
    public void aNotificationWithATimeButNoPlaceholderIsListed() throws Exception {
        // The message holds linktext and time keys but no placeholder for them in its text.
        backend.answer("GET", "association/notification/get-in-app-notification", "{\"status\": true, \"data\": ["
                + "{\"notification_id\": 81, \"notification\": \"Nets open on Sunday\", \"status\": \"READ\","
                + " \"key_data\": {\"type\": \"GENERAL_MSG\", \"id\": \"5\", \"linktext\": \"Nets\", \"time\": \"2023-04-05T14:30:00\"}}]}");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_notification);
        runUntil(() -> list.getAdapter() != null);
        // Measuring and laying out the list makes the layout manager create rows; without it
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        // The message text is shown unchanged.
        assertEquals("Nets open on Sunday", ((TextView) row.findViewById(R.id.tvMag)).getText().toString());
    }

    private static void touch(RecyclerView list, int action, float x, float y, long down) {
        // Every event in a gesture shares the same down time, and the event time is taken now; the
        // last argument is metaState 0.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A notification swiped away is deleted and leaves the list; a read one tapped opens its item (a match's scoreboard). */
    @Test
    public void aSwipedNotificationLeavesTheListAndATappedOneOpensItsMatch() throws Exception {
        backend.answer("GET", "association/notification/get-in-app-notification", "{\"status\": true, \"data\": ["
                + "{\"notification_id\": 71, \"notification\": \"Nets open on Sunday\", \"status\": \"READ\", \"key_data\": {\"type\": \"GENERAL_MSG\", \"id\": \"5\"}},"
                + "{\"notification_id\": 72, \"notification\": \"Lions vs Tigers has started\", \"status\": \"READ\", \"key_data\": {\"type\": \"MATCH\", \"id\": \"101\"}}]}");
        // Only notification 71 has a delete reply, since only the first row is swiped.
        backend.answer("DELETE", "association/notification/remove-in-app-notifications/71", "{\"status\": true, \"data\": {}}");
        // as the home's menu opens it
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        // Robolectric records the intent rather than launching it, so the recorded intent is used
        // to build the notifications screen.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_notifications));
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_notification);
        runUntil(() -> list.getAdapter() != null);
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
        // Drains the list's loading GET so the next take returns the delete request.
        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }

        // the first row is swiped to the left by a finger
        View row = list.getLayoutManager().findViewByPosition(0);
        // Touches land on the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, 900, y, down);
        // Twenty moves, from 860 down to 100 in 40-pixel steps, for 800 pixels leftward. Each
        // idleFor advances the looper clock 5 ms, so the moves get rising times and a swipe speed.
        for (int x = 860; x >= 100; x -= 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            touch(list, MotionEvent.ACTION_MOVE, x, y, down);
        }
        touch(list, MotionEvent.ACTION_UP, 100, y, down);
        // The row leaves the adapter locally; the delete call is checked after.
        runUntil(() -> adapter.getData().size() == 1);
        // Advances the main looper clock a second so delayed main-thread work after the swipe runs
        // before the request is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
        assertEquals("DELETE", sent.method);
        assertEquals("association/notification/remove-in-app-notifications/71", sent.path);
        // The list still holds one entry after the delete reply.
        assertEquals(1, adapter.getData().size());

        // Lays the list out again so the remaining row sits at position 0.
        list.layout(0, 0, 1000, 1500);
        View match = list.getLayoutManager().findViewByPosition(0);
        assertEquals(72, adapter.getData().get(0).getNotificationId());
        float my = match.getTop() + match.getHeight() / 2f;
        down = SystemClock.uptimeMillis();
        // Down and up at one point with no move form a tap, not a swipe.
        touch(list, MotionEvent.ACTION_DOWN, 500, my, down);
        touch(list, MotionEvent.ACTION_UP, 500, my, down);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), next.getComponent().getClassName());
        // The key_data id string "101" arrives as the int extra match_id.
        assertEquals(101, next.getIntExtra("match_id", 0));
    }
}
