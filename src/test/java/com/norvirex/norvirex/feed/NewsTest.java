package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** Local news listed from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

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

    @Test
    public void localNewsOfTheCityAreListed() throws Exception {
        backend.answer("GET", "other/get-all-local-news/1", "{\"status\": true, \"data\": ["
                + "{\"news_id\": 5, \"news_title\": \"Lions win the final\", \"news_date\": \"2024-01-02\", \"city_name\": \"Pune\"},"
                + "{\"news_id\": 6, \"news_title\": \"Nets open on Sunday\", \"news_date\": \"2024-01-03\", \"city_name\": \"Pune\"}]}");
        Network.online();
        NewsListingActivity activity = Robolectric.buildActivity(NewsListingActivity.class).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.recycle_news);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) break;
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        StandInBackend.Request sent = backend.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("other/get-all-local-news/1", sent.path);
        assertTrue(sent.query.contains("internationalNews=0"));
    }
}
