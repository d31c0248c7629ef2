package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.story.StoryCommonActivityKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.backend.StandInBackend;

/** L3: a news story's cards from the stand-in, one page each, the first one shown. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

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
    public void theNewsCardsOfAStoryAreShown() throws Exception {
        backend.answer("GET", "story/get-story-detail/1/12", "{\"status\": true, \"data\": ["
                + "{\"id\": 5, \"title\": \"Lions win the final\", \"description\": \"By six wickets\", \"created_date\": \"2024-01-02T10:00:00\", \"source\": \"Desk\"},"
                + "{\"id\": 6, \"title\": \"Nets open on Sunday\", \"description\": \"At the club\", \"created_date\": \"2024-01-03T10:00:00\", \"source\": \"Desk\"}]}");
        Network.online();
        StoryHome story = new StoryHome();
        story.setTypeCode(1);
        story.setTypeId(12);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StoryCommonActivityKt.class).putExtra("extra_story", story);
        StoryCommonActivityKt activity = Robolectric.buildActivity(StoryCommonActivityKt.class, intent).setup().get();
        TextView title = null;
        for (int i = 0; i < 300 && title == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            title = activity.findViewById(R.id.tvNewsTitle);
            Thread.sleep(10);
        }
        assertEquals(2, activity.getPagerAdapter().getCount());
        assertEquals("Lions win the final", title.getText().toString());
    }
}
