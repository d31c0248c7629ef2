/*
 * Runs GroundInsightsActivityKt under Robolectric against a StandInBackend that is started once
 * for the class and given one answer for ground 55. Each test signs in a user with chosen Pro and
 * device flags through signIn, launches with openGround, and then reads views or started intents
 * inside onActivity. runFor moves the paused main looper forward while real time passes, so a
 * reply that arrives on another thread can reach the UI. The backend and the base URL property are
 * shared by every test and torn down once after the last.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.insights.compare.AlertDialogFragment;
import stand.backend.StandInBackend;
import stand.backend.StandInBackend.Request;

/**
 * A ground's insights (TournamentInsightsFragment in ground mode) from the backend, and the
 * Pro gate on a team of those insights: a user who isn't Pro goes to the Pro screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroundInsightsActivityKtTest {

    /**
     * Static so one backend serves every test; its request queue is also shared, and any launch
     * can leave a request in it.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity launches, so the requests the tests read arrive at this backend.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // The 55 in the path matches the extra_ground_id that openGround sends. The answer has two
        // last_matches entries and two wicket types, which the tests count, and no score-on-ground
        // or team-analysis block, whose cards the first test expects to be GONE.
        backend.answer("GET", "insights/tournament/get-tournament-ground-insights-data/-1/55", "{\"status\": true, \"data\": {"
                + "\"last_matches\": {\"graph_config\": {\"name\": \"Last matches on this ground\"},"
                + " \"data\": [{\"match_id\": 9, \"team_a_name\": \"Tigers\", \"team_b_name\": \"Lions\", \"match_result\": \"Abandoned\"},"
                + " {\"match_id\": 10, \"team_a_name\": \"Hawks\", \"team_b_name\": \"Tigers\", \"match_result\": \"Abandoned\"}]},"
                + "\"types_of_wickets\": {\"graph_config\": {\"name\": \"Types of wickets\"}, \"data\": {\"all\": ["
                + "{\"dismisstype_type\": \"Bowled\", \"total_wickets\": 3}, {\"dismisstype_type\": \"Caught\", \"total_wickets\": 2}]}}}}");
    }

    @AfterClass
    public static void stop() {
        // System properties live for the whole JVM, so clearing this keeps the URL from leaking
        // into later test classes.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * For ms = 2000 the loop runs 200 times, each step idling the main looper by 10 ms of
     * simulated time and sleeping 10 ms of real time. Values that are not multiples of 10 round
     * up: 15 gives two steps.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Pass 1, 1 for a Pro user on the registered device, 0 for is_pro to get a user who isn't Pro,
     * and 1, 0 for a Pro user whose device isn't valid, as the gate tests use them. Each call
     * replaces the saved user.
     */
    private static void signIn(int isPro, int isValidDevice) {
        Network.online();
        NorviRex app = ApplicationProvider.getApplicationContext();
        app.saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\", \"mobile\": \"9876543210\","
                + " \"country_code\": \"+91\", \"is_pro\": " + isPro + ", \"is_valid_device\": " + isValidDevice + "}").getAsJsonObject());
    }

    /**
     * The caller owns the returned scenario and closes it with try-with-resources. The 2000 ms
     * wait gives the ground data time to load before any assertion.
     */
    private static ActivityScenario<GroundInsightsActivityKt> openGround() throws InterruptedException {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GroundInsightsActivityKt.class);
        intent.putExtra("extra_ground_id", 55);
        intent.putExtra("extra_ground_name", "City Oval");
        ActivityScenario<GroundInsightsActivityKt> scenario = ActivityScenario.launch(intent);
        runFor(2000);
        return scenario;
    }

    @Test
    public void theGroundsLastMatchesAreShown() throws Exception {
        signIn(1, 1);
        try (ActivityScenario<GroundInsightsActivityKt> scenario = openGround()) {
            // Waits up to 2 seconds; null means no request reached the backend.
            Request sent = backend.takeRequest(2, TimeUnit.SECONDS);
            assertNotNull(sent);
            assertEquals("insights/tournament/get-tournament-ground-insights-data/-1/55", sent.path);
            scenario.onActivity(a -> {
                assertEquals("City Oval", a.getTitle().toString());
                // requireView throws if the fragment has no view, so this also checks that the
                // insights fragment was created.
                View fragment = a.getInsightsFragment().requireView();
                assertEquals(View.VISIBLE, fragment.findViewById(R.id.cardLastMatches).getVisibility());
                assertEquals("Last matches on this ground", ((TextView) fragment.findViewById(R.id.tvLastMatches)).getText().toString());
                assertEquals(2, ((RecyclerView) fragment.findViewById(R.id.rvLastMatches)).getAdapter().getItemCount());
                assertEquals(View.GONE, fragment.findViewById(R.id.cardScoreOnGround).getVisibility());
                assertEquals(View.GONE, fragment.findViewById(R.id.cardTeamAnalysis).getVisibility());
            });
        }
    }

    /** At a phone's size: the ground's name heads the screen and its up button, tapped, closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theUpButtonClosesTheGroundOnAPhone() throws Exception {
        signIn(1, 1);
        try (ActivityScenario<GroundInsightsActivityKt> scenario = openGround()) {
            scenario.onActivity(a -> {
                Toolbar toolbar = a.findViewById(R.id.toolbar);
                assertEquals("City Oval", toolbar.getTitle().toString());
                // The loop keeps the last ImageButton among the toolbar's children, which is taken
                // as the up button; with none, up stays null.
                View up = null;
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    up = toolbar.getChildAt(i) instanceof ImageButton ? toolbar.getChildAt(i) : up;
                }
                WindowTap.tap(a, up);
                // Checked straight after the tap, with no looper step, so the tap has to finish
                // the activity synchronously.
                assertTrue(a.isFinishing());
            });
        }
    }

    @Test
    public void theTypesOfWicketsLegendShowsEverySlice() throws Exception {
        signIn(1, 1);
        try (ActivityScenario<GroundInsightsActivityKt> scenario = openGround()) {
            scenario.onActivity(a -> {
                TableLayout legend = a.getInsightsFragment().requireView().findViewById(R.id.chartTypeOfWicketsLegend);
                // Two rows, one for each wicket type in the answer, in the order the answer lists
                // them.
                assertEquals(2, legend.getChildCount());
                // Row 1 is the second slice, Caught; child 1 of that row holds the type's text.
                assertEquals("Caught", ((TextView) ((TableRow) legend.getChildAt(1)).getChildAt(1)).getText().toString());
            });
        }
    }

    @Test
    public void aTeamOfTheInsightsSendsAUserWhoIsNotProToTheProScreen() throws Exception {
        signIn(0, 1);
        try (ActivityScenario<GroundInsightsActivityKt> scenario = openGround()) {
            scenario.onActivity(a -> {
                // Called directly with team id 31. The shadow records startActivity instead of
                // launching, so getNextStartedActivity returns the intent.
                a.getInsightsFragment().openTeamInsights(31);
                Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals(GoProActivityKt.class.getName(), next.getComponent().getClassName());
                assertEquals("team", next.getStringExtra("isProFromType"));
                // The -1 default makes a missing extra fail the comparison.
                assertEquals(31, next.getIntExtra("isProFromTypeId", -1));
            });
        }
    }

    @Test
    public void aProUserOpensTheTeamOnlyOnTheRegisteredDevice() throws Exception {
        signIn(1, 1);
        try (ActivityScenario<GroundInsightsActivityKt> scenario = openGround()) {
            scenario.onActivity(a -> {
                a.getInsightsFragment().openTeamInsights(31);
                Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals(TeamInsighsActivity.class.getName(), next.getComponent().getClassName());
                // The team id goes out as the String "31", not as an int.
                assertEquals("31", next.getStringExtra("teamId"));
            });
        }
        // Second half: same Pro flag but an invalid device, in a fresh launch.
        signIn(1, 0);
        try (ActivityScenario<GroundInsightsActivityKt> scenario = openGround()) {
            scenario.onActivity(a -> {
                a.getInsightsFragment().openTeamInsights(31);
                assertNull(shadowOf(a).getNextStartedActivity());
            });
            // Run outside onActivity so the dialog's fragment transaction can commit before it is
            // looked up by tag in the fragment's child manager.
            runFor(200);
            scenario.onActivity(a -> assertTrue(a.getInsightsFragment().getChildFragmentManager()
                    .findFragmentByTag("fragment_alert") instanceof AlertDialogFragment));
        }
    }
}
