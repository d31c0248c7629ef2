/*
 * Robolectric tests of the home news feed, whose cards come from "newsfeed/get-news-feeds/" on one
 * scripted backend shared by every test. NewsFeedFragment is hosted either alone in a plain
 * AppCompatActivity or as the feed page of AssociationMainActivity. The tests then tap cards,
 * buttons and nested rows, and check the intents started, the requests recorded and the models in
 * feed.feeds. The helpers split the steps: homeFeed waits for a number of cards, layout and tap
 * drive the list at a fixed size with hand-made touch events, sent takes recorded requests up to a
 * path, and signedInFeed combines answer, sign-in, build and wait. Replies are handled off the
 * main thread, so most waits mix main-looper idling with short real sleeps.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.analytics.ApiService;
import com.app.data.api.ApiInterceptor;
import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.quiz.QuizActivity;
import com.norvirex.norvirex.story.StoryMatchResultActivityKt;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import stand.backend.StandInBackend;

/** The home feed's cards from the stand-in, a like on one of them, and a video card that plays. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {

    /**
     * Static, so every test scripts its replies on the same running backend.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any test builds a screen, so every service made during the tests calls this
        // backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // The property is cleared before the server stops, so later classes do not point at it.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Before
    public void online() {
        // Runs before each test, so every screen is built while the network reads as online.
        Network.online();
    }

    @Test
    public void cardsAreShownAndALikeIsSent() throws Exception {
        // Three cards come in, and the first starts with 3 likes, which the like below must raise
        // to 4.
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": ["
                + "{\"_id\": \"f1\", \"type\": \"news\", \"total_like\": 3, \"data\": {\"news_id\": 5, \"news_title\": \"Lions win the final\"}},"
                + "{\"_id\": \"f2\", \"type\": \"unknown-card\", \"data\": {}},"
                + "{\"_id\": \"f3\", \"type\": \"news\", \"data\": {\"news_id\": 6, \"news_title\": \"Nets open on Sunday\"}}]}");
        // The like path carries the card's id and its type.
        backend.answer("POST", "newsfeed/news-feed-like/f1/news", "{\"status\": true, \"data\": {}}");
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"session-7\"}").getAsJsonObject());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsFeedFragment feed = new NewsFeedFragment();
        // commitNow attaches the fragment at once, so its view exists and the feed request is made
        // before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // The adapter is set only once the reply is handled; the loop waits at most 500 rounds of
        // idling plus a 10 ms sleep.
        for (int i = 0; i < 500 && feed.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(feed.adapter);
        // the card of a type the feed does not know is left out
        assertEquals(2, feed.feeds.size());

        // Requests already recorded, such as the feed load, are taken off in 10 ms polls, so the
        // next request taken is the like.
        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        feed.likeFeed(feed.feeds.get(0), 0);
        // The count is checked before waiting for the request, so it must already be 4 when
        // likeFeed returns.
        assertEquals(4, feed.feeds.get(0).getTotalLikes());
        StandInBackend.Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals("POST", sent.method);
        assertEquals("newsfeed/news-feed-like/f1/news", sent.path);
    }

    @Test
    public void aTapOnTheHomeFeedsVideoCardPlaysItWithItsCard() throws Exception {
        // The card's sub_type and button text give it an action button, but the tap lands on the
        // title, which must play the video.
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
        // No window lays this list out, so it is measured and laid out by hand at 1000 × 4000 px
        // to give the first card real bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View title = list.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.cau.R.id.tvTitle);
        assertEquals("Cover drive drill", ((TextView) title).getText().toString());
        // The tap point starts at the title's centre and adds each ancestor's offset up to the
        // list. For example, a 200 × 50 title at (40, 30) inside a card at (0, 0) gives (140, 55).
        float x = title.getWidth() / 2f;
        float y = title.getHeight() / 2f;
        for (View v = title; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 20 ms apart, sent to the list, reach the child
        // through the list's own touch handling, as a finger's would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // The click is run from the queue, so idling lets it start the activity before the check.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoYouTubePlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abc123", next.getStringExtra("extra_video_id"));
        // The whole card travels as a parcelable extra along with the video id, and its id must
        // still be v1.
        MainNewsFeed card = next.getParcelableExtra("extra_news_feed_data");
        assertEquals("v1", card.getId());
    }

    /**
     * Waits until the feed holds at least `cards` items, at most 500 rounds of 10 ms. It returns
     * even with fewer, so the caller's own assertions report the shortfall.
     */
    private NewsFeedFragment homeFeed(AssociationMainActivity home, int cards) throws Exception {
        NewsFeedFragment feed = (NewsFeedFragment) home.getPage(NewsFeedActivity.PAGE_FEED);
        for (int i = 0; i < 500 && feed.feeds.size() < cards; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return feed;
    }

    private static void layout(RecyclerView list) {
        // A fixed 1000 × 1500 px size, so findViewByPosition only returns cards that fit that
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
    }

    /** A user's tap at the middle of a view inside the feed's list. */
    private static void tap(RecyclerView list, View target) {
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            // Scroll offsets are subtracted as well. A child of a row scrolled 100 px sideways is
            // drawn 100 px further left, and the tap must land where it is drawn.
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
        }
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click that the UP event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The heroes, birthday, match tips, find friends and top performers cards each show in the home feed. */
    @Test
    public void theHomeFeedShowsItsHeroesAndActionCards() throws Exception {
        // Six cards: two player heroes with different sub_types, a birthday, match tips, find
        // friends, and a top performers card with empty data.
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": ["
                + "{\"_id\": \"p1\", \"type\": \"player\", \"sub_type\": \"match-norvirex-POM\", \"data\": {\"player_id\": 71, \"player_name\": \"Meera Joshi\","
                + " \"team_name\": \"Nashik Hawks\", \"opposite_team_name\": \"Pune Lions\"}},"
                + "{\"_id\": \"p2\", \"type\": \"player\", \"sub_type\": \"super-norvirex\", \"data\": {\"player_id\": 72, \"player_name\": \"Ravi Kale\"}},"
                + "{\"_id\": \"p3\", \"type\": \"birthday\", \"data\": {\"title\": \"Happy birthday\", \"button_text\": \"Wish\"}},"
                + "{\"_id\": \"p4\", \"type\": \"matchtips\", \"data\": {\"title\": \"Tips\"}},"
                + "{\"_id\": \"p5\", \"type\": \"customize\", \"sub_type\": \"find-friends\", \"data\": {\"title\": \"Find friends\", \"button_text\": \"Find\"}},"
                + "{\"_id\": \"p6\", \"type\": \"customize\", \"sub_type\": \"daily-top-performers\", \"data\": []}]}");
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        RecyclerView list = homeFeed(home, 6).recyclerViewNewsFeed;
        // Each round lays out, scrolls and lays out again: the first layout gives the list a size,
        // and the second applies the scroll. findViewByPosition only returns bound views, so a
        // non-null result shows that the card type has a view.
        for (int i = 0; i < 6; i++) {
            layout(list);
            list.scrollToPosition(i);
            layout(list);
            assertNotNull("card " + i, list.getLayoutManager().findViewByPosition(i));
        }
        list.scrollToPosition(0);
        layout(list);
        View hero = list.getLayoutManager().findViewByPosition(0);
        // the hero's name and award stand on the card's coloured centre
        assertSame(hero.findViewById(R.id.layCenterCard), hero.findViewById(com.norvirex.cau.R.id.tvPlayerName).getParent());
        // The card joins its team and the opposite team with " vs ".
        assertEquals("Nashik Hawks vs Pune Lions", ((TextView) hero.findViewById(com.norvirex.cau.R.id.tvTeams)).getText().toString());
    }

    /** A match card joins ground, date and overs with the separator; scrolled to its end, the feed adds the second page to the same list. */
    @Test
    public void theHomeFeedShowsMatchCardsAndAddsItsSecondPage() throws Exception {
        // The first page opens with a live match card that has a tournament, then a video card.
        StringBuilder cards = new StringBuilder("{\"_id\": \"m1\", \"type\": \"match\", \"sub_type\": \"live\", \"data\": {\"match_id\": 101, \"team_a\": \"Lions\","
                + " \"team_b\": \"Tigers\", \"ground_name\": \"College Ground\", \"city_name\": \"Nashik\", \"match_start_time\": \"2024-07-01T10:00:00\", \"overs\": 20, \"match_inning\": 1,"
                + " \"tournament_name\": \"Godavari Cup\"}},"
                + "{\"_id\": \"v1\", \"type\": \"cricketvideo\", \"data\": {\"title\": \"Cover drive drill\", \"video_id\": \"abc123\"}}");
        // News cards 3 to 8 add six more, so the first page holds 2 + 6 = 8 cards.
        for (int i = 3; i <= 8; i++) {
            cards.append(", {\"_id\": \"n" + i + "\", \"type\": \"news\", \"data\": {\"news_id\": " + i + ", \"news_title\": \"News " + i + "\"}}");
        }
        // The "page" block gives a next page of 2. The second page's reply is scripted only after
        // these 8 cards arrive, and before the scroll that asks for it.
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"page\": {\"nextpage\": 2, \"datetime\": 1700000000000}, \"data\": [" + cards + "]}");
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NewsFeedFragment feed = homeFeed(home, 8);
        assertEquals(8, feed.feeds.size());
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": [{\"_id\": \"n9\", \"type\": \"news\", \"data\": {\"news_id\": 9, \"news_title\": \"News 9\"}},"
                + " {\"_id\": \"m10\", \"type\": \"match\", \"sub_type\": \"upcoming\", \"data\": {\"match_id\": 110, \"team_a\": \"Hawks\", \"team_b\": \"Eagles\","
                + " \"ground_name\": \"Town Oval\", \"city_name\": \"Pune\", \"match_start_time\": \"2024-07-02T10:00:00\", \"overs\": 10, \"match_inning\": 1}}]}");
        RecyclerView list = feed.recyclerViewNewsFeed;
        layout(list);
        TextView ground = list.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.cau.R.id.tvGroundName);
        // Runs of spaces and non-breaking spaces are collapsed to one space, so only the words and
        // the " | " separators are compared.
        assertEquals("College Ground, Nashik | 01-Jul-24 | 20 Ov.", ground.getText().toString().replaceAll("[\\s\\u00A0]+", " "));
        // a tournament without a round name: the live card's title reads "Match of <tournament>"
        TextView title = list.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.cau.R.id.tvTitle);
        assertEquals("Match of Godavari Cup, Nashik, 01-Jul-24", title.getText().toString());
        list.scrollToPosition(2);
        layout(list);
        View news = list.getLayoutManager().findViewByPosition(2);
        // the news card reads its title above its picture
        assertTrue(news.findViewById(com.norvirex.cau.R.id.tvTitle).getBottom() <= news.findViewById(R.id.ivNewsImage).getTop());

        // the end of the list asks for the next page
        list.scrollToPosition(feed.adapter.getItemCount() - 1);
        layout(list);
        // The two cards of the second page bring the count from 8 to 10.
        for (int i = 0; i < 500 && feed.feeds.size() < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The new last card is bound only after it is scrolled to and laid out again.
        list.scrollToPosition(9);
        layout(list);
        assertEquals(10, feed.feeds.size());
        // The adapter still holds the same list object as the fragment, so the second page was
        // appended to it in place.
        assertSame(feed.feeds, feed.adapter.getData());
        // The second page's second card, the upcoming match, lands at index 8 + 1 = 9.
        assertEquals("m10", feed.feeds.get(9).getId());
        TextView ground2 = list.getLayoutManager().findViewByPosition(9).findViewById(com.norvirex.cau.R.id.tvGroundName);
        assertEquals("Town Oval, Pune | 02-Jul-24 | 10 Ov.", ground2.getText().toString().replaceAll("[\\s\\u00A0]+", " "));
    }

    /**
     * The first page puts the stories' row at the top of the feed; a tapped story opens its viewer. The featured
     * heroes' card shows each player with room on a phone; a tapped one opens their profile.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theStoriesRowOpensATappedStory() throws Exception {
        // The feed reply has two cards; the story reply adds a row, so the wait is for 3 items.
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": [{\"_id\": \"n1\", \"type\": \"news\", \"data\": {\"news_id\": 5, \"news_title\": \"Lions win\"}},"
                + " {\"_id\": \"h1\", \"type\": \"customize\", \"sub_type\": \"featured-norvirex\", \"title\": \"Featured heroes\", \"data\": ["
                + "{\"player_id\": 71, \"name\": \"Meera Joshi\", \"city_name\": \"Nashik\"}, {\"player_id\": 72, \"name\": \"Ravi Kale\", \"city_name\": \"Pune\"}]}]}");
        // The second story is a match with type_id 101, which the tapped story's viewer must
        // receive.
        backend.answer("GET", "story/get-story", "{\"status\": true, \"data\": [{\"_id\": \"s1\", \"type\": \"news\", \"type_code\": 1, \"type_id\": 11, \"is_viewed\": 0},"
                + " {\"_id\": \"s2\", \"type\": \"match\", \"type_code\": 4, \"type_id\": 101, \"is_viewed\": 1}]}");
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NewsFeedFragment feed = homeFeed(home, 3);
        // The story row is put at index 0, ahead of the news card, which moves to 1.
        assertEquals(MainNewsFeed.TYPE_STORY, feed.feeds.get(0).getItemType());
        RecyclerView list = feed.recyclerViewNewsFeed;
        layout(list);
        RecyclerView stories = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.dataViewer);
        // Both stories are bound inside the nested row, so the tap below has a real target.
        assertEquals(2, stories.getChildCount());
        View matchStory = stories.getLayoutManager().findViewByPosition(1);
        assertTrue(matchStory.getWidth() > 0 && matchStory.getHeight() > 0);
        // tap() is used because the story sits in a sideways row, and its point must allow for
        // that row's scroll.
        tap(list, matchStory);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryMatchResultActivityKt.class.getName(), next.getComponent().getClassName());
        StoryHome story = next.getParcelableExtra("extra_story");
        // The story model travels as "extra_story", and it keeps the tapped story's type_id.
        assertEquals(101, story.getTypeId());
        // the tap opens the story only
        assertNull(shadowOf(home).getNextStartedActivity());

        // Index 2 is the heroes card: story row 0, news 1, heroes 2. The window is then laid out
        // at the configured phone size.
        list.scrollToPosition(2);
        Phone.fits(home.getWindow().getDecorView());
        RecyclerView heroes = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.dataViewer);
        // Child 1 is the second player in the card's data.
        View hero = heroes.getChildAt(1);
        for (int id : new int[]{R.id.imgPlayer, R.id.tvPlayerName, R.id.tvCity}) {
            View part = hero.findViewById(id);
            assertTrue(part.isShown() && part.getWidth() > 0 && part.getHeight() > 0);
        }
        assertEquals("Ravi Kale", ((TextView) hero.findViewById(R.id.tvPlayerName)).getText().toString());
        View info = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.ivInfo);
        // With immediate set to true, the icon is scrolled fully into view before the tap.
        info.requestRectangleOnScreen(new Rect(0, 0, info.getWidth(), info.getHeight()), true);
        WindowTap.tap(home, info);
        TextView says = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage);
        assertEquals(home.getString(R.string.info_featured_players), says.getText().toString());
        // The dialog is dismissed so the next tap reaches the list and not the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        tap(list, hero);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The tapped player's id 72 reaches the profile as "playerId"; the default 0 fails if it
        // is missing.
        assertEquals(72, profile.getIntExtra("playerId", 0));
    }

    /** The suggested players card's View more, tapped at a phone's size, opens the full suggested list; its View all is not shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSuggestedCardsViewMoreOpensTheFullList() throws Exception {
        // One suggested card with three players; the full list later has to show all three.
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": [{\"_id\": \"s1\", \"type\": \"suggested\", \"data\": ["
                + "{\"player_id\": 81, \"name\": \"Meera Joshi\"}, {\"player_id\": 82, \"name\": \"Ravi Kale\"}, {\"player_id\": 83, \"name\": \"Om Patil\"}]}]}");
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        View card = homeFeed(home, 1).recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0);
        assertTrue(!card.findViewById(R.id.btnViewAll).isShown());
        RecyclerView cells = card.findViewById(R.id.dataViewer);
        // The first cell must lay out photo, name and Follow across, as the full list's rows do.
        readsAcross(cells.getChildAt(0));
        // the cells stand side by side: the second one starts on the screen
        assertTrue(cells.getChildCount() > 1 && cells.getChildAt(1).getLeft() < cells.getWidth());
        WindowTap.tap(home, card.findViewById(R.id.btnBottomViewMore));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SuggestedPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Only one screen is started by the tap.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The full list is built from the recorded intent, so its three rows come from what the
        // card passed on.
        SuggestedPlayerActivity all = Robolectric.buildActivity(SuggestedPlayerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, all.recyclePlayers.getChildCount());
        assertTrue(all.recyclePlayers.getChildAt(2).findViewById(R.id.tvName).isShown());
        readsAcross(all.recyclePlayers.getChildAt(0));
    }

    /** A suggested player's row reads across at 360x640: photo, then name, then Follow on the name's line. */
    private static void readsAcross(View row) {
        // Uses window coordinates, so the three views are compared in one space whatever their
        // parents.
        View photo = row.findViewById(R.id.ivPlayer), name = row.findViewById(R.id.tvName), follow = row.findViewById(R.id.btnFollow);
        int[] p = new int[2], n = new int[2], f = new int[2];
        photo.getLocationInWindow(p);
        name.getLocationInWindow(n);
        follow.getLocationInWindow(f);
        // Horizontal order: the photo's right edge is at or before the name's left edge, and the
        // name's right edge at or before Follow's left edge.
        assertTrue(photo.getWidth() > 0 && name.getWidth() > 0 && p[0] + photo.getWidth() <= n[0] && n[0] + name.getWidth() <= f[0]);
        // The two vertical spans must overlap. For example, a name at y 100 with height 40 and
        // Follow at y 110 with height 30 pass, because 110 < 140 and 100 < 140.
        assertTrue(f[1] < n[1] + name.getHeight() && n[1] < f[1] + follow.getHeight());
    }

    /** The method and body of the next request sent to the path. */
    private static String sent(String path) throws InterruptedException {
        // Takes requests with a 2 s wait each and skips those on other paths, which are then gone.
        // It returns "METHOD body", or null once no request comes within 2 s.
        for (StandInBackend.Request r; (r = backend.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            if (r.path.equals(path)) return r.method + " " + r.body;
        }
        return null;
    }

    /** Follow and Remove on the suggested card, tapped at a phone's size, are sent as the full list sends them: Following shows, then the player leaves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSuggestedCardFollowsAndRemovesAPlayer() throws Exception {
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": [{\"_id\": \"s1\", \"type\": \"suggested\", \"data\": ["
                + "{\"player_id\": 81, \"name\": \"Meera Joshi\"}, {\"player_id\": 82, \"name\": \"Ravi Kale\"}]}]}");
        // The follow and remove replies are scripted before the tap, so each call gets an answer.
        backend.answer("POST", "player/follow-player", "{\"status\": true, \"data\": {\"player_id\": 81}}");
        backend.answer("PUT", "player/remove-cricketers-may-know", "{\"status\": true, \"data\": {\"player_id\": 81}}");
        ((NorviRex) ApplicationProvider.getApplicationContext()).saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"session-7\"}").getAsJsonObject());
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NewsFeedFragment feed = homeFeed(home, 1);
        Phone.fits(home.getWindow().getDecorView());
        RecyclerView players = feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0).findViewById(R.id.dataViewer);
        // Holds the first player's model object, both to watch its follow flag and to check by
        // identity that it left the list.
        Player first = feed.feeds.get(0).getSuggestedPlayerList().get(0);
        WindowTap.tap(home, players.getChildAt(0).findViewById(R.id.btnFollow));
        // The id goes in the body as a JSON string, for example {"playerId":"81"} for player 81.
        assertEquals("POST {\"playerId\":\"" + first.getPkPlayerId() + "\"}", sent("player/follow-player"));
        // The flag changes only when the reply is handled, so the loop waits until it is non-zero.
        for (int i = 0; i < 300 && first.getIsFollow() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Phone.fits(home.getWindow().getDecorView());
        assertEquals(home.getString(R.string.following), ((TextView) players.getChildAt(0).findViewById(R.id.btnFollow)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the finger comes back a second later
        WindowTap.tap(home, players.getChildAt(0).findViewById(R.id.btnRemove));
        assertEquals("PUT {\"playerId\":\"" + first.getPkPlayerId() + "\"}", sent("player/remove-cricketers-may-know"));
        // Removal shrinks the row's adapter from two cells to one.
        for (int i = 0; i < 300 && players.getAdapter().getItemCount() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Phone.fits(home.getWindow().getDecorView());
        assertEquals(1, players.getChildCount());
        // Compared by reference: the first entry must now be a different model object.
        assertTrue(feed.feeds.get(0).getSuggestedPlayerList().get(0) != first);
    }

    /** The empty top performers card's View leaderboard and a video card's "See top performers" open the daily top performers; the card's info icon tells what it shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTopPerformersButtonsOpenTheirList() throws Exception {
        // An empty top performers card, then a video card whose sub_type and button text make it
        // open the same list.
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": [{\"_id\": \"t1\", \"type\": \"customize\", \"sub_type\": \"daily-top-performers\", \"data\": []},"
                + "{\"_id\": \"v1\", \"type\": \"cricketvideo\", \"data\": {\"title\": \"Drill\", \"video_id\": \"abc\", \"sub_type\": \"DAILY_TOP_PERFORMER\", \"button_text\": \"See top performers\"}}]}");
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        RecyclerView list = homeFeed(home, 2).recyclerViewNewsFeed;
        View card = list.getLayoutManager().findViewByPosition(0);
        // The empty card's action button is the first way in.
        WindowTap.tap(home, card.findViewById(com.norvirex.cau.R.id.btnAction));
        assertEquals(CalvaLixActivityKt.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        WindowTap.tap(home, card.findViewById(R.id.ivInfo));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        list.scrollToPosition(1);
        Phone.fits(home.getWindow().getDecorView());
        View see = list.getLayoutManager().findViewByPosition(1).findViewById(com.norvirex.cau.R.id.btnAction);
        // The video card's button is scrolled into full view before the window tap.
        see.requestRectangleOnScreen(new Rect(0, 0, see.getWidth(), see.getHeight()), true);
        WindowTap.tap(home, see);
        assertEquals(CalvaLixActivityKt.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Each tap started exactly one screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Scrolled past an empty top performers card (and a local news card, without an info icon), a filled one shows its players and View all, not the empty state. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFilledTopPerformersCardAfterAnEmptyOneShowsItsPlayers() throws Exception {
        // The empty top performers card takes index 0.
        StringBuilder cards = new StringBuilder("{\"_id\": \"t1\", \"type\": \"customize\", \"sub_type\": \"daily-top-performers\", \"data\": []}");
        for (int i = 2; i <= 4; i++) {
            cards.append(", {\"_id\": \"n" + i + "\", \"type\": \"news\", \"data\": {\"news_id\": " + i + ", \"news_title\": \"News " + i + "\"}}");
        }
        // With news 2 to 4 at indexes 1 to 3, the local news card lands at index 4 and the filled
        // top performers card at index 5.
        cards.append(", {\"_id\": \"l5\", \"type\": \"customize\", \"sub_type\": \"local-news\", \"data\": [{\"news_id\": 5, \"news_title\": \"News 5\"}]}");
        cards.append(", {\"_id\": \"t2\", \"type\": \"customize\", \"sub_type\": \"daily-top-performers\", \"data\": [{\"player_id\": 71, \"name\": \"Meera Joshi\"},"
                + " {\"player_id\": 72, \"name\": \"Ravi Kale\"}, {\"player_id\": 73, \"name\": \"Om Patil\"}]}");
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": [" + cards + "]}");
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        RecyclerView list = homeFeed(home, 6).recyclerViewNewsFeed;
        // Scrolls 100 px at a time with a layout after each step, at most 50 steps (5000 px),
        // until index 5 is bound. The earlier cards leave the screen one by one, as they would
        // under a finger.
        for (int i = 0; i < 50 && list.getLayoutManager().findViewByPosition(5) == null; i++) {
            list.scrollBy(0, 100);
            Phone.fits(home.getWindow().getDecorView());
        }
        View card = list.getLayoutManager().findViewByPosition(5);
        assertTrue(card.findViewById(R.id.dataViewer).isShown() && card.findViewById(R.id.btnViewAll).isShown());
        assertTrue(!card.findViewById(com.norvirex.cau.R.id.viewEmpty).isShown());
        // nor the empty state's words and picture under the players
        assertTrue(!card.findViewById(com.norvirex.cau.R.id.tvDetail).isShown() && !card.findViewById(com.norvirex.cau.R.id.ivImage).isShown());
        // the local news card above it has no info icon
        assertTrue(!list.getLayoutManager().findViewByPosition(4).findViewById(R.id.ivInfo).isShown());
    }

    /** A signed-in user's home feed, laid out at the phone's size, once its cards are in. */
    private NewsFeedFragment signedInFeed(AssociationMainActivity[] home, String cards) throws Exception {
        // Only one card is waited for, so it suits feeds with a single card.
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": [" + cards + "]}");
        ((NorviRex) ApplicationProvider.getApplicationContext()).saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"session-7\"}").getAsJsonObject());
        // The one-element array lets the helper return the built activity along with the fragment.
        home[0] = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        NewsFeedFragment feed = homeFeed(home[0], 1);
        Phone.fits(home[0].getWindow().getDecorView());
        return feed;
    }

    /** Start quiz on the feed's quiz card opens the card's quiz. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theQuizCardsStartQuizOpensItsQuiz() throws Exception {
        AssociationMainActivity[] home = new AssociationMainActivity[1];
        // The card's engagement id, 44, is the value expected in the quiz screen's
        // "extra_quiz_id".
        NewsFeedFragment feed = signedInFeed(home, "{\"_id\": \"q1\", \"type\": \"quiz\", \"data\": {\"user_enagagement_id\": 44, \"title\": \"Rules quiz\", \"description\": \"Ten questions\"}}");
        feed.recyclerViewNewsFeed.scrollBy(0, 1000); // down to the card's button
        Phone.fits(home[0].getWindow().getDecorView());
        WindowTap.tap(home[0], feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnStartQuiz));
        Intent next = shadowOf(home[0]).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(44, next.getIntExtra("extra_quiz_id", 0));
    }

    /** A tapped answer of the feed's poll card only picks it; Vote sends it as the polls list does, and the card shows the results. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePollCardsVoteSendsThePickedAnswer() throws Exception {
        AssociationMainActivity[] home = new AssociationMainActivity[1];
        // One question (3) with answers 31 and 32; the tap below picks index 1, answer 32.
        NewsFeedFragment feed = signedInFeed(home, "{\"_id\": \"p1\", \"type\": \"poll\", \"data\": {\"user_engagement_id\": 9, \"title\": \"Poll\", \"questions\": [{\"question_id\": 3,"
                + " \"question\": \"Best opener?\", \"answers\": [{\"answer_id\": 31, \"answer\": \"Rohan\"}, {\"answer_id\": 32, \"answer\": \"Dev\"}]}]}}");
        // The vote reply sets is_applied to 1, which the wait below watches for, and marks answer
        // 32 as answered.
        backend.answer("POST", "survey/complete-survey-factor-data", "{\"status\": true, \"data\": {\"user_engagement_id\": 9, \"is_applied\": 1, \"total_votes\": 1,"
                + " \"questions\": [{\"question_id\": 3, \"question\": \"Best opener?\", \"answers\": [{\"answer_id\": 31, \"answer\": \"Rohan\"}, {\"answer_id\": 32, \"answer\": \"Dev\", \"isAnswered\": 1}]}]}}");
        View card = feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0);
        WindowTap.tap(home[0], ((RecyclerView) card.findViewById(R.id.recycleAnswersResult)).getChildAt(1));
        // Picking an answer opens no screen.
        assertNull(shadowOf(home[0]).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        feed.recyclerViewNewsFeed.scrollBy(0, 1000);
        Phone.fits(home[0].getWindow().getDecorView());
        WindowTap.tap(home[0], card.findViewById(R.id.btnVoteShare));
        String vote = sent("survey/complete-survey-factor-data");
        // Only the start of the body is fixed: survey id 9, type POLL, answer 32 and question 3,
        // in that order.
        assertTrue(vote, vote.startsWith("POST {\"user_survey_id\":9,\"type\":\"POLL\",\"answer_id\":32,\"question_id\":3,"));
        // Waits until the card's poll model takes is_applied from the reply.
        for (int i = 0; i < 300 && feed.feeds.get(0).getPollNew().getIsApplied() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Phone.fits(home[0].getWindow().getDecorView());
        // The card's view is looked up again after the update, rather than reusing the one found
        // before the vote.
        card = feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0);
        assertEquals(home[0].getString(R.string.view_all_polLs), ((TextView) card.findViewById(R.id.btnVoteShare)).getText().toString());
    }

    /** A card's detail, opened by a tap on its row in the feed, sends a Like on its card. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCardDetailSendsALike() throws Exception {
        // The same card JSON serves both the feed and the detail screen's info reply.
        String card = "{\"_id\": \"f1\", \"type\": \"news\", \"total_like\": 3, \"data\": {\"news_id\": 5, \"news_title\": \"Lions win the final\"}}";
        AssociationMainActivity[] home = new AssociationMainActivity[1];
        NewsFeedFragment feed = signedInFeed(home, card);
        // The detail screen loads the card by id, and its related cards by id and type.
        backend.answer("GET", "newsfeed/get-news-feed-info/f1", "{\"status\": true, \"data\": " + card + "}");
        backend.answer("GET", "newsfeed/get-related-news-feed/f1/news/", "{\"status\": true, \"data\": []}");
        backend.answer("POST", "newsfeed/news-feed-like/f1/news", "{\"status\": true, \"data\": {}}");
        WindowTap.tap(home[0], feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0));
        // The tapped row opens the detail screen with the card's id as "feedId".
        Intent next = shadowOf(home[0]).getNextStartedActivity();
        assertEquals("f1", next.getStringExtra("feedId"));
        NewsFeedDetailActivity detail = Robolectric.buildActivity(NewsFeedDetailActivity.class, next).setup().get();
        StandInBackend.Request r = null;
        for (int i = 0; i < 300 && (r == null || !r.path.startsWith("newsfeed/get-related-news-feed/f1")); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the card's answer, whose callback asks for the related cards
            r = backend.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        // The related-cards request must have been made before the like is tapped.
        assertTrue(r.path.startsWith("newsfeed/get-related-news-feed/f1"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the related cards' answer
        Phone.fits(detail.getWindow().getDecorView());
        detail.recycleFeed.scrollBy(0, 300); // down to the card's actions
        Phone.fits(detail.getWindow().getDecorView());
        WindowTap.tap(detail, detail.recycleFeed.getLayoutManager().findViewByPosition(0).findViewById(R.id.layLike));
        // The like is a POST with an empty body, so the result is the method, a space, and nothing
        // more.
        assertEquals("POST ", sent("newsfeed/news-feed-like/f1/news"));
        // The card in the detail list goes from its 3 likes to 4.
        assertEquals(4, detail.feeds.get(0).getTotalLikes());
    }

    /** The booking home once the tap on a feed card's View other button has opened its category (null when none opened). */
    private static Fragment openedCategory(AssociationMainActivity home, View viewOther, String type, Supplier<Fragment> category) throws Exception {
        // Scripts a single category of the given type, taps the button, and waits at most 300
        // rounds for the supplier to yield a fragment. It then checks that the pager moved to
        // booking, and returns the fragment, or null if it never appeared.
        backend.answer("GET", "booking/get-eco-system-detail", "{\"status\": true, \"data\": [{\"title\": \"Nearby\", \"type_text\": \"" + type + "\", \"is_my_display\": 0}]}");
        WindowTap.tap(home, viewOther);
        for (int i = 0; i < 300 && category.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(NewsFeedActivity.PAGE_BOOKING, home.viewPager.getCurrentItem());
        return category.get();
    }

    /** The academy card's View other academies, at its first tap, opens the booking home's academies. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAcademyCardsViewOtherAcademiesOpensTheAcademies() throws Exception {
        AssociationMainActivity[] home = new AssociationMainActivity[1];
        NewsFeedFragment feed = signedInFeed(home, "{\"_id\": \"a1\", \"type\": \"academy\", \"data\": {\"center_id\": 4, \"center_name\": \"Kanpur Academy\"}}");
        feed.recyclerViewNewsFeed.scrollBy(0, 1000); // down to the card's button
        Phone.fits(home[0].getWindow().getDecorView());
        // The booking page is taken before the tap; the lambda reads its field again on every
        // round of the wait.
        BookingFragmentHome booking = (BookingFragmentHome) home[0].getPage(NewsFeedActivity.PAGE_BOOKING);
        View viewOther = feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnViewAll);
        assertNotNull(openedCategory(home[0], viewOther, "ACADEMY", () -> booking.coachFragment));
    }

    /** The ground card's View other grounds opens the booking home's grounds at its first tap, and on the card's detail screen the home's booking page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theGroundCardsViewOtherGroundsOpensTheGrounds() throws Exception {
        String card = "{\"_id\": \"g1\", \"type\": \"ground\", \"data\": {\"ground_id\": 3, \"name\": \"Town Oval\"}}";
        AssociationMainActivity[] home = new AssociationMainActivity[1];
        NewsFeedFragment feed = signedInFeed(home, card);
        backend.answer("GET", "newsfeed/get-news-feed-info/g1", "{\"status\": true, \"data\": " + card + "}");
        backend.answer("GET", "newsfeed/get-related-news-feed/g1/ground/", "{\"status\": true, \"data\": []}");
        WindowTap.tap(home[0], feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0));
        // The detail screen is built from the intent the row's tap recorded.
        NewsFeedDetailActivity detail = Robolectric.buildActivity(NewsFeedDetailActivity.class, shadowOf(home[0]).getNextStartedActivity()).setup().get();
        // Waits until the detail screen's adapter exists, so its first row can be found.
        for (int i = 0; i < 300 && detail.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        detail.recycleFeed.scrollBy(0, 1000); // down to the card's button
        Phone.fits(detail.getWindow().getDecorView());
        WindowTap.tap(detail, detail.recycleFeed.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnViewAll));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // On the detail screen, View other does not switch pages: it starts NewsFeedActivity with
        // the booking page as "extra_parent_position".
        assertEquals(NewsFeedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NewsFeedActivity.PAGE_BOOKING, next.getIntExtra("extra_parent_position", 0));

        // Back on the home, the same card's button must switch the home's own pager to booking.
        feed.recyclerViewNewsFeed.scrollBy(0, 1000);
        Phone.fits(home[0].getWindow().getDecorView());
        BookingFragmentHome booking = (BookingFragmentHome) home[0].getPage(NewsFeedActivity.PAGE_BOOKING);
        View viewOther = feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnViewAll);
        assertNotNull(openedCategory(home[0], viewOther, "GROUND", () -> booking.groundFragment));
    }

    /** View other grounds tapped while the categories load, then Feed before they come: nothing opens on the page left, and no guide covers the feed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void viewOtherGroundsThenFeedBeforeTheCategoriesComeOpensNothing() throws Exception {
        AssociationMainActivity[] home = new AssociationMainActivity[1];
        NewsFeedFragment feed = signedInFeed(home, "{\"_id\": \"g1\", \"type\": \"ground\", \"data\": {\"ground_id\": 3, \"name\": \"Town Oval\"}}");
        feed.recyclerViewNewsFeed.scrollBy(0, 1000); // down to the card's button
        Phone.fits(home[0].getWindow().getDecorView());
        BookingFragmentHome booking = (BookingFragmentHome) home[0].getPage(NewsFeedActivity.PAGE_BOOKING);
        backend.answer("GET", "booking/get-eco-system-detail", "{\"status\": true, \"data\": [{\"title\": \"Nearby\", \"type_text\": \"GROUND\", \"is_my_display\": 0}]}");
        CompletableFuture<Void> categories = new CompletableFuture<>(); // the categories' answer waits until this completes
        // The service is swapped for one whose interceptor blocks only the categories call on
        // join(), then hands the chain to ApiInterceptor. The thread running that call waits until
        // the future completes.
        NorviRex.apiService = ServiceFactory.create(ApiService.class, chain -> {
            if (chain.request().url().encodedPath().endsWith("booking/get-eco-system-detail")) {
                categories.join();
            }
            return new ApiInterceptor().intercept(chain);
        });
        // The pager moves to booking at once, while the categories reply is still held.
        WindowTap.tap(home[0], feed.recyclerViewNewsFeed.getLayoutManager().findViewByPosition(0).findViewById(R.id.btnViewAll));
        assertEquals(NewsFeedActivity.PAGE_BOOKING, home[0].viewPager.getCurrentItem());
        // Feed is tapped before the reply is released, so the reply arrives after the user has
        // left booking.
        WindowTap.tap(home[0], home[0].bottomNavigationView.findViewById(R.id.navigation_feed));
        categories.complete(null);
        // Waits until the late reply has filled the booking page's categories.
        for (int i = 0; i < 300 && booking.ecoSystemList.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // past the guide's delay
        // The late reply must not pull the pager back, create the grounds fragment, or show a
        // guide.
        assertEquals(NewsFeedActivity.PAGE_FEED, home[0].viewPager.getCurrentItem());
        assertNull(booking.groundFragment);
        assertNull(booking.showcase);
    }

    @Test
    public void aNewsItemKeepsItsDateAndCityThroughAParcel() throws Exception {
        NewsFeed.News news = new NewsFeed.News(new JSONObject(
                "{\"news_id\": 5, \"news_title\": \"Lions win the final\", \"news_date\": \"2024-03-01\", \"city_name\": \"Pune\"}"));
        Parcel parcel = Parcel.obtain();
        // The parcel is rewound to 0 after writing, so CREATOR reads from the start; recycle()
        // then returns the parcel once it has been read.
        news.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NewsFeed.News read = NewsFeed.News.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Lions win the final", read.title);
        assertEquals("2024-03-01", read.date);
        assertEquals("Pune", read.cityName);
    }

    @Test
    public void aNewsCardShowsItsBookmark() throws Exception {
        backend.answer("GET", "newsfeed/get-news-feeds/", "{\"status\": true, \"data\": ["
                + "{\"_id\": \"f1\", \"type\": \"news\", \"data\": {\"news_id\": 5, \"news_title\": \"Lions win the final\"}}]}");
        // An empty story reply adds no story row.
        backend.answer("GET", "story/get-story", "{\"status\": true, \"data\": []}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsFeedFragment feed = new NewsFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        for (int i = 0; i < 500 && feed.adapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView list = feed.recyclerViewNewsFeed;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
        // The card sits after the adapter's header views; with one header, for example, the news
        // card is at position 1.
        View card = list.getLayoutManager().findViewByPosition(feed.adapter.getHeaderLayoutCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.imgBookMark).getVisibility());
    }
}
