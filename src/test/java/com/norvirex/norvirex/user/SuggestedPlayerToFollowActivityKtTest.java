/*
 * Runs SuggestedPlayerToFollowActivityKt under Robolectric against a StandInBackend that answers
 * the popular cricketers list with two players and answers the follow call. The test waits for the
 * list's adapter and lays the list out at a fixed 1000 by 2000 px so the first row exists. It
 * checks that Follow sits to the right of the name and taps it with real touch events. It then
 * takes recorded requests until the follow call appears, and keeps laying out again until the
 * first row's button shows the following text.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The suggested cricketers are listed and one is followed. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedPlayerToFollowActivityKtTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Idles the main looper and sleeps 10 ms per round until done holds, for at most 300 rounds.
     * On timeout it returns without error, leaving the caller's assertion to fail.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static View rowAt(RecyclerView list, int position) {
        // An exact 1000 by 2000 measure and layout make the list create views for the positions
        // that fit, so findViewByPosition has something to return. Each call lays the list out
        // again, so a rebound row shows its new text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aSuggestedPlayerIsFollowed() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // Ravi Kumar, player_id 11 and not followed, is first; the test follows him, so 11 is what
        // the request body must contain.
        backend.answer("GET", "newsfeed/get-popular-cricketers", "{\"status\": true, \"data\": ["
                + "{\"player_id\": 11, \"name\": \"Ravi Kumar\", \"is_follow\": 0},"
                + "{\"player_id\": 12, \"name\": \"Sunil Rao\", \"is_follow\": 1}]}");
        backend.answer("POST", "player/follow-player", "{\"status\": true, \"data\": {\"player_id\": 11}}");

        SuggestedPlayerToFollowActivityKt activity = Robolectric.buildActivity(SuggestedPlayerToFollowActivityKt.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_news);
        runUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = rowAt(list, 0);
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.tvPlayerName)).getText().toString());

        TextView follow = row.findViewById(R.id.btnFollow);
        // Starts from the button's centre in its own coordinates and adds each ancestor's left and
        // top up to the list, giving the touch point in list coordinates.
        float x = follow.getWidth() / 2f;
        float y = follow.getHeight() / 2f;
        for (View v = follow; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // The name's right edge in list coordinates: its width plus each ancestor's left. A name
        // at left 20 with width 300, in a row at left 0, gives 320.
        int nameRight = row.findViewById(R.id.tvPlayerName).getWidth();
        for (View v = row.findViewById(R.id.tvPlayerName); v != list; v = (View) v.getParent()) {
            nameRight += v.getLeft();
        }
        assertTrue("Follow stands beside the player's name", x > nameRight);
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 20 ms later go through the list's own touch dispatch, so the tap
        // reaches whatever view lies under that point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));

        StandInBackend.Request sent = null;
        // Takes requests one at a time and skips other paths, until the follow call arrives or
        // takeRequest gives null after 3 seconds with nothing.
        for (StandInBackend.Request r; (r = backend.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (r.path.equals("player/follow-player")) {
                sent = r;
                break;
            }
        }
        assertNotNull(sent);
        // Only checks that 11 appears somewhere in the body.
        assertTrue(sent.body, sent.body.contains("11"));
        // rowAt runs inside the condition, so each round lays the list out again and reads the
        // current first row.
        runUntil(() -> activity.getString(R.string.following).contentEquals(
                ((TextView) rowAt(list, 0).findViewById(R.id.btnFollow)).getText()));
        assertEquals(activity.getString(R.string.following),
                ((TextView) rowAt(list, 0).findViewById(R.id.btnFollow)).getText().toString());
    }
}
