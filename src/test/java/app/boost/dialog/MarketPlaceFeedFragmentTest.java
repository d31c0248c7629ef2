/*
 * Runs MarketPlaceFeedFragment on a 360x640 dp screen against one StandInBackend shared by the
 * class. Each test hosts the fragment in a plain AppCompatActivity and registers canned answers
 * per method and path. It then triggers loading with onRefresh or a tap, and polls with runUntil
 * until the result shows up. The tests check the like count after a like, the card bound at a
 * position after scrolling, the filter round trip through an activity result, and the path from a
 * post's details to the chat with its seller.
 */
package app.boost.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.marketplace.MarketMultiplePostActivityKt;
import com.norvirex.norvirex.marketplace.MarketPlaceFilterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stand.backend.StandInBackend;

/** The marketplace feed loads on a pull, a post is liked and the feed is filtered by city, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MarketPlaceFeedFragmentTest {

    /**
     * Static, so one backend serves every test in the class. It starts before the first test and
     * stops after the last.
     */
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
     * Each of up to 300 rounds advances the main looper's clock by 10 ms, then sleeps 10 ms of
     * real time for background threads. That caps the wait at about 3 s. If the condition never
     * holds the method returns silently, and the assertion that follows reports the failure.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Forces a measure and layout at 1000x4000 px, so pending adapter changes are bound to rows
     * before the lookup. findViewByPosition returns null for a position that is not laid out.
     */
    private static View rowAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aPulledFeedShowsThePostAndALikeIsSent() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        backend.answer("GET", "marketplace/get-market-feeds", "{\"status\": true, \"data\": [{\"id\": \"m41\", \"type\": \"post\","
                + " \"market_place_id\": 41, \"total_likes\": 5, \"is_like\": 0, \"published_date\": \"2 days ago\","
                + " \"market_place_data\": {\"market_place_id\": 41, \"title\": \"English willow bat\", \"is_available\": 1}}]}");
        // The like path uses the feed item's string id "m41", not its market_place_id 41.
        backend.answer("POST", "marketplace/market-place-like/m41/like", "{\"status\": true, \"data\": {\"market_place_id\": 41}}");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MarketPlaceFeedFragment feed = new MarketPlaceFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        // Calls the refresh directly, which is what the swipe layout's listener would do on a
        // pull.
        feed.onRefresh(); // the pull on the swipe-refresh layout
        RecyclerView list = feed.getView().findViewById(R.id.rvDashboard);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // This extra idle lets the pending layout create the first row before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals("English willow bat", ((TextView) card.findViewById(R.id.tvCardTitle)).getText().toString());
        assertEquals("5", ((TextView) card.findViewById(R.id.tvLikes)).getText().toString());

        WindowTap.tap(host, card.findViewById(R.id.layLike));
        // The row is fetched afresh through rowAt on every poll, since the like may rebind or
        // replace the view. The count goes from 5 to 6.
        runUntil(() -> "6".contentEquals(((TextView) rowAt(list, 0).findViewById(R.id.tvLikes)).getText()));
        assertEquals("6", ((TextView) rowAt(list, 0).findViewById(R.id.tvLikes)).getText().toString());
        StandInBackend.Request sent = null;
        // Only checks that a like request was sent. When several match, the last one wins.
        for (StandInBackend.Request r : backend.requests()) {
            if (r.path.equals("marketplace/market-place-like/m41/like")) sent = r;
        }
        assertNotNull(sent);
    }

    @Test
    public void afterAScrollEachCardShowsItsOwnPost() throws Exception {
        Network.online();
        // Builds five posts with ids m50 to m54. For example, i = 3 gives id "m53",
        // market_place_id 53 and the title "Bowling machine hire".
        String[] titles = {"English willow bat", "Kashmir willow bat", "Batting pads", "Bowling machine hire", "Leather balls"};
        StringBuilder posts = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            posts.append(i == 0 ? "" : ",").append("{\"id\": \"m").append(50 + i).append("\", \"type\": \"post\", \"market_place_id\": ")
                    .append(50 + i).append(", \"market_place_data\": {\"market_place_id\": ").append(50 + i).append(", \"title\": \"").append(titles[i]).append("\"}}");
        }
        backend.answer("GET", "marketplace/get-market-feeds", "{\"status\": true, \"data\": [" + posts + "]}");
        // Unlike the first test, the host is made visible before the fragment is added.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        MarketPlaceFeedFragment feed = new MarketPlaceFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.onRefresh();
        RecyclerView list = feed.getView().findViewById(R.id.rvDashboard);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // Twelve drags of 200 px each move the content 2400 px up, so rows are recycled and
        // rebound. If a recycled card kept another post's title, the check at position 3 would
        // catch it.
        for (int i = 0; i < 12; i++) {
            list.scrollBy(0, 200); // a finger drags the feed up
            shadowOf(Looper.getMainLooper()).idle();
        }
        View fourth = list.getLayoutManager().findViewByPosition(3);
        assertEquals("Bowling machine hire", ((TextView) fourth.findViewById(R.id.tvCardTitle)).getText().toString());
    }

    @Test
    public void theFilterAppliedByItsButtonReloadsTheFeedForTheCity() throws Exception {
        Network.online();
        // An empty feed, since this test only checks which requests are sent.
        backend.answer("GET", "marketplace/get-market-feeds", "{\"status\": true, \"data\": []}");
        backend.answer("GET", "marketplace/get-market-place-filter", "{\"status\": true, \"data\": {\"cities\": [{\"city_id\": 5, \"city_name\": \"Pune\"}],"
                + " \"category_data\": [{\"category_id\": 1, \"sub_category_data\": [{\"sub_category_master_id\": 11, \"sub_category_name\": \"Coaching\"}]}]}}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MarketPlaceFeedFragment feed = new MarketPlaceFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap is expected to start the filter screen for a result. runUntil waits until that
        // start is recorded on the host.
        WindowTap.tap(host, feed.requireView().findViewById(R.id.tvChangeLocation));
        runUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);

        Intent toFilter = shadowOf(host).getNextStartedActivityForResult().intent;
        // Built from the exact intent the fragment sent, so its extras reach the filter screen.
        MarketPlaceFilterActivity filter = Robolectric.buildActivity(MarketPlaceFilterActivity.class, toFilter).setup().get();
        Phone.fits(filter.getWindow().getDecorView(), R.id.btnApplyFilter, R.id.btnResetFilter);
        // Checks the first city, Pune with city_id 5, directly on its model instead of through the
        // list UI.
        filter.getLocations().get(0).setCheck(true);
        WindowTap.tap(filter, filter.findViewById(R.id.btnApplyFilter));
        // Robolectric does not pass results between activities by itself. The filter's result code
        // and intent are handed to the host for the original intent.
        shadowOf(host).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The test passes when a feed request carries cityId=5 in its query.
        runUntil(() -> backend.requests().stream().anyMatch(r -> r.path.equals("marketplace/get-market-feeds") && r.query.contains("cityId=5")));

        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("marketplace/get-market-feeds") && r.query.contains("cityId=5")));
    }

    @Test
    public void chatOnAChatPostsDetailsOpensTheChatWithItsSeller() throws Exception {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // The feed gives seller_id 3, but the detail gives user_id "12". The chat's playerId of 12
        // therefore shows that the detail data, a string parsed to an int, is what gets used.
        backend.answer("GET", "marketplace/get-market-feeds", "{\"status\": true, \"data\": [{\"id\": \"m41\", \"type\": \"post\","
                + " \"market_place_id\": 41, \"market_place_data\": {\"market_place_id\": 41, \"title\": \"English willow bat\", \"seller_id\": 3}}]}");
        backend.answer("GET", "marketplace/get-marketplace-detail-data/41", "{\"status\": true, \"data\": {\"market_place_data\": {\"title\":"
                + " \"English willow bat\", \"seller_name\": \"Ravi\", \"user_id\": \"12\", \"contact_type\": \"CHAT\", \"action_button_name\": \"Chat\"}}}");
        backend.answer("POST", "user/firebase-custom-auth-token", "{\"status\": true, \"data\": {\"firebase_token\": \"7\"}}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MarketPlaceFeedFragment feed = new MarketPlaceFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.onRefresh();
        RecyclerView list = feed.getView().findViewById(R.id.rvDashboard);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        WindowTap.tap(host, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.layViewDetails));

        // Read without polling, so the details screen must be started synchronously by the tap.
        Intent toDetails = shadowOf(host).getNextStartedActivity();
        MarketMultiplePostActivityKt details = Robolectric.buildActivity(MarketMultiplePostActivityKt.class, toDetails).setup().visible().get();
        // Waits until the details have loaded and the button shows action_button_name "Chat".
        runUntil(() -> details.findViewById(R.id.btnContactSeller) != null
                && "Chat".contentEquals(((TextView) details.findViewById(R.id.btnContactSeller)).getText()));
        WindowTap.tap(details, details.findViewById(R.id.btnContactSeller));
        runUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent toChat = shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), toChat.getComponent().getClassName());
        // 12 is the detail's user_id, and 41 is the market_place_id of the post in the feed.
        assertEquals(12, toChat.getIntExtra("playerId", 0));
        assertEquals(41, toChat.getIntExtra("market_place_id", 0));
    }
}
