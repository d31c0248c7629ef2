package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** A player's insights: the profile heads the screen and the batting tab shows the statistics from the backend, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerInsighsActivityTest {

    /**
     * One backend for the whole class; it is started in standIn and stopped in stop, so it must
     * not be replaced inside a test.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Clears the property before stopping the backend, so no later test class in the same JVM
        // inherits a url that no longer answers.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Advances Robolectric's paused main-looper clock in 10 ms steps and sleeps the same 10 ms of
     * real time after each step. Responses arrive on real background threads and post back to the
     * main looper, so they need both kinds of time. For example, runFor(2000) makes 200 steps: two
     * seconds of looper time and about two seconds of wall time.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            // Runs the main-thread tasks that are due within the next 10 ms of simulated time,
            // such as posted callbacks and delayed runnables.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            // Real time for the network threads to finish and post their results; idling alone
            // would never let them progress.
            Thread.sleep(10);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theBattingTabShowsThePlayersStatistics() throws Exception {
        // Puts the app in its online state before launch, so the screen requests data instead of
        // taking its offline path.
        Network.online();
        // The dob is an empty string, which the screen shows as "-", as checked below.
        backend.answer("GET", "player/get-player-profile/5", "{\"status\": true, \"data\": {\"player_id\": 5,"
                + " \"name\": \"Ravi\", \"dob\": \"\", \"batting_hand\": \"Right hand bat\", \"playing_role\": \"Opener\"}}");
        // graph_config names only the statistics section, so the current-form card stays hidden.
        // The batting array has two entries, which gives two rows in rvStates.
        backend.answer("GET", "insights/get-player-batting-insights/5", "{\"status\": true, \"data\": {"
                + "\"graph_config\": {\"statistics\": {\"name\": \"Batting numbers\"}},"
                + " \"batting\": [{\"title\": \"Runs\", \"value\": \"420\"}, {\"title\": \"Average\", \"value\": \"42.0\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerInsighsActivity.class);
        // The player id goes in as an int extra under "playerId"; 5 matches the id in both
        // answered paths.
        intent.putExtra("playerId", 5);
        try (ActivityScenario<PlayerInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            // Two seconds covers both requests and their bindings into the header and the batting
            // tab.
            runFor(2000);
            scenario.onActivity(a -> {
                assertEquals("Ravi", a.tvTitle.getText().toString());
                assertEquals("Right hand bat", a.txtBattingStyle.getText().toString());
                assertEquals("-", a.txtDOB.getText().toString());
                // The batting fragment's view is read through the activity's field, so the
                // fragment must have created its view by now.
                View batting = a.battingFragment.requireView();
                assertEquals(View.VISIBLE, batting.findViewById(R.id.cardStats).getVisibility());
                assertEquals("Batting numbers", ((TextView) batting.findViewById(R.id.tvStats)).getText().toString());
                assertEquals(2, ((RecyclerView) batting.findViewById(R.id.rvStates)).getAdapter().getItemCount());
                // Gone because the answer's graph_config carries no current_form entry.
                assertEquals(View.GONE, batting.findViewById(R.id.cardCurrentForm).getVisibility());
                // the page gets the screen below the profile and tabs, not what views under the pager leave
                Rect shown = new Rect();
                // getGlobalVisibleRect returns false when the view is wholly clipped away; the
                // height check then rules out a page squeezed to a sliver at 360x640 dp.
                assertTrue(batting.getGlobalVisibleRect(shown));
                assertTrue("page shows " + shown.height() + " px", shown.height() > 200);
            });
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theBowlingTabHoldsEachSectionInItsCard() throws Exception {
        // Like the other tests, this one switches the network on before launching.
        Network.online();
        // a returning user: the filter guide was seen before, so the tabs take the tap
        PreferenceStore.getPreferences(ApplicationProvider.getApplicationContext(), PrefKeys.PREFS_NAME).putBoolean("filter_help_insights", true);
        // The profile answer here has no batting hand or role; only the bowling tab's content is
        // checked.
        backend.answer("GET", "player/get-player-profile/6", "{\"status\": true, \"data\": {\"player_id\": 6, \"name\": \"Asha\", \"dob\": \"\"}}");
        // The graph_config body is built from the nine section keys, each named after itself, so a
        // card's title shows its key.
        String config = "";
        for (String key : new String[] {"statistics", "current_form", "bowling_position", "types_of_wicket", "batting_position_wickets_wise",
                "wickets_in_innings", "types_of_runs", "extras", "wagon_wheel_graph_data"}) {
            // Only the first entry goes in without a leading comma. After two keys the text reads
            // "statistics": {"name": "statistics"}, "current_form": {"name": "current_form"}.
            config += (config.isEmpty() ? "" : ", ") + "\"" + key + "\": {\"name\": \"" + key + "\"}";
        }
        // One Bowled entry with 3 wickets gives the total shown in the wicket card.
        // types_of_runs_graph_data has an "all" and an "LHB" split, so the LHB tab has data to
        // switch to.
        backend.answer("GET", "insights/get-player-bowling-insights/6", "{\"status\": true, \"data\": {\"graph_config\": {" + config + "},"
                + " \"bowling\": [], \"player_type_of_wicket_graph_data\": {\"all\": [{\"dismiss_type\": \"Bowled\", \"total_wickets\": 3}]},"
                + " \"types_of_runs_graph_data\": {\"all\": {\"per_dots\": 40, \"per_1s\": 30, \"per_2s\": 10, \"per_3s\": 0, \"per_4s\": 15, \"per_6s\": 5, \"total_runs\": 90}, \"LHB\": {\"per_dots\": 40, \"per_1s\": 30, \"per_2s\": 10, \"per_3s\": 0, \"per_4s\": 15, \"per_6s\": 5, \"total_runs\": 90}}}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 6);
        try (ActivityScenario<PlayerInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            // The screen must settle before the tab tap; the tap at index 1 selects the bowling
            // tab.
            runFor(1500);
            // The tap goes through WindowTap on the tab's own view, so it takes the same path as a
            // user's touch.
            scenario.onActivity(a -> WindowTap.tap(a, a.tabLayoutScoreCard.getTabAt(1).view));
            // A second wait lets the bowling request and its binding finish after the tab change.
            runFor(1500);
            scenario.onActivity(a -> {
                ViewGroup card = a.bowlingFragment.requireView().findViewById(R.id.cardTypeOfWickets);
                // The title equals the key because the config above sets each section's name to
                // its key.
                assertEquals("types_of_wicket", ((TextView) card.findViewById(R.id.tvTypesOfWickets)).getText().toString());
                assertNotNull(card.findViewById(R.id.ivShareTypeOfWicket));
                View chart = card.findViewById(R.id.chartTypeOfWicket);
                // The chart must have laid out with a real height, and the card must be taller
                // than the chart, since it also holds the title, the share icon and the note.
                assertTrue("chart " + chart.getHeight() + " px in a card of " + card.getHeight(), chart.getHeight() > 0 && card.getHeight() > chart.getHeight());
                // the total wickets number stands after its label, in the card
                ViewGroup note = card.findViewById(R.id.lnrTypeOfWicketNote);
                assertEquals(View.VISIBLE, note.getVisibility());
                assertEquals("Total wickets:", ((TextView) note.getChildAt(0)).getText().toString());
                // The value text begins with a space, so label and number read "Total wickets: 3"
                // side by side.
                assertEquals(" 3", ((TextView) note.getChildAt(1)).getText().toString());
            });
            // the types of runs card's LHB tab takes a tap
            scenario.onActivity(a -> {
                // The types-of-runs card may lie below the fold, so it is scrolled into view
                // before the tap.
                View runs = a.bowlingFragment.requireView().findViewById(R.id.cardTypeOfRuns);
                // Collapses the app bar without animation, so the header does not cover the
                // scrolled card and nothing waits on an animation frame.
                a.appBarLayout.setExpanded(false, false);
                androidx.core.widget.NestedScrollView scroll = a.bowlingFragment.requireView().findViewById(R.id.nestedScrollView);
                // Sums each ancestor's top from the card up to the scroll view's single child,
                // giving the card's offset inside the scrolled content. This only works while the
                // card sits inside that child.
                int top = 0;
                for (View v = runs; v != scroll.getChildAt(0); v = (View) v.getParent()) {
                    top += v.getTop();
                }
                // Scrolls so the card's top meets the scroll view's top.
                scroll.scrollTo(0, top);
            });
            // Lets the scroll settle and any posted layout run before the tap.
            runFor(500);
            scenario.onActivity(a -> {
                TextView lhb = a.bowlingFragment.requireView().findViewById(R.id.tvRunsLHB);
                WindowTap.tap(a, lhb);
                // A tap on LHB marks it as the chosen split by colouring its text with win_team.
                assertEquals(androidx.core.content.ContextCompat.getColor(a, R.color.win_team), lhb.getCurrentTextColor());
            });
        }
    }

    @Test
    public void theBowlingTabAsksForTheChosenTeam() throws Exception {
        // Like the other tests, this one switches the network on before launching.
        Network.online();
        PreferenceStore.getPreferences(ApplicationProvider.getApplicationContext(), PrefKeys.PREFS_NAME).putBoolean("filter_help_insights", true);
        // No bowling answer is given; the test checks only what the screen asks for, not what it
        // shows.
        backend.answer("GET", "player/get-player-profile/8", "{\"status\": true, \"data\": {\"player_id\": 8, \"name\": \"Asha\", \"dob\": \"\"}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 8);
        try (ActivityScenario<PlayerInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            runFor(1500);
            scenario.onActivity(a -> {
                // Sets the chosen team straight on the activity before the tab tap, so the bowling
                // request built on that tap should carry it.
                a.teamIds = "3";
                WindowTap.tap(a, a.tabLayoutScoreCard.getTabAt(1).view);
            });
            runFor(1500);
            // The check scans every recorded request, because the shared backend also holds
            // earlier tests' requests. Player id 8 keeps them from matching.
            boolean asked = false;
            for (StandInBackend.Request r : backend.requests()) {
                // A null query means the request had no parameters, so it cannot count as asking
                // for team 3.
                asked |= r.path.equals("insights/get-player-bowling-insights/8") && r.query != null && r.query.contains("teamId=3");
            }
            // On failure the message lists every recorded request.
            assertTrue(backend.requests().toString(), asked);
        }
    }
}
