package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** L1: the home feed's cards from the stand-in, and a like on one of them. */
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
}
