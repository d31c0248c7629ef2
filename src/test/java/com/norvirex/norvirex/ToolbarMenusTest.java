/*
 * Opens thirteen screens in turn against a StandInBackend primed in class setup with an answer for
 * each screen's first request. For each screen it reads the titles of the visible items in the
 * first toolbar found with a menu. The result is one line per screen, and all lines are compared
 * with a single expected block. Joining everything into one string makes a single failure show the
 * difference for every screen at once, rather than stopping at the first.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import app.insights.compare.InsightType;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.booking.BookingActivity;
import com.norvirex.norvirex.booking.LiveStreamProviderDetailsActivityKt;
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity;
import com.norvirex.norvirex.insights.InsightsFaqsActivity;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt;
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.tournament.TournamentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stand.backend.StandInBackend;

/** The screens sharing a toolbar menu file show the items their own code handles, and no other. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ToolbarMenusTest {

    /**
     * Static because the answers are registered once in class setup and serve every screen opened
     * by the test.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // Each route carries the id that a screen below is opened with; for example, tournament 7
        // is the tournamentId given to MainActivity.
        backend.answer("GET", "tournament/get-tournament-detail/7", "{\"status\": true, \"data\": {\"tournament_id\": 7, \"name\": \"City Cup\","
                + " \"teams\": [{\"team_id\": 1, \"team_name\": \"Lions\"}]}}");
        backend.answer("GET", "other/get-local-news-details/12", "{\"status\": true, \"data\": {\"news_id\": 12, \"title\": \"Big Win\"}}");
        backend.answer("GET", "association/get-association-detail/11", "{\"status\": true, \"data\": {\"association_id\": 11,"
                + " \"name\": \"North State Cricket Association\", \"cities\": [{\"text\": \"Northtown\"}]}}");
        backend.answer("GET", "tournament/get-tournaments/-1", "{\"status\": true, \"data\": [{\"tournament_id\": 7, \"name\": \"City Cup\"}]}");
        backend.answer("GET", "booking/get-ground-detail-by-city/0", "{\"status\": true, \"total_count\": 1, \"data\": [{\"ground_id\": 9, \"name\": \"Green Park\"}]}");
        backend.answer("GET", "player/get-player-profile-info/11", "{\"status\": true, \"data\": {\"player_id\": 11, \"name\": \"Ravi Kumar\"}}");
        backend.answer("GET", "booking/get-live-stream-provider-by-id/4", "{\"status\": true, \"data\": {\"live_stream_provider_id\": 4, \"name\": \"Stream Co\"}}");
        // Player 5 and team 31 match the extras given to the insights screens below.
        backend.answer("GET", "player/get-player-profile/5", "{\"status\": true, \"data\": {\"player_id\": 5, \"name\": \"Ravi Kumar\"}}");
        backend.answer("GET", "insights/player/get-player-types-of-wickets/5/31", "{\"status\": true, \"data\": {\"all\": ["
                + "{\"dismiss_type\": \"Bowled\", \"total_count\": 3, \"total_wickets\": 5}]}}");
        backend.answer("GET", "insights/get-team-profile-insights/31", "{\"status\": true, \"data\": {\"team_id\": 31, \"team_name\": \"Tigers\"}}");
    }

    @AfterClass
    public static void stop() {
        // Cleared so that later test classes in the same JVM do not reach this backend.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** The titles of the items the screen's toolbar shows, after its first answers came in. */
    private static String shown(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // setClass fills in the component, so callers pass bare intents holding only extras.
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(ApplicationProvider.getApplicationContext(), screen)).setup().get();
        // A fixed 100 rounds of idle plus a 10 ms sleep, about a second, let network answers
        // arrive and menus update before the toolbar is read.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The search starts at the decor view, so a toolbar placed anywhere in the screen's layout
        // is found.
        Menu menu = toolbar(activity.getWindow().getDecorView()).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Only visible items count, so a screen that hides items of a shared menu file lists
            // just its own.
            if (menu.getItem(i).isVisible()) titles.add(menu.getItem(i).getTitle().toString());
        }
        // Prefixed with the screen's simple name to match the expected lines below.
        return screen.getSimpleName() + ": " + titles;
    }

    private static Toolbar toolbar(View view) {
        // A toolbar with an empty menu is passed over, so the first toolbar holding items in
        // depth-first order wins; with none, the result is null.
        if (view instanceof Toolbar && ((Toolbar) view).getMenu().size() > 0) return (Toolbar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void eachScreenShowsTheItemsItsCodeHandles() throws Exception {
        Network.online();
        // The user is saved before any screen opens, so every screen starts signed in.
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 9, \"name\": \"Asha\", \"access_token\": \"tok-9\"}").getAsJsonObject());
        List<String> screens = new ArrayList<>();
        screens.add(shown(MainActivity.class, new Intent().putExtra("tournamentId", 7)));
        screens.add(shown(NewsDetailActivity.class, new Intent().putExtra("newsId", 12)));
        screens.add(shown(AssociationDetailActivity.class, new Intent().putExtra("association_id", "11")));
        screens.add(shown(TournamentActivity.class, new Intent().putExtra("position", 1)));
        screens.add(shown(BookingActivity.class, new Intent().putExtra("pos", 2)));
        screens.add(shown(PlayerProfileActivity.class, new Intent().putExtra("playerId", 11)));
        screens.add(shown(LiveStreamProviderDetailsActivityKt.class, new Intent().putExtra("ecosystemId", 4)));
        screens.add(shown(PlayerInsighsActivity.class, new Intent().putExtra("playerId", 5)));
        screens.add(shown(TeamInsighsActivity.class, new Intent().putExtra("teamId", "31")));
        screens.add(shown(PlayerWagonWheelActivityKt.class, new Intent().putExtra("playerId", 5).putExtra("playerName", "Ravi Kumar").putExtra("teamId", 31)));
        screens.add(shown(PlayerTypesOfWicketsActivityKt.class, new Intent().putExtra("playerId", 5).putExtra("playerName", "Ravi Kumar").putExtra("teamId", 31)));
        // Keys are given as they stand, and the six filter lists are added below.
        Intent currentForm = new Intent().putExtra("activity_title", "Ravi Kumar").putExtra("extra_type", InsightType.BATTING_INSIGHTS).putExtra("Conntent Id", 5);
        // Each of the six filter keys gets an empty list rather than being left out.
        for (String filter : new String[]{"tournaments", "overs", "teams", "ball_type", "match_inning", "year"}) {
            currentForm.putParcelableArrayListExtra(filter, new ArrayList<>());
        }
        screens.add(shown(CurrentFormViewAllActivity.class, currentForm));
        screens.add(shown(InsightsFaqsActivity.class, new Intent()));
        // One expected line per screen, in the order the screens were opened, each listing the
        // visible titles in menu order.
        assertEquals(String.join("\n",
                "MainActivity: [Search]",
                "NewsDetailActivity: [Share]",
                "AssociationDetailActivity: [Filter, Share]",
                "TournamentActivity: [Filter, Info, Search]",
                "BookingActivity: [Filter]",
                "PlayerProfileActivity: [Filter, Share]",
                "LiveStreamProviderDetailsActivityKt: [Share]",
                "PlayerInsighsActivity: [Filter, Search]",
                "TeamInsighsActivity: [Filter]",
                "PlayerWagonWheelActivityKt: [Filter]",
                "PlayerTypesOfWicketsActivityKt: [Filter]",
                "CurrentFormViewAllActivity: [Filter]",
                "InsightsFaqsActivity: [Hindi]"), String.join("\n", screens));
    }
}
