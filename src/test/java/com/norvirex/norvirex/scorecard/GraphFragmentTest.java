/*
 * Exercises the charts tab of ScoreBoardActivity under Robolectric against a StandInBackend that
 * answers the graph endpoints by match id. Each test uses its own id (77, 78, 79), so one test's
 * answers sit on paths the others never request. The first test reads the worm chart's data sets
 * by team label. The second taps a wagon-wheel legend entry and reads the shot count. The third,
 * at a phone-sized screen, checks that every chart and its three icons are laid out in one
 * section, then sends a real touch to the wagon wheel's filter and inspects the dialog it opens.
 * Each test polls the main looper with short real sleeps so the backend's replies have time to
 * arrive and be bound.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stand.backend.StandInBackend;

/** The charts tab draws each team's worm from the over-by-over totals the backend gives, and its wagon wheel legend picks the shots of one kind. */
@RunWith(RobolectricTestRunner.class)
public class GraphFragmentTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Returns the worm data set whose label equals team. It returns null when the chart has no
     * data yet or no set has that label, and the polling loop reads null as not yet drawn.
     */
    private static ILineDataSet worm(GraphFragment graphs, String team) {
        if (graphs.chartWorm.getData() == null) return null;
        for (ILineDataSet set : graphs.chartWorm.getData().getDataSets()) {
            if (team.equals(set.getLabel())) return set;
        }
        return null;
    }

    @Test
    public void theWormFollowsEachTeamsTotals() throws Exception {
        // Lions' overs 1 and 2 have running totals 8 and 15, and Tigers' over 1 has 5. The test
        // expects the worm to plot total_score, so Lions' entry 1 must read 15, not the 7 runs of
        // that over.
        backend.answer("GET", "scorecard/get-match-over-summary-graph/77", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2, \"inning\": 1},"
                + "\"graph_data\": [{\"team_id\": 1, \"inning\": 1, \"over\": 1, \"runs\": 8, \"total_score\": 8, \"run_rate\": \"8.00\"},"
                + "{\"team_id\": 1, \"inning\": 1, \"over\": 2, \"runs\": 7, \"total_score\": 15, \"run_rate\": \"7.50\"},"
                + "{\"team_id\": 2, \"inning\": 2, \"over\": 1, \"runs\": 5, \"total_score\": 5, \"run_rate\": \"5.00\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 77).putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        // Selects the tab at index 4; the GraphFragment is then looked up among the attached
        // fragments.
        activity.selectTab(4);
        GraphFragment graphs = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GraphFragment) graphs = (GraphFragment) f;
        }
        // Stops once the Tigers set appears, or after 300 rounds of idle plus a 10 ms sleep, about
        // 3 s.
        for (int i = 0; i < 300 && worm(graphs, "Tigers") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ILineDataSet lions = worm(graphs, "Lions");
        assertNotNull(lions);
        // Two Lions overs give two entries, and index 1 is the second over.
        assertEquals(2, lions.getEntryCount());
        assertEquals(15f, lions.getEntryForIndex(1).getY(), 0f);
        assertEquals(5f, worm(graphs, "Tigers").getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void theWagonLegendPicksTheShotsOfOneKind() throws Exception {
        // The over summary for id 78 is answered as well, so every request the tab makes for this
        // match has an answer.
        backend.answer("GET", "scorecard/get-match-over-summary-graph/78", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2, \"inning\": 1},"
                + "\"graph_data\": [{\"team_id\": 1, \"inning\": 1, \"over\": 1, \"runs\": 5, \"total_score\": 5, \"run_rate\": \"5.00\"}]}}");
        backend.answer("GET", "graph/get-match-partnership-data/78", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2}, \"graph_data\": []}}");
        // One boundary four and one single, so exactly one shot is a four.
        backend.answer("GET", "graph/get-match-wagon-wheel-data/78", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2},"
                + "\"player_data\": [], \"wagon_wheel_data\": ["
                + "{\"team_id\": 1, \"inning\": 1, \"run\": 4, \"extra_run\": 0, \"is_boundary\": 1, \"wagon_degrees\": \"45\", \"wagon_percentage\": \"90\"},"
                + "{\"team_id\": 1, \"inning\": 1, \"run\": 1, \"extra_run\": 0, \"is_boundary\": 0, \"wagon_degrees\": \"200\", \"wagon_percentage\": \"40\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 78).putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        activity.selectTab(4);
        GraphFragment graphs = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GraphFragment) graphs = (GraphFragment) f;
        }
        // Waits until the legend has six children, the count the next assertion requires.
        for (int i = 0; i < 300 && graphs.layLagend.getChildCount() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(6, graphs.layLagend.getChildCount());
        View fours = graphs.layLagend.getChildAt(4);
        // The child at index 4 must carry the Fours tag, since the click below relies on it.
        assertEquals("Fours", fours.getTag().toString());

        fours.performClick();
        // With one four among the two shots, the label must read the fours string followed by " :
        // 1".
        assertEquals(graphs.getString(R.string.fours_label) + " : 1", graphs.tvShotsCount.getText().toString());
    }

    /** At a phone's size: the tab scrolls, each chart has room with its info, filter and share icons in its own section, and a user's tap on the wagon wheel's filter, scrolled to, opens it with a labelled batter and bowler list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachChartHasRoomWithItsIconsAndTheirTapsLand() throws Exception {
        backend.answer("GET", "scorecard/get-match-over-summary-graph/79", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2, \"inning\": 1},"
                + "\"graph_data\": [{\"team_id\": 1, \"inning\": 1, \"over\": 1, \"runs\": 5, \"total_score\": 5, \"run_rate\": \"5.00\"}]}}");
        backend.answer("GET", "graph/get-match-partnership-data/79", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2}, \"graph_data\": []}}");
        backend.answer("GET", "graph/get-match-wagon-wheel-data/79", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2},"
                + "\"player_data\": [], \"wagon_wheel_data\": [{\"team_id\": 1, \"inning\": 1, \"run\": 4, \"extra_run\": 0, \"is_boundary\": 1, \"wagon_degrees\": \"45\", \"wagon_percentage\": \"90\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 79).putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        activity.selectTab(4);
        // the pager's slide to the tab runs on drawn frames (computeScroll), which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric does not draw frames, so computeScroll is called once by hand to let the
        // pager finish moving to the selected page.
        activity.findViewById(R.id.pagerTeam).computeScroll();
        GraphFragment graphs = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GraphFragment) graphs = (GraphFragment) f;
        }
        // Waits until the wagon wheel card is visible, or about 3 s, so its data has been applied
        // before layout is measured.
        for (int i = 0; i < 300 && graphs.carWagon.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle lets layout run after the visibility change, so the sizes read below come
        // from a real layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        // Each row holds a chart, or the wagon wheel's ground image, at index 0, followed by that
        // chart's info, filter and share icons.
        View[][] sections = {
                {graphs.chartManhattan, graphs.ivInfoManhattan, graphs.ivFilterMahattan, graphs.ivShareManhattan},
                {graphs.chartWorm, graphs.ivInfoWorm, graphs.ivFilterWorm, graphs.ivShareWorm},
                {graphs.chartRunRate, graphs.ivInfoRunRate, graphs.ivFilterRunRate, graphs.ivShareRunRate},
                {graphs.chartPartnership, graphs.ivInfoPartnership, graphs.ivFilterPartnership, graphs.ivSharePartnership},
                {graphs.chartWickets, graphs.ivInfoWickets, graphs.ivFilterWickets, graphs.ivShareWickets},
                {graphs.ivGround, graphs.ivInfoWagonWheel, graphs.ivFilterWagonWheel, graphs.ivShareWagonWheel},
                {graphs.typeOfRunBarChart, graphs.ivInfoTypeOfRuns, graphs.ivFilterTypeOfRuns, graphs.ivShareTypeOfRuns}};
        for (View[] section : sections) {
            assertTrue(section[0].getHeight() > 0 && section[0].getWidth() > 0);
            for (int i = 1; i < section.length; i++) {
                assertTrue(section[i].getHeight() > 0 && section[i].getWidth() > 0);
                boolean inSection = false;
                // Walks up from the chart's parent to the root and records whether any ancestor is
                // the icon's grandparent. For example, an icon in a header row whose parent also
                // holds the chart passes, while an icon in another card does not.
                for (ViewParent p = section[0].getParent(); p != null; p = p.getParent()) {
                    inSection |= p == section[i].getParent().getParent();
                }
                assertTrue(inSection);
            }
        }
        // The NestedScrollView is taken as the worm chart's great-grandparent, so this relies on
        // the layout's nesting depth; a different depth fails the cast here.
        NestedScrollView scroll = (NestedScrollView) graphs.chartWorm.getParent().getParent().getParent();
        int[] at = new int[2];
        graphs.ivFilterWagonWheel.getLocationInWindow(at);
        // Scrolls by the icon's window y minus half the scroll view's height, bringing the icon
        // near the middle. For example, an icon at y 1500 in a 600-pixel view scrolls by 1200.
        scroll.scrollBy(0, at[1] - scroll.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The location is read again because the scroll moved the icon.
        graphs.ivFilterWagonWheel.getLocationInWindow(at);
        float x = at[0] + graphs.ivFilterWagonWheel.getWidth() / 2f, y = at[1] + graphs.ivFilterWagonWheel.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Down and up at the icon's centre, 50 ms apart, go through the window's own dispatch.
        // Unlike performClick, the tap lands on the icon only if no view laid over that point
        // takes it first.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The filter opens as a fragment tagged fragment_alert in the activity's manager.
        Fragment filter = activity.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull(filter);
        ViewGroup form = (ViewGroup) filter.requireView();
        List<String> lists = new ArrayList<>();
        // Each Spinner is paired with the child just before it as its label, and a non-TextView
        // label shows as "-". Starting at 1 ensures that child exists.
        for (int i = 1; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof Spinner) {
                View label = form.getChildAt(i - 1);
                lists.add((label instanceof TextView ? ((TextView) label).getText() : "-") + ": " + ((Spinner) form.getChildAt(i)).getSelectedItem());
            }
        }
        // With empty player_data, both lists are expected to be labelled and to show All players
        // as selected.
        assertEquals("[Batter: All players, Bowler: All players]", lists.toString());
        // The dialog must be wider than half the window.
        assertTrue(form.getWidth() * 2 > activity.getWindow().getDecorView().getWidth());
    }
}
