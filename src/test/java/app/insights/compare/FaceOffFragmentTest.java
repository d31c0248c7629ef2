/*
 * Drives the player insights screen for player 5 on its compare tab, with HTTP answers served by a
 * StandInBackend whose URL replaces the service base URL for the whole class. Each test opens the
 * tab and picks player 9 through the player picker's result intent. It then steps the main looper
 * while real time passes so the background calls can finish. The first test checks the batting and
 * bowling requests, the visible views, scrolling on a phone-sized screen and the share sheet. The
 * second picks a bowling type in the types-of-runs filter and checks that player B's graph follows
 * it.
 */
package app.insights.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.insights.SelectPlayerActivity;
import com.norvirex.norvirex.model.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** Compare two players: the Compare tab picks a second player and asks for both players' batting comparison, which scrolls on a phone's screen; each section's views stand in its card; the bowling comparison's share, tapped, opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class FaceOffFragmentTest {

    /**
     * Shared by both tests and started once per class, so each test's registered answers and
     * recorded requests go to the same backend.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // The base URL property must be set before any activity builds its network client, which
        // is why this happens at class setup.
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Clearing the property stops the backend URL from leaking into later test classes.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Steps in 10 ms slices: each slice advances the main looper's clock and also sleeps, so work
     * on other threads can post back. For example, runFor(2000) makes 200 slices, about 2 s of
     * real time.
     */
    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Player 5's insights opened on the compare tab, for a user who has seen the filter guide (its overlay takes every tap until its target is tapped). */
    private static ActivityScenario<PlayerInsighsActivity> compareTabOfPlayer5() throws InterruptedException {
        // The flag is written to the same preferences the activity reads, before launch, so the
        // guide overlay never appears.
        PreferenceStore.getPreferences(ApplicationProvider.getApplicationContext(), PrefKeys.PREFS_NAME).putBoolean("filter_help_insights", true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 5);
        ActivityScenario<PlayerInsighsActivity> scenario = ActivityScenario.launch(intent);
        runFor(2000);
        // Tab index 2 is the compare tab. Selecting it after the profile load gives the compare
        // fragment its data first.
        scenario.onActivity(a -> a.tabLayoutScoreCard.getTabAt(2).select());
        runFor(1000);
        return scenario;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aChosenPlayerIsComparedWithTheProfilePlayer() throws Exception {
        Network.online();
        // The profile answer gives the name that the compare header should show for player 5.
        backend.answer("GET", "player/get-player-profile/5", "{\"status\": true, \"data\": {\"player_id\": 5, \"name\": \"Ravi\"}}");
        // The path ends in the profile player, then the chosen player: 5 then 9. The graph
        // sections that follow are empty or hold null "all" entries, so they render without data.
        backend.answer("GET", "insights/player/compare/get-player-compare-batting-insights/5/9", "{\"status\": true, \"data\": {\"statistics\": {}, \"last_matches\": {},"
                + " \"playing_position_graph_data\": {\"player_a\": {\"all\": null}, \"player_b\": {\"all\": null}}, \"playing_style_graph_data\": {}, \"out_type_graph_data\": {},"
                + " \"out_between_graph_data\": {}, \"out_between_balls_graph_data\": {}, \"types_of_runs_graph_data\": {}, \"badges_data\": {},"
                + " \"awards_details\": {}, \"compare_wagon_wheel_data\": {}}}");
        backend.answer("GET", "insights/player/compare/get-player-compare-bowling-insights/5/9", "{\"status\": true, \"data\": {\"statistics\": {},"
                + " \"type_of_wicket_graph_data\": {\"data\": {}}, \"wicket_match_info_graph_data\": {}, \"last_matches\": {}, \"badges_data\": {},"
                + " \"types_of_runs_given_graph_data\": {\"player_a\": {}, \"player_b\": {}}, \"extras_graph_data\": {\"player_a\": {}, \"player_b\": {}},"
                + " \"player_over_runs_graph_data\": {\"player_a\": {\"all\": null}, \"player_b\": {\"all\": null}}, \"wagon_wheel_graph_data\": {}}}");
        // Try-with-resources closes the scenario, which destroys the activity even when an
        // assertion fails.
        try (ActivityScenario<PlayerInsighsActivity> scenario = compareTabOfPlayer5()) {
            scenario.onActivity(a -> {
                View compare = a.compareFragment.requireView();
                assertEquals("Ravi", ((TextView) compare.findViewById(R.id.tvPlayerName)).getText().toString());
                // Tapping the select-player row should start the picker for a result, passing the
                // profile player's id so the picker knows who is being compared.
                compare.findViewById(R.id.lnrSelectPlayer).performClick();
                ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
                assertEquals(SelectPlayerActivity.class.getName(), picker.intent.getComponent().getClassName());
                assertEquals(5, picker.intent.getIntExtra("playerId", -1));
                Player second = new Player();
                second.setPkPlayerId(9);
                second.setName("Kiran");
                // Sends the picker's answer back as RESULT_OK with player 9 under the "Selected
                // Player" extra, the key the compare fragment reads.
                shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("Selected Player", second));
            });
            runFor(1500);
            List<String> paths = new ArrayList<>();
            // Request paths are gathered into a list so a failed assertion prints every path the
            // backend saw.
            for (StandInBackend.Request r : backend.requests()) {
                paths.add(r.path);
            }
            assertTrue(paths.toString(), paths.contains("insights/player/compare/get-player-compare-batting-insights/5/9"));
            scenario.onActivity(a -> {
                View compare = a.compareFragment.requireView();
                assertEquals("Kiran", ((TextView) compare.findViewById(R.id.tvSelectPlayerName)).getText().toString());
                assertEquals(View.VISIBLE, compare.findViewById(R.id.rltFaceOff).getVisibility());
                View pages = compare.findViewById(R.id.viewPager);
                // A positive height under the w360dp-h640dp qualifier shows the pager was laid out
                // on a phone-sized screen.
                assertTrue(pages.getHeight() > 0);
                // each section's card holds its own views: the batting position card its charts
                for (Fragment f : a.compareFragment.getChildFragmentManager().getFragments()) {
                    if (f instanceof BattingCompareFragment) {
                        View card = f.requireView().findViewById(R.id.cardBattingPosition);
                        assertTrue(card.findViewById(R.id.chartTotalRuns) != null && card.getHeight() > 0);
                    }
                }
                NestedScrollView scroll = null;
                // Walks up from the pager to its nearest NestedScrollView ancestor. The walk stops
                // when one is found or when a parent is no longer a View, which is the top of the
                // hierarchy.
                for (View v = pages; scroll == null && v.getParent() instanceof View; v = (View) v.getParent()) {
                    if (v.getParent() instanceof NestedScrollView) {
                        scroll = (NestedScrollView) v.getParent();
                    }
                }
                // A scroll to the pager's bottom only moves if the content is taller than the
                // screen.
                scroll.scrollTo(0, pages.getBottom());
                assertTrue(scroll.getScrollY() > 0);
                // Scrolls back to the top before tapping, because WindowTap taps at a position in
                // the window.
                scroll.scrollTo(0, 0);
                // Tapping this view is what should bring the bowling request asserted below.
                WindowTap.tap(a, compare.findViewById(R.id.txtFielder2));
            });
            runFor(1500);
            paths.clear();
            for (StandInBackend.Request r : backend.requests()) {
                paths.add(r.path);
            }
            assertTrue(paths.toString(), paths.contains("insights/player/compare/get-player-compare-bowling-insights/5/9"));
            // The share tap below then runs with storage-write permission already granted.
            shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            scenario.onActivity(a -> {
                // the pagers' slides end on a drawn frame, which Robolectric does not draw
                View window = a.getWindow().getDecorView();
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            });
            // Lets the frames posted after the draw run before the share icon is looked up.
            runFor(200);
            scenario.onActivity(a -> {
                View share = null;
                for (Fragment f : a.compareFragment.getChildFragmentManager().getFragments()) {
                    if (f instanceof BowlingComparisonFragment) {
                        share = f.requireView().findViewById(R.id.ivShareBowlingComparision);
                    }
                }
                int[] at = new int[2];
                // Finds the icon's window y, then scrolls the container two levels above
                // rltFaceOff by y − 320. This brings the icon to about 320 px down the window,
                // inside the 640dp screen, so the tap lands on it.
                share.getLocationInWindow(at);
                ((View) a.compareFragment.requireView().findViewById(R.id.rltFaceOff).getParent().getParent()).scrollBy(0, at[1] - 320);
                WindowTap.tap(a, share);
                boolean sheet = false;
                // The share sheet is added to the activity's fragment manager, not the compare
                // fragment's own, so that is where to look.
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    sheet |= f instanceof ShareBottomSheetFragment;
                }
                assertTrue(sheet);
            });
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aBowlingTypePickedInTheTypesOfRunsFilterShowsPlayerBsRuns() throws Exception {
        Network.online();
        // One bowling-type entry with total_runs left open: player A gets 12 and player B gets 20.
        // A graph showing 20 must therefore come from player B's list.
        String pace = "{\"bowling_type_id\": \"1\", \"bowling_type_name\": \"Pace\", \"dot_balls\": 4, \"total_1s\": 2, \"total_2s\": 1,"
                + " \"total_3s\": 0, \"total_4s\": 1, \"total_6s\": 1, \"total_runs\": %d, \"total_balls\": 10,"
                + " \"per_dot_balls\": 40, \"per_total_1s\": 20, \"per_total_2s\": 10, \"per_total_3s\": 0, \"per_total_4s\": 10, \"per_total_6s\": 10}";
        backend.answer("GET", "player/get-player-profile/5", "{\"status\": true, \"data\": {\"player_id\": 5, \"name\": \"Ravi\"}}");
        backend.answer("GET", "insights/player/compare/get-player-compare-batting-insights/5/9", "{\"status\": true, \"data\": {\"statistics\": {}, \"last_matches\": {},"
                + " \"playing_position_graph_data\": {\"player_a\": {\"all\": null}, \"player_b\": {\"all\": null}}, \"playing_style_graph_data\": {}, \"out_type_graph_data\": {},"
                + " \"out_between_graph_data\": {}, \"out_between_balls_graph_data\": {}, \"badges_data\": {}, \"awards_details\": {}, \"compare_wagon_wheel_data\": {},"
                + " \"types_of_runs_graph_data\": {\"player_a\": [" + String.format(pace, 12) + "], \"player_b\": [" + String.format(pace, 20) + "],"
                + " \"graph_config\": {\"name\": \"Types of runs\", \"color\": [\"#111111\", \"#222222\"]}}}}");
        try (ActivityScenario<PlayerInsighsActivity> scenario = compareTabOfPlayer5()) {
            scenario.onActivity(a -> {
                a.compareFragment.requireView().findViewById(R.id.lnrSelectPlayer).performClick();
                ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
                Player second = new Player();
                second.setPkPlayerId(9);
                second.setName("Kiran");
                shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("Selected Player", second));
            });
            runFor(1500);
            scenario.onActivity(a -> {
                BattingCompareFragment batting = null;
                for (Fragment f : a.compareFragment.getChildFragmentManager().getFragments()) {
                    if (f instanceof BattingCompareFragment) {
                        batting = (BattingCompareFragment) f;
                    }
                }
                batting.requireView().findViewById(R.id.ivFilterTypeOfRuns).performClick();
                // the filter lists "All Bowlers" then "Pace"; the user picks "Pace"
                batting.onPositionChanged(1, batting.getTagB());
                assertEquals("Pace", batting.getPlayerBGraph().getBowlingTypeName());
                assertEquals(20, (int) batting.getPlayerBGraph().getTotalRuns());
            });
        }
    }
}
