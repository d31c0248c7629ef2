package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** L1: the home feed's cards from the stand-in, a like on one of them, and a video card that plays. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {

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

    @Before
    public void online() {
        Network.online();
    }

    @Test
    public void cardsAreShownAndALikeIsSent() throws Exception {
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": ["
                + "{\"_id\": \"f1\", \"type\": \"news\", \"total_like\": 3, \"data\": {\"news_id\": 5, \"news_title\": \"Lions win the final\"}},"
                + "{\"_id\": \"f2\", \"type\": \"unknown-card\", \"data\": {}},"
                + "{\"_id\": \"f3\", \"type\": \"news\", \"data\": {\"news_id\": 6, \"news_title\": \"Nets open on Sunday\"}}]}");
        backend.answer("POST", "newsfeed/news-feed-like/f1/news", "{\"status\": true, \"data\": {}}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"session-7\"}").getAsJsonObject());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsFeedFragment feed = new NewsFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        for (int i = 0; i < 500 && feed.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(feed.adapter);
        // the card of a type the feed does not know is left out
        assertEquals(2, feed.feeds.size());

        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        feed.likeFeed(feed.feeds.get(0), 0);
        assertEquals(4, feed.feeds.get(0).getTotalLikes());
        StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("POST", sent.method);
        assertEquals("newsfeed/news-feed-like/f1/news", sent.path);
    }

    @Test
    public void aTapOnTheHomeFeedsVideoCardPlaysItWithItsCard() throws Exception {
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": ["
                + "{\"_id\": \"v1\", \"type\": \"cricketvideo\", \"data\": {\"title\": \"Cover drive drill\", \"video_id\": \"abc123\","
                + " \"sub_type\": \"MARKETPLACE\", \"button_text\": \"Visit market\"}}]}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"session-7\"}").getAsJsonObject());
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NewsFeedFragment feed = (NewsFeedFragment) home.getPage(NewsFeedActivity.PAGE_FEED);
        for (int i = 0; i < 500 && feed.feeds.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView list = feed.recyclerViewNewsFeed;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View title = list.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.cau.R.id.tvTitle);
        assertEquals("Cover drive drill", ((TextView) title).getText().toString());
        float x = title.getWidth() / 2f;
        float y = title.getHeight() / 2f;
        for (View v = title; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoYouTubePlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abc123", next.getStringExtra("extra_video_id"));
        MainNewsFeed card = next.getParcelableExtra("extra_news_feed_data");
        assertEquals("v1", card.getId());
    }
}
