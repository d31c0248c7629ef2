/*
 * Opens CalvaLixActivityKt against a StandInBackend with one answer registered for today's daily
 * top performers. It checks that the list shows both rows in the answer's order and that the
 * request path is the one registered. The path is built from the current date, so it matches the
 * day the screen asks for.
 */
package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.Network;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.CalvaLixActivityKt;
import com.norvirex.norvirex.newsfeed.CalvaLixAdapterKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** Today's top performers of the default over slot are listed. */
@RunWith(RobolectricTestRunner.class)
public class DailyTopPerformersTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        // No resource folder; the single answer is registered in the test.
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so the screen's requests go to this server.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping, so later classes do not see this URL.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void todaysTopPerformersAreListed() throws Exception {
        // LEATHER, 0-11 and the trailing 0 stand as the screen's default request. The date is
        // today's, formatted yyyy-MM-dd when the test runs; a screen that asks for anything else
        // gets no answer.
        String path = "leaderboard/get-daily-top-performers/LEATHER/0-11/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "/0";
        backend.answer("GET", path, "{\"status\": true, \"data\": ["
                + "{\"player_id\": 3, \"match_id\": \"21\", \"name\": \"Asha\", \"team_name\": \"Lions\", \"batting\": \"40\", \"bowling\": \"10\", \"fielding\": \"5\", \"total\": \"55\"},"
                + "{\"player_id\": 4, \"match_id\": \"22\", \"name\": \"Ravi\", \"team_name\": \"Tigers\", \"batting\": \"20\", \"bowling\": \"25\", \"fielding\": \"0\", \"total\": \"45\"}]}");
        // Marks the network online before the screen starts loading.
        Network.online();
        CalvaLixActivityKt activity = Robolectric.buildActivity(CalvaLixActivityKt.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvDashboard);
        // The wait treats a non-null adapter as loaded, idling the looper and sleeping 10 ms up to
        // 300 rounds.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Two entries in the answer give two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row is the first entry of the answer, so its order is kept.
        assertEquals("Asha", ((CalvaLixAdapterKt) list.getAdapter()).getData().get(0).getName());
        // takeRequest gives the first recorded request, so the screen's first call must be exactly
        // this path.
        assertEquals(path, backend.takeRequest(1, TimeUnit.SECONDS).path);
    }
}
