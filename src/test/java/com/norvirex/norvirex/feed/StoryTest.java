/*
 * Robolectric tests of the story screens. They cover a news story's pager of cards, a poll story
 * whose footer swipe opens the poll, and the yearly innings story reached from the profile menu. A
 * shared StandInBackend answers each story request, whose path ends with the type code and type id
 * set on the StoryHome extra. The tests send real touch events through the window's decor view.
 * They then read the next started intent or the pager's cached fragment.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.quiz.PollActivity;
import com.norvirex.norvirex.story.StoryCommonActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A news story's cards from the stand-in, one page each, the first one shown; a poll story's swipe-up opens the poll. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    /**
     * Shared by every test in the class through the static setup and teardown hooks.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Every story request in this class goes to this backend's URL.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void theNewsCardsOfAStoryAreShown() throws Exception {
        // Two cards, so the pager should report two pages.
        backend.answer("GET", "story/get-story-detail/1/12", "{\"status\": true, \"data\": ["
                + "{\"id\": 5, \"title\": \"Lions win the final\", \"description\": \"By six wickets\", \"created_date\": \"2024-01-02T10:00:00\", \"source\": \"Desk\"},"
                + "{\"id\": 6, \"title\": \"Nets open on Sunday\", \"description\": \"At the club\", \"created_date\": \"2024-01-03T10:00:00\", \"source\": \"Desk\"}]}");
        Network.online();
        // Type code 1 and type id 12 make up the 1/12 suffix of the path answered above.
        StoryHome story = new StoryHome();
        story.setTypeCode(1);
        story.setTypeId(12);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StoryCommonActivityKt.class).putExtra("extra_story", story);
        StoryCommonActivityKt activity = Robolectric.buildActivity(StoryCommonActivityKt.class, intent).setup().get();
        TextView title = null;
        // tvNewsTitle exists only once a card page has been inflated, so the loop waits for the
        // pages to appear.
        for (int i = 0; i < 300 && title == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            title = activity.findViewById(R.id.tvNewsTitle);
            Thread.sleep(10);
        }
        assertEquals(2, activity.getPagerAdapter().getCount());
        assertEquals("Lions win the final", title.getText().toString());
    }

    /** At a phone's size the poll card's swipe-up footer takes room, and a swipe up on it opens the poll. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void swipingUpAPollStoryOpensThePoll() throws Exception {
        // One card with id 31, which the poll intent must carry at the end of the test.
        backend.answer("GET", "story/get-story-detail/2/14", "{\"status\": true, \"data\": ["
                + "{\"id\": 31, \"description\": \"Who wins the final?\", \"hash_tag\": \"#final\"}]}");
        Network.online();
        StoryHome story = new StoryHome();
        story.setTypeCode(2);
        story.setTypeId(14);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StoryCommonActivityKt.class).putExtra("extra_story", story);
        // visible() attaches the window, so the decor view gets a size and dispatched touches
        // reach its children.
        StoryCommonActivityKt activity = Robolectric.buildActivity(StoryCommonActivityKt.class, intent).setup().visible().get();
        View footer = null;
        // Waits until a page has inflated the swipe-up footer.
        for (int i = 0; i < 300 && footer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            footer = activity.findViewById(R.id.viewFooter);
            Thread.sleep(10);
        }
        // One more idle lets layout settle after the footer appears, before its position is read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        footer.getLocationInWindow(at);
        int screen = activity.getWindow().getDecorView().getHeight();
        // The footer must have a height and end within the screen height, or a finger could not
        // start on it. The failure message shows its height and top.
        assertTrue("footer " + footer.getHeight() + " px at " + at[1], footer.getHeight() > 0 && at[1] + footer.getHeight() <= screen);
        // a fling upwards that starts on the footer, as a finger does, through the window
        float x = at[0] + footer.getWidth() / 2f, y = at[1] + footer.getHeight() / 2f;
        // All events share this downTime, which makes them one gesture.
        long down = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three moves of 100 px each, 10 ms apart, then an ACTION_UP at 40 ms and 300 px above the
        // start: a fast upward fling.
        for (int i = 1; i <= 3; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, y - 100 * i, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y - 300, 0));
        Intent poll = shadowOf(activity).getNextStartedActivity();
        assertEquals(PollActivity.class.getName(), poll.getComponent().getClassName());
        // 31 is the card id from the reply, and -1 would mean the extra is missing.
        assertEquals(31, poll.getIntExtra("extra_poll_id", -1));
    }

    /** The profile's menu opens this year's innings story; a tap on its right side turns to the batting page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theYearlyInningsStoryTurnsToItsBattingPage() throws Exception {
        // User 9's id becomes the /9 suffix of the innings request below.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 9, \"name\": \"Asha\"}").getAsJsonObject());
        // The batting section lists Runs first and Fifties second.
        backend.answer("POST", "special/get-innings-of-data/9", "{\"status\": true, \"data\": {\"title\": \"Innings of\", \"player_name\": \"Asha\","
                + " \"batting\": {\"title\": \"Batting\", \"statistics\": [{\"title\": \"Runs\", \"value\": \"412\"}, {\"title\": \"Fifties\", \"value\": \"3\"}]}}}");
        Network.online();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class, new Intent()).setup().get();
        // clickMenuItem returns true only when the menu item was found and handled.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.action_yearly_innings));
        PlayerYearlyInningsActivityKt story = Robolectric.buildActivity(PlayerYearlyInningsActivityKt.class,
                shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        // The pager adapter is set only after the innings reply arrives, so the loop waits for it.
        for (int i = 0; i < 300 && story.getPagerAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        WindowTap.tap(story, story.findViewById(R.id.next));
        // idleFor advances the main looper clock by one second, which runs work scheduled within
        // that time, such as the page change.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Index 1 is the second page. requireView throws if that fragment has no view.
        View page = story.getPagerAdapter().getCachedFragment(1).requireView();
        assertTrue(page.isShown());
        assertEquals("Batting", ((TextView) page.findViewById(R.id.tvInningsTitle)).getText().toString());
        RecyclerView stats = page.findViewById(R.id.recyclerView);
        // The first row of the list reads Fifties, not Runs, even though Runs is the first
        // statistic in the reply.
        assertEquals("Fifties", ((TextView) stats.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }
}
