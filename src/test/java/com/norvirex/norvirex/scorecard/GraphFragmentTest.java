package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import stand.backend.StandInBackend;

/** D5: the charts tab draws each team's worm from the over-by-over totals the backend gives, and its wagon wheel legend picks the shots of one kind. */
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

    private static ILineDataSet worm(GraphFragment graphs, String team) {
        if (graphs.chartWorm.getData() == null) return null;
        for (ILineDataSet set : graphs.chartWorm.getData().getDataSets()) {
            if (team.equals(set.getLabel())) return set;
        }
        return null;
    }

    @Test
    public void theWormFollowsEachTeamsTotals() throws Exception {
        backend.answer("GET", "scorecard/get-match-over-summary-graph/77", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2, \"inning\": 1},"
                + "\"graph_data\": [{\"team_id\": 1, \"inning\": 1, \"over\": 1, \"runs\": 8, \"total_score\": 8, \"run_rate\": \"8.00\"},"
                + "{\"team_id\": 1, \"inning\": 1, \"over\": 2, \"runs\": 7, \"total_score\": 15, \"run_rate\": \"7.50\"},"
                + "{\"team_id\": 2, \"inning\": 2, \"over\": 1, \"runs\": 5, \"total_score\": 5, \"run_rate\": \"5.00\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreBoardActivity.class)
                .putExtra("match_id", 77).putExtra("showHeroes", true);
        ScoreBoardActivity activity = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        activity.selectTab(4);
        GraphFragment graphs = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GraphFragment) graphs = (GraphFragment) f;
        }
        for (int i = 0; i < 300 && worm(graphs, "Tigers") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ILineDataSet lions = worm(graphs, "Lions");
        assertNotNull(lions);
        assertEquals(2, lions.getEntryCount());
        assertEquals(15f, lions.getEntryForIndex(1).getY(), 0f);
        assertEquals(5f, worm(graphs, "Tigers").getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void theWagonLegendPicksTheShotsOfOneKind() throws Exception {
        backend.answer("GET", "scorecard/get-match-over-summary-graph/78", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2, \"inning\": 1},"
                + "\"graph_data\": [{\"team_id\": 1, \"inning\": 1, \"over\": 1, \"runs\": 5, \"total_score\": 5, \"run_rate\": \"5.00\"}]}}");
        backend.answer("GET", "graph/get-match-partnership-data/78", "{\"status\": true, \"data\": {"
                + "\"match_info\": {\"team_a_name\": \"Lions\", \"team_b_name\": \"Tigers\", \"team_a_id\": 1, \"team_b_id\": 2}, \"graph_data\": []}}");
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
        for (int i = 0; i < 300 && graphs.layLagend.getChildCount() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(6, graphs.layLagend.getChildCount());
        View fours = graphs.layLagend.getChildAt(4);
        assertEquals("Fours", fours.getTag().toString());

        fours.performClick();
        assertEquals(graphs.getString(R.string.fours_label) + " : 1", graphs.tvShotsCount.getText().toString());
    }
}
