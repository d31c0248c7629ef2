/*
 * Robolectric tests of the news screens: the local news list and its detail screen, and the
 * emerging cricket feed, which is read from an RSS reply. One StandInBackend answers every
 * request, and its URL is put into the ServiceFactory base URL property before any activity is
 * built. Network.online is called before a screen should fetch. The exception is the offline test,
 * which calls it only after launch, to check that a pull-to-refresh then loads the feed. Each test
 * idles the main looper in bounded rounds until rows or text appear, then asserts.
 */
package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NewsDetailActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.sidemenu.EmergingCricketActivityKt;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** Local news listed from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Shared by every test in the class through the static setup and teardown hooks.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Tests further down build the emerging feed URL from ServiceFactory.baseUrl, which relies
        // on this property already being set.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** Each case reads only the requests it made. */
    @After
    public void takeTheRequestsLeft() throws InterruptedException {
        while (backend.takeRequest(300, TimeUnit.MILLISECONDS) != null) ;
    }

    @Test
    public void localNewsOfTheCityAreListed() throws Exception {
        // A reply with two items, so the list adapter should reach exactly two rows.
        backend.answer("GET", "other/get-all-local-news/1", "{\"status\": true, \"data\": ["
                + "{\"news_id\": 5, \"news_title\": \"Lions win the final\", \"news_date\": \"2024-01-02\", \"city_name\": \"Pune\"},"
                + "{\"news_id\": 6, \"news_title\": \"Nets open on Sunday\", \"news_date\": \"2024-01-03\", \"city_name\": \"Pune\"}]}");
        // Marked online before the activity is built, so the screen starts with a connection.
        Network.online();
        NewsListingActivity activity = Robolectric.buildActivity(NewsListingActivity.class).setup().get();
        RecyclerView list = null;
        // The list is looked up again each round, and the loop exits once its adapter holds at
        // least one item. It gives up after 300 rounds of 10 ms each.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.recycle_news);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) break;
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Waits up to one second for the first request this test recorded, which should be the
        // list request.
        StandInBackend.Request sent = backend.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("other/get-all-local-news/1", sent.path);
        // Checked with contains, so the other query parameters may appear in any order.
        assertTrue(sent.query.contains("internationalNews=0"));
    }

    /** A local news item tapped in the list opens its detail, read from the local news details. */
    @Test
    public void aLocalNewsItemOpensItsDetail() throws Exception {
        backend.answer("GET", "other/get-all-local-news/1", "{\"status\": true, \"data\": ["
                + "{\"news_id\": 5, \"news_title\": \"Lions win the final\", \"news_date\": \"2024-01-02\", \"city_name\": \"Pune\"}]}");
        // The detail reply is for id 5, the news_id of the only listed item.
        backend.answer("GET", "other/get-local-news-details/5", "{\"status\": true, \"data\": {\"news_id\": 5,"
                + " \"news_title\": \"Lions win the final\", \"city_name\": \"Pune\"}}");
        Network.online();
        NewsListingActivity activity = Robolectric.buildActivity(NewsListingActivity.class).setup().get();
        RecyclerView list = null;
        // This waits for laid-out child views, not just adapter items, because the tap below needs
        // a real view with a position in the window.
        for (int i = 0; i < 300 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.recycle_news);
            Thread.sleep(10);
        }
        WindowTap.tap(activity, list.getChildAt(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Built from the started intent, so the detail screen reads whatever extras the list put
        // into it.
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        TextView title = news.findViewById(R.id.tvNewsTitle);
        // The title starts out empty. A non-empty title means the detail reply has been applied.
        for (int i = 0; i < 300 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Lions win the final", title.getText().toString());
    }

    /** The emerging cricket news, as the home's menu opens it, turned (recreated), still lists its feed. */
    @Test
    public void aTurnedEmergingNewsScreenStillListsItsFeed() throws Exception {
        // The reply is RSS XML with one item, so exactly one row is expected.
        backend.answer("GET", "news/emerging-cricket-rss", "<rss><channel><item><title>Young star shines</title>"
                + "<link>https://news.example/young-star</link></item></channel></rss>");
        Network.online();
        // The screen gets its feed address in the extra_url extra, built from the base URL so that
        // it points at this backend.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EmergingCricketActivityKt.class)
                .putExtra("extra_url", ServiceFactory.baseUrl() + "news/emerging-cricket-rss");
        // try-with-resources closes the scenario even when an assertion fails, which ends its
        // activity.
        try (ActivityScenario<EmergingCricketActivityKt> scenario = ActivityScenario.launch(intent)) {
            // No idle runs between launch and recreate, so whatever the first instance posted to
            // the main thread is still pending when it is torn down. The new instance has to load
            // the feed by itself.
            scenario.recreate();
            // A one-element array, because the lambda below can only capture effectively final
            // locals but must report the count back.
            int[] rows = {0};
            for (int i = 0; i < 300 && rows[0] == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                // After recreate, onActivity runs against the current instance, so the count
                // always comes from the recreated activity.
                scenario.onActivity(a -> {
                    RecyclerView feed = a.findViewById(R.id.recycle_news);
                    rows[0] = feed.getAdapter() == null ? 0 : feed.getAdapter().getItemCount();
                });
            }
            assertEquals(1, rows[0]);
        }
    }

    /** Opened offline, the emerging cricket news lists its feed on a pull down once the network is back. */
    @Test
    public void anEmergingNewsScreenOpenedOfflineListsItsFeedOnAPull() throws Exception {
        // The same one-item feed as the recreate test.
        backend.answer("GET", "news/emerging-cricket-rss", "<rss><channel><item><title>Young star shines</title>"
                + "<link>https://news.example/young-star</link></item></channel></rss>");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EmergingCricketActivityKt.class)
                .putExtra("extra_url", ServiceFactory.baseUrl() + "news/emerging-cricket-rss");
        // Launched before Network.online is called in this test, so the first load is attempted
        // without a connection.
        try (ActivityScenario<EmergingCricketActivityKt> scenario = ActivityScenario.launch(intent)) {
            // Lets the launch's first load attempt run before the network comes back.
            shadowOf(Looper.getMainLooper()).idle();
            // The network returns only after launch, so the feed can arrive only through the pull
            // below.
            Network.online();
            scenario.onActivity(a -> {
                // A finger pulling the list down.
                View window = a.getWindow().getDecorView();
                int[] at = new int[2];
                a.findViewById(R.id.recycle_news).getLocationInWindow(at);
                // The finger starts 10 px inside the top-left corner of the list, in window
                // coordinates.
                float x = at[0] + 10, y = at[1] + 10;
                // All the events share one downTime, which makes them a single gesture. Their
                // event times rise from there.
                long t = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // Ten moves of 30 px each, 10 ms apart, drag the finger 300 px down. ACTION_UP
                // then lands at 120 ms at that same point.
                for (int i = 1; i <= 10; i++) {
                    window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
                }
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 300, 0));
                SwipeRefreshLayout swipe = a.findViewById(R.id.swipeLayout);
                // The layout must already be refreshing when the finger lifts, which shows the
                // drag went past its trigger distance.
                assertTrue(swipe.isRefreshing());
                try {
                    // Robolectric ends no view animation: the spinner's end, which tells the screen to refresh.
                    Field spun = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
                    spun.setAccessible(true);
                    ((Animation.AnimationListener) spun.get(swipe)).onAnimationEnd(null);
                } catch (ReflectiveOperationException e) {
                    // A missing or unreadable field fails the test instead of silently skipping
                    // the refresh.
                    throw new AssertionError(e);
                }
            });
            int[] rows = {0};
            // The same bounded wait as the recreate test, now counting the rows loaded by the
            // refresh.
            for (int i = 0; i < 300 && rows[0] == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                scenario.onActivity(a -> {
                    RecyclerView feed = a.findViewById(R.id.recycle_news);
                    rows[0] = feed.getAdapter() == null ? 0 : feed.getAdapter().getItemCount();
                });
            }
            assertEquals(1, rows[0]);
        }
    }
}
