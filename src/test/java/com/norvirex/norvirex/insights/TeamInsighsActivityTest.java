package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.insights.compare.TeamInsightsFragment;
import stand.backend.StandInBackend;

/** E3: a team's insights: the team's profile heads the screen and the insights tab shows its statistics. */
@RunWith(RobolectricTestRunner.class)
public class TeamInsighsActivityTest {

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

    private static void runFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void theInsightsTabShowsTheTeamsStatistics() throws Exception {
        Network.online();
        backend.answer("GET", "insights/get-team-profile-insights/31", "{\"status\": true, \"data\": {\"team_id\": 31,"
                + " \"team_name\": \"Tigers\", \"created_date\": \"2020-01-05T10:00:00\", \"total_matches\": \"24\", \"total_tournaments\": \"3\"}}");
        backend.answer("GET", "insights/get-team-stat-insights/31", "{\"status\": true, \"data\": {"
                + "\"graph_config\": {\"statistics\": {\"name\": \"Team numbers\"}, \"extras\": {\"name\": \"Extras\"}}, \"statements\": {\"extras\": []},"
                + " \"statistics\": [{\"title\": \"Won\", \"value\": \"15\"}, {\"title\": \"Lost\", \"value\": \"9\"}], \"last_matches\": []}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TeamInsighsActivity.class);
        intent.putExtra("teamId", "31");
        try (ActivityScenario<TeamInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            runFor(2500);
            List<String> paths = new ArrayList<>();
            for (StandInBackend.Request r : backend.requests()) {
                paths.add(r.path);
            }
            assertTrue(paths.toString(), paths.contains("insights/get-team-stat-insights/31"));
            scenario.onActivity(a -> {
                assertEquals("Tigers", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
                assertEquals("24", ((TextView) a.findViewById(R.id.txtTotalMatches)).getText().toString());
                View tab = null;
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (f instanceof TeamInsightsFragment) {
                        tab = f.requireView();
                    }
                }
                assertEquals(View.VISIBLE, tab.findViewById(R.id.cardStats).getVisibility());
                assertEquals("Team numbers", ((TextView) tab.findViewById(R.id.tvStats)).getText().toString());
                assertEquals(2, ((RecyclerView) tab.findViewById(R.id.rvStates)).getAdapter().getItemCount());
            });
        }
    }
}
