package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.Phone;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import app.insights.compare.TournamentInsightsFragment;
import stand.backend.StandInBackend;

/** A tournament's insights: its last matches from the backend, with the team analysis a ground's insights leave out. */
@RunWith(RobolectricTestRunner.class)
public class TournamentInsightsActivityKtTest {

    /**
     * One backend for the whole class, started in standIn and stopped in stop.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping, so no later class reads a dead url.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Advances the paused main-looper clock and real time together in 10 ms steps, so background
     * responses can arrive and be handled. runFor(2000), for example, is 200 steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void theTournamentsLastMatchesAreShown() throws Exception {
        // Like the other test, this one switches the network on before launching.
        Network.online();
        // The path carries tournament 12 followed by -1. The body has one last match and one
        // batting highlight with one row.
        backend.answer("GET", "insights/tournament/get-tournament-ground-insights-data/12/-1", "{\"status\": true, \"data\": {"
                + "\"last_matches\": {\"graph_config\": {\"name\": \"Last matches of the cup\"},"
                + " \"data\": [{\"match_id\": 9, \"team_a_name\": \"Tigers\", \"team_b_name\": \"Lions\", \"match_result\": \"Tigers won\"}]},"
                + "\"highlights\": {\"graph_config\": {\"name\": \"Highlights\"}, \"data\": [{\"title\": \"Best batting\", \"type\": \"batting\","
                + " \"data\": [{\"name\": \"Ravi\", \"team_name\": \"Tigers\", \"runs\": 53, \"balls\": 21}]}]}}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentInsightsActivityKt.class);
        // The tournament id goes in as an int extra; 12 matches the answered path.
        intent.putExtra("tournament_id", 12);
        // The title extra becomes the activity title, checked below.
        intent.putExtra("title", "City Cup");
        try (ActivityScenario<TournamentInsightsActivityKt> scenario = ActivityScenario.launch(intent)) {
            runFor(2000);
            // Takes the first recorded request, waiting up to two seconds, and checks that it is
            // the ground-insights path.
            assertEquals("insights/tournament/get-tournament-ground-insights-data/12/-1",
                    backend.takeRequest(2, TimeUnit.SECONDS).path);
            scenario.onActivity(a -> {
                assertEquals("City Cup", a.getTitle().toString());
                // The fragment comes from the activity's getter, not from a fragment-manager
                // search.
                View fragment = a.getInsightsFragment().requireView();
                assertEquals(View.VISIBLE, fragment.findViewById(R.id.cardLastMatches).getVisibility());
                assertEquals("Last matches of the cup", ((TextView) fragment.findViewById(R.id.tvLastMatches)).getText().toString());
                assertEquals(1, ((RecyclerView) fragment.findViewById(R.id.rvLastMatches)).getAdapter().getItemCount());
                // The team analysis card shows even though the answer carries no data for it.
                assertEquals(View.VISIBLE, fragment.findViewById(R.id.cardTeamAnalysis).getVisibility());
                // each card holds its title and its list; the highlight row binds and takes room at 360x640
                ViewGroup card = fragment.findViewById(R.id.cardLastMatches);
                assertTrue(card.findViewById(R.id.tvLastMatches) != null && card.findViewById(R.id.rvLastMatches) != null);
                // Phone.fits checks the highlights card inside the decor view at this screen size.
                Phone.fits(a.getWindow().getDecorView(), R.id.cardHighlights);
                // getChildCount counts bound row views rather than adapter items, so 1 means the
                // single highlight row was laid out.
                assertEquals(1, ((RecyclerView) fragment.findViewById(R.id.rvHighlights)).getChildCount());
            });
        }
    }

    /** Recreated (a rotation), the screen loads the insights into the tab the pager restored. */
    @Test
    public void theInsightsLoadAgainAfterTheScreenIsRecreated() throws Exception {
        Network.online();
        backend.answer("GET", "insights/tournament/get-tournament-ground-insights-data/12/-1", "{\"status\": true, \"data\": {"
                + "\"last_matches\": {\"graph_config\": {\"name\": \"Last matches of the cup\"},"
                + " \"data\": [{\"match_id\": 9, \"team_a_name\": \"Tigers\", \"team_b_name\": \"Lions\", \"match_result\": \"Tigers won\"}]}}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TournamentInsightsActivityKt.class);
        intent.putExtra("tournament_id", 12);
        try (ActivityScenario<TournamentInsightsActivityKt> scenario = ActivityScenario.launch(intent)) {
            // Lets the first load finish before the activity is recreated.
            runFor(1500);
            // Destroys and rebuilds the activity, as a rotation would.
            scenario.recreate();
            // Gives the recreated screen time to request and bind again.
            runFor(2000);
            scenario.onActivity(a -> {
                View shown = null;
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    // Fragments left from the old activity can still be listed; only an added one
                    // has the current view, and the last added one wins.
                    if (f instanceof TournamentInsightsFragment && f.isAdded()) {
                        shown = f.requireView();
                    }
                }
                // A null view here means no added TournamentInsightsFragment was found after
                // recreation.
                assertEquals("Last matches of the cup", ((TextView) shown.findViewById(R.id.tvLastMatches)).getText().toString());
                assertEquals(1, ((RecyclerView) shown.findViewById(R.id.rvLastMatches)).getAdapter().getItemCount());
            });
        }
    }
}
