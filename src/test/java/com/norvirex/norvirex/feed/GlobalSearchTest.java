/*
 * Tests GlobalSearchActivity against a StandInBackend whose answers each test registers in code,
 * with a signed-in user saved before the screen starts. The first test checks the recent searches
 * list and that a search action sends search/global-search/ followed by the query. The other two
 * search for a player from the Tournaments entry and tap the Teams link in the first results page.
 * They then check the teams dialog, found by the R.string.verify tag, once directly and once after
 * the activity is recreated. The screen's fields rvRecentSearch, rtlRecentSearch, edtSearch and
 * viewPager are read directly.
 */
package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** The recent searches are listed, and a typed query is searched. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    /**
     * One instance for the whole class; each test adds its own answers.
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

    @Test
    public void recentSearchesShowAndAQueryIsSent() throws Exception {
        // Two recent entries, so two rows are expected.
        backend.answer("GET", "search/global-recent-search", "{\"status\": true, \"data\": [\"River XI\", \"Pune\"]}");
        // An empty data object is enough, because only the request path is checked.
        backend.answer("GET", "search/global-search/lions", "{\"status\": true, \"data\": {}}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\", \"city_id\": 1}").getAsJsonObject());
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        // A non-null adapter means the recent searches arrived; waits up to 300 rounds of idle
        // plus a 10 ms sleep.
        for (int i = 0; i < 300 && search.rvRecentSearch.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(search.rvRecentSearch.getAdapter());
        assertEquals(2, search.rvRecentSearch.getAdapter().getItemCount());
        // The recent-search section is visible once there are entries.
        assertEquals(View.VISIBLE, search.rtlRecentSearch.getVisibility());

        // Drains every earlier request, including the recent-search call, so the next request
        // taken is the search itself.
        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        search.edtSearch.setText("lions");
        // IME_ACTION_SEARCH acts as the keyboard's search key and triggers the query.
        search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInBackend.Request sent = null;
        // Idles the looper and then polls for a request, up to 400 times; each poll waits 10 ms,
        // about 4 s in all.
        for (int i = 0; i < 400 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = backend.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull(sent);
        assertEquals("search/global-search/lions", sent.path);
    }

    /** From the home's search (the My Cricket page's search opens it on tournaments), a found player's Teams link lists the player's teams. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFoundPlayersTeamsLinkListsTheirTeams() throws Exception {
        // One player with id 21; the teams path below must repeat that id.
        backend.answer("GET", "search/global-search/asha", "{\"status\": true, \"data\": {\"players\": [{\"player_id\": 21, \"name\": \"Asha Rao\"}]}}");
        backend.answer("GET", "player/get-player-team/21", "{\"status\": true, \"data\": [{\"team_id\": \"5\", \"team_name\": \"River XI\", \"logo\": \"\"}]}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\", \"city_id\": 1}").getAsJsonObject());
        // Opens the screen with search type Tournaments as its extra.
        Intent fromHome = new Intent(ApplicationProvider.getApplicationContext(), GlobalSearchActivity.class).putExtra("extra_search_type", "Tournaments");
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, fromHome).setup().visible().get();
        search.edtSearch.setText("asha");
        search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView[] players = new RecyclerView[1];
        // Waits until the first page's results list has a row, idling 10 ms of looper time and
        // sleeping 10 ms each round.
        for (int i = 0; i < 300 && (players[0] == null || players[0].getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // The pager may have no page yet, so the page and its list are looked up again on
            // every round.
            View page = search.viewPager.getChildCount() > 0 ? search.viewPager.getChildAt(0) : null;
            players[0] = page == null ? null : page.findViewById(R.id.rvMatches);
        }
        // Taps the Teams link in the first result row.
        WindowTap.tap(search, players[0].getChildAt(0).findViewById(R.id.tvTeams));
        DialogFragment teams = null;
        for (int i = 0; i < 300 && teams == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            // The teams dialog is tagged with the verify string; the loop ends once a fragment
            // with that tag exists.
            teams = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify));
        }
        // One more idle, so the dialog's list has its rows before the first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = teams.getDialog().findViewById(R.id.recyclerView);
        // The single team from the answer is shown by name.
        assertEquals("River XI", ((TextView) list.getChildAt(0).findViewById(R.id.tvTeamName)).getText().toString());
    }

    /** The player's teams dialog, open when the screen is recreated (as on rotation), still names the player and lists the team. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theTeamsDialogKeepsThePlayerAndTeamsAfterARecreate() throws Exception {
        // Player id 22 here, distinct from the other tests' ids, with one team.
        backend.answer("GET", "search/global-search/ravi", "{\"status\": true, \"data\": {\"players\": [{\"player_id\": 22, \"name\": \"Ravi Iyer\"}]}}");
        backend.answer("GET", "player/get-player-team/22", "{\"status\": true, \"data\": [{\"team_id\": \"6\", \"team_name\": \"Hill XI\", \"logo\": \"\"}]}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\", \"city_id\": 1}").getAsJsonObject());
        Intent fromHome = new Intent(ApplicationProvider.getApplicationContext(), GlobalSearchActivity.class).putExtra("extra_search_type", "Tournaments");
        ActivityController<GlobalSearchActivity> controller = Robolectric.buildActivity(GlobalSearchActivity.class, fromHome).setup().visible();
        GlobalSearchActivity search = controller.get();
        search.edtSearch.setText("ravi");
        search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView[] players = new RecyclerView[1];
        for (int i = 0; i < 300 && (players[0] == null || players[0].getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            View page = search.viewPager.getChildCount() > 0 ? search.viewPager.getChildAt(0) : null;
            players[0] = page == null ? null : page.findViewById(R.id.rvMatches);
        }
        WindowTap.tap(search, players[0].getChildAt(0).findViewById(R.id.tvTeams));
        // Waits only for the dialog fragment to exist before recreating.
        for (int i = 0; i < 300 && search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // recreate destroys and rebuilds the activity; the new instance must be used from here,
        // and its fragment manager is expected to hold the restored dialog under the same tag.
        search = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment teams = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify));
        // After the rebuild, the title still names the searched player.
        assertEquals("Ravi Iyer", ((TextView) teams.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        // The restored list still holds the one team.
        assertEquals(1, ((RecyclerView) teams.getDialog().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
