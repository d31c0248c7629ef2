package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** E1: a player's insights: the profile heads the screen and the batting tab shows the statistics from the backend, on a phone's screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerInsighsActivityTest {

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
    @Config(qualifiers = "w360dp-h640dp")
    public void theBattingTabShowsThePlayersStatistics() throws Exception {
        Network.online();
        backend.answer("GET", "player/get-player-profile/5", "{\"status\": true, \"data\": {\"player_id\": 5,"
                + " \"name\": \"Ravi\", \"dob\": \"\", \"batting_hand\": \"Right hand bat\", \"playing_role\": \"Opener\"}}");
        backend.answer("GET", "insights/get-player-batting-insights/5", "{\"status\": true, \"data\": {"
                + "\"graph_config\": {\"statistics\": {\"name\": \"Batting numbers\"}},"
                + " \"batting\": [{\"title\": \"Runs\", \"value\": \"420\"}, {\"title\": \"Average\", \"value\": \"42.0\"}]}}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 5);
        try (ActivityScenario<PlayerInsighsActivity> scenario = ActivityScenario.launch(intent)) {
            runFor(2000);
            scenario.onActivity(a -> {
                assertEquals("Ravi", a.tvTitle.getText().toString());
                assertEquals("Right hand bat", a.txtBattingStyle.getText().toString());
                assertEquals("-", a.txtDOB.getText().toString());
                View batting = a.battingFragment.requireView();
                assertEquals(View.VISIBLE, batting.findViewById(R.id.cardStats).getVisibility());
                assertEquals("Batting numbers", ((TextView) batting.findViewById(R.id.tvStats)).getText().toString());
                assertEquals(2, ((RecyclerView) batting.findViewById(R.id.rvStates)).getAdapter().getItemCount());
                assertEquals(View.GONE, batting.findViewById(R.id.cardCurrentForm).getVisibility());
                // the page gets the screen below the profile and tabs, not what views under the pager leave
                Rect shown = new Rect();
                assertTrue(batting.getGlobalVisibleRect(shown));
                assertTrue("page shows " + shown.height() + " px", shown.height() > 200);
            });
        }
    }
}
