/*
 * Launches PastMatchInsightActivityKT with a match_id and checks the tab fragments it hosts
 * against backend answers for paths under that id. Each test uses its own match id (77, 78, 79),
 * so the paths one test answers are not the ones another reads. tabView and listOf find a tab's
 * fragment by exact class among the activity's fragments and read its views; the fielding test
 * taps the third tab and checks the dropped-catch card's layout at a phone screen size.
 */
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

import app.insights.compare.MatchFieldingInsightsFragment;

import com.app.data.api.ServiceFactory;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.core.feature.insights.MatchBattingInsightFragment;
import app.core.feature.insights.MatchBowlingInsightFragment;
import stand.backend.StandInBackend;

/** A past match's insights: the batting and bowling tabs list the statements the backend gives. */
@RunWith(RobolectricTestRunner.class)
public class PastMatchInsightActivityKTTest {

    /**
     * Shared by every test; answers registered in one test stay registered for the rest.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any launch so every tab's request arrives at this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Each step idles the main looper 10 ms and sleeps 10 ms; 1500 ms is 150 steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Only the activity's own support fragment manager is searched, so fragments nested in another
     * fragment are not found.
     */
    private static View tabView(PastMatchInsightActivityKT a, Class<?> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // An exact class match: a subclass of the tab's class is not counted.
            if (f.getClass() == tab) {
                return f.requireView();
            }
        }
        // Failing with the class name shows which tab was never created.
        throw new AssertionError("no tab " + tab);
    }

    private static RecyclerView listOf(PastMatchInsightActivityKT a, Class<?> tab) {
        // Every tab is looked up with the same recyclerViewInsights id inside its own view.
        return tabView(a, tab).findViewById(R.id.recyclerViewInsights);
    }

    @Test
    public void theBattingAndBowlingTabsShowTheMatchStatements() throws Exception {
        backend.answer("GET", "insights/match/past/get-quick-insights/77/batting", "{\"status\": true, \"data\": "
                + "[\"Openers added 54 in the powerplay\", \"3 sixes in the last over\"]}");
        backend.answer("GET", "insights/match/past/get-quick-insights/77/bowling", "{\"status\": true, \"data\": "
                + "[\"Spin took 6 wickets\"]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PastMatchInsightActivityKT.class);
        intent.putExtra("match_id", 77);
        try (ActivityScenario<PastMatchInsightActivityKT> scenario = ActivityScenario.launch(intent)) {
            runFor(1500);
            Set<String> paths = new HashSet<>();
            StandInBackend.Request r;
            // The tabs can request in any order, so paths go into a set; the loop ends once a
            // whole second passes with no new request.
            while ((r = backend.takeRequest(1, TimeUnit.SECONDS)) != null) {
                paths.add(r.path);
            }
            assertTrue(paths.toString(), paths.contains("insights/match/past/get-quick-insights/77/batting"));
            assertTrue(paths.toString(), paths.contains("insights/match/past/get-quick-insights/77/bowling"));
            scenario.onActivity(a -> {
                // Two batting statements and one bowling statement, as answered above.
                assertEquals(2, listOf(a, MatchBattingInsightFragment.class).getAdapter().getItemCount());
                assertEquals(1, listOf(a, MatchBowlingInsightFragment.class).getAdapter().getItemCount());
            });
        }
    }

    @Test
    public void aMatchWithoutInsightsSaysSo() throws Exception {
        // Only the batting path is answered, with an empty data array.
        backend.answer("GET", "insights/match/past/get-quick-insights/78/batting", "{\"status\": true, \"data\": []}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PastMatchInsightActivityKT.class);
        intent.putExtra("match_id", 78);
        try (ActivityScenario<PastMatchInsightActivityKT> scenario = ActivityScenario.launch(intent)) {
            runFor(1500);
            scenario.onActivity(a -> {
                RecyclerView list = listOf(a, MatchBattingInsightFragment.class);
                assertEquals(0, list.getAdapter().getItemCount());
                TextView empty = tabView(a, MatchBattingInsightFragment.class).findViewById(R.id.tvEmptyMessage);
                // With no items the tab shows its empty message instead of leaving the list blank.
                assertEquals(View.VISIBLE, empty.getVisibility());
            });
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFieldingTabsDroppedCatchCardHoldsItsLabelledRows() throws Exception {
        // One innings with one fielder; every value comes as a string, and the over, "4.2", is
        // read back below.
        backend.answer("GET", "insights/match/past/get-dropped-catch/79", "{\"status\": true, \"data\": {\"title\": \"Dropped catches\","
                + " \"inning\": [{\"title\": \"1st innings\", \"fielding_data\": [{\"player_name\": \"Asha\", \"dropped_at_text\": \"Dropped at\","
                + " \"dropped_at_overs\": \"4.2\", \"dropped_at_score\": \"12\", \"dropped_at_team_score\": \"40/1\"}]}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PastMatchInsightActivityKT.class);
        intent.putExtra("match_id", 79);
        try (ActivityScenario<PastMatchInsightActivityKT> scenario = ActivityScenario.launch(intent)) {
            runFor(1000);
            // Tab index 2 is the third tab, the one whose fragment the next lines read as
            // MatchFieldingInsightsFragment.
            scenario.onActivity(a -> WindowTap.tap(a, ((TabLayout) a.findViewById(R.id.tabLayoutTournament)).getTabAt(2).view));
            // Run outside onActivity so the fielding page can load and lay out after the tap.
            runFor(500);
            scenario.onActivity(a -> {
                ViewGroup card = tabView(a, MatchFieldingInsightsFragment.class).findViewById(R.id.cardDroppedCatch);
                assertEquals("Dropped catches", ((TextView) card.findViewById(R.id.tvDroppedCatchTitle)).getText().toString());
                RecyclerView list = card.findViewById(R.id.recycleDroppedCatch);
                // The first laid-out row, for the only fielder in the answer.
                View row = list.getChildAt(0);
                // The row must have height and the card must be taller than the row, so the card
                // holds its title as well as the list; the message gives both heights.
                assertTrue("card " + card.getHeight() + " px, row " + row.getHeight(), row.getHeight() > 0 && card.getHeight() > row.getHeight());
                // the over the catch went down at stands under the row's Overs heading
                TextView over = row.findViewById(R.id.tvDroppedAtOver);
                assertEquals("4.2", over.getText().toString());
                ViewGroup line = row.findViewById(R.id.lnrRawOne);
                // The headings row is taken as the sibling just before lnrRawOne in the same
                // parent.
                ViewGroup heads = (ViewGroup) ((ViewGroup) line.getParent()).getChildAt(((ViewGroup) line.getParent()).indexOfChild(line) - 1);
                assertEquals("Overs", ((TextView) heads.getChildAt(1)).getText().toString());
                // getLeft is measured within each view's own parent, and the two rows are
                // siblings, so equal lefts put the over under its heading.
                assertEquals(heads.getChildAt(1).getLeft(), over.getLeft());
            });
        }
    }
}
