/*
 * Robolectric tests of the home screens against one scripted backend, whose URL reaches
 * ServiceFactory through a system property shared by every test. With "extra_parent_position" set
 * to 1, NewsFeedActivity opens on the marketplace page and loads two posts. From the matches
 * page's second tab, the filter action starts MatchFilterActivity with lists taken from the
 * filter-options reply. The toolbar's search action appears only on the my-cricket page and opens
 * the search screen. At 360x640dp, AssociationMainActivity's bottom tab and centre button are
 * tapped in turn.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.boost.dialog.MarketPlaceFeedFragment;
import stand.backend.StandInBackend;

/** The home's pages as "extra_parent_position" numbers them: 1, "take me to market place", is the marketplace; the matches page's filter. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedActivityTest {

    /**
     * One backend is shared by every test, started before the first and stopped after the last.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so the services they create call this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // The property is cleared before the server stops, so no later test sees a dead URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void parentPositionOneShowsTheMarketplaceWithItsPosts() throws Exception {
        Network.online();
        // The application context is the NorviRex app, so the signed-in user is saved where the
        // screens read it.
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // Both posts are marked available; the list later has to hold exactly these two.
        backend.answer("GET", "marketplace/get-market-feeds", "{\"status\": true, \"data\": [{\"id\": \"m41\", \"type\": \"post\","
                + " \"market_place_id\": 41, \"market_place_data\": {\"market_place_id\": 41, \"title\": \"English willow bat\", \"is_available\": 1}},"
                + " {\"id\": \"m42\", \"type\": \"post\", \"market_place_id\": 42, \"market_place_data\": {\"market_place_id\": 42, \"title\": \"Kit bag\", \"is_available\": 1}}]}");
        // as MakePaymentActivityKt's "take me to market place" opens it
        Intent intent = new Intent(app, NewsFeedActivity.class).putExtra("extra_parent_position", 1);
        // setup() takes the activity through create, start and resume, so its pager and bottom
        // menu are ready for the checks.
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();

        assertEquals(NewsFeedActivity.PAGE_MARKETPLACE, home.viewPager.getCurrentItem());
        assertTrue(home.getPage(NewsFeedActivity.PAGE_MARKETPLACE) instanceof MarketPlaceFeedFragment);
        assertTrue(home.bottomNavigationView.getMenu().findItem(R.id.navigation_marketplace).isChecked());
        // its posts load without a pull
        RecyclerView list = home.getPage(NewsFeedActivity.PAGE_MARKETPLACE).getView().findViewById(R.id.rvDashboard);
        // The adapter can still be null until the reply is handled, so the loop waits for both an
        // adapter and two items. It allows at most 300 rounds of idling plus a 10 ms sleep.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theMatchesFilterOpensWithTheLiveTabsOptions() throws Exception {
        Network.online();
        // The path ends in 1, the index of the tab selected below. The reply's two cities, two
        // ball types and one inning type become the "location", "ball_type" and "match_type"
        // extras.
        backend.answer("GET", "match/get-filter-options/1", "{\"status\": true, \"data\": {\"cities\": [{\"city_id\": 5, \"city_name\": \"Pune\"},"
                + " {\"city_id\": 6, \"city_name\": \"Nashik\"}], \"ball_type\": [\"TENNIS\", \"LEATHER\"], \"inning\": [{\"inning_type_id\": 1, \"inning_type\": \"Limited overs\"}]}}");
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        // clickMenuItem returns true only when the click was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.navigation_matches));
        MatchesFragmentHome matches = (MatchesFragmentHome) home.getPage(NewsFeedActivity.PAGE_MATCHES);
        matches.tabLayoutMatches.getTabAt(1).select();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_filter));
        // peekNextStartedActivity leaves the intent in place; getNextStartedActivity below then
        // takes it.
        for (int i = 0; i < 300 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent filter = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchFilterActivity.class.getName(), filter.getComponent().getClassName());
        ArrayList<FilterModel> cities = filter.getParcelableArrayListExtra("location");
        // Index 1 is the second city in the reply, so the order of the list is kept.
        assertEquals("Nashik", cities.get(1).getName());
        assertEquals(2, filter.getParcelableArrayListExtra("ball_type").size());
        assertEquals(1, filter.getParcelableArrayListExtra("match_type").size());
    }

    /** The search action shows on my cricket, where it acts (it opens the search), and not on the feed. */
    @Test
    public void theSearchActionShowsOnlyOnMyCricket() {
        Network.online();
        // visible() attaches the window, so the toolbar's action view gets a real size for the
        // check below.
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The feed is the default page, and there the search action is hidden.
        assertFalse(home.toolbar.getMenu().findItem(R.id.action_search).isVisible());
        // Selecting the item through the bottom view runs the same handler as a tap.
        home.bottomNavigationView.setSelectedItemId(R.id.navigation_my_cricket);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.toolbar.getMenu().findItem(R.id.action_search).isVisible());
        // The menu item's action view is looked up inside the toolbar, so the click below is made
        // on the view that is drawn.
        View search = home.toolbar.findViewById(R.id.action_search);
        assertTrue(search.getWidth() > 0 && search.getHeight() > 0);
        // performClick returns true only when a click listener ran.
        assertTrue(search.performClick());
        assertEquals(GlobalSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** At a phone's size the home's start-a-match button shows its sign and starts a match; the middle tab beside it is still reached by a tap. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theStartAMatchButtonStartsAMatchAndLeavesTheMiddleTab() {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"tok-7\"}").getAsJsonObject());
        // AssociationMainActivity exposes its own pager and bottom menu, and its pages use the
        // NewsFeedActivity page numbers.
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null drawable shows that the centre button has its icon.
        assertNotNull(home.fabCenter.getDrawable());
        WindowTap.tap(home, home.bottomNavigationView.findViewById(R.id.navigation_looking_for));
        assertEquals(NewsFeedActivity.PAGE_LOOKING_FOR, home.viewPager.getCurrentItem());
        // The tab is tapped first and the button second: the page must move to the looking-for
        // tab, and the button must still start a new match rather than act as that tab.
        WindowTap.tap(home, home.fabCenter);
        assertEquals(StartMatchActivityNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
