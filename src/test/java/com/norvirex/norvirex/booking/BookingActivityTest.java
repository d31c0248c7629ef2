/*
 * Drives BookingActivity under Robolectric against a backend whose address replaces the service
 * base URL for the class. The pos extra picks the page the activity opens on. Each test finds that
 * page's fragment among the activity's fragments while running the main looper, because the list's
 * adapter and rows appear only once the backend's reply is handled. One test taps a ground row
 * with hand-made touch events and reads the started intent; the other refreshes the shops page and
 * checks the count's visibility.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The grounds of the city are listed and one opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest {

    /**
     * Shared by both tests; started before the first and stopped after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before an activity is built, so its requests reach this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping, so later classes in the same JVM do not use a stopped backend's
        // address.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theGroundsTabListsGroundsAndOpensOne() throws Exception {
        backend.answer("GET", "booking/get-ground-detail-by-city/0", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"ground_id\": 9, \"name\": \"Green Park\", \"city_name\": \"Kanpur\", \"distance\": \"3.2\"}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BookingActivity.class);
        // pos 2 opens the grounds page; the shops test uses 1.
        intent.putExtra("pos", 2);
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        BookGroundFragment grounds = null;
        RecyclerView list = null;
        // Each pass advances the looper 10 ms, sleeps 10 ms for the reply thread, then rescans the
        // fragments and keeps the last BookGroundFragment that has a view. There are up to 300
        // passes.
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof BookGroundFragment && f.getView() != null) {
                    grounds = (BookGroundFragment) f;
                    list = grounds.recyclerView;
                }
            }
        }
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is measured and laid out at 1000x2000 px by hand, so the row for position 0
        // exists with real bounds to read and to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Green Park", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        // Both coordinates are in the list's space: 5 px inside the row's left edge, and its
        // vertical middle. For a row at left 0, top 0 and height 200, that gives (5, 100).
        float x = row.getLeft() + 5;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookGroundDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("groundId", 0));
    }

    /** The shop count hidden by an answer without shops shows again when a refresh brings shops. */
    @Test
    public void theShopCountShowsAgainWhenARefreshBringsShops() throws Exception {
        // No shops and a total_count of 0, which is expected to leave the count hidden.
        backend.answer("GET", "booking/get-cricket-shops-data/0", "{\"status\": true, \"total_count\": 0, \"data\": []}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BookingActivity.class);
        intent.putExtra("pos", 1);
        BookingActivity activity = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        ShopsFragment shops = null;
        // Waits until a ShopsFragment with a view exists and its lnrTop is visible, which marks
        // the empty reply as handled.
        for (int i = 0; i < 300 && (shops == null || shops.lnrTop.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShopsFragment && f.getView() != null) {
                    shops = (ShopsFragment) f;
                }
            }
        }
        assertEquals(View.GONE, shops.tvCount.getVisibility());

        // Replaces the reply on the same path, so the refresh gets one shop.
        backend.answer("GET", "booking/get-cricket-shops-data/0", "{\"status\": true, \"total_count\": 1, \"data\": ["
                + "{\"shop_id\": 12, \"shop_name\": \"Cover Drive Sports\", \"city_name\": \"Kanpur\"}]}");
        shops.onRefresh();
        // The adapter being set marks the refresh's reply as handled.
        for (int i = 0; i < 300 && shops.recyclerView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, shops.tvCount.getVisibility());
    }
}
