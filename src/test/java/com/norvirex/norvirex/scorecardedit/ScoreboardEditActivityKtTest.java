package com.norvirex.norvirex.scorecardedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.norvirex.norvirex.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stand.backend.StandInBackend;

/** Job C13: the post-match edit lists the overs of the first innings from the server's commentary. */
@RunWith(RobolectricTestRunner.class)
public class ScoreboardEditActivityKtTest {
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

    @Test
    public void oversOfTheInningsAreListed() throws Exception {
        backend.answer("GET", "postmatchedit/get-over-commentary/7/55/1", "{\"status\": true, \"data\": ["
                + "{\"over\": \"1\", \"runs\": 6, \"balls\": [], \"bowler_data\": [], \"batsman_data\": []},"
                + "{\"over\": \"2\", \"runs\": 9, \"balls\": [], \"bowler_data\": [], \"batsman_data\": []}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScoreboardEditActivityKt.class);
        intent.putExtra("match_id", 7);
        intent.putExtra("teamId_A", 55);
        intent.putExtra("teamId_B", 56);
        intent.putExtra("team_A", "River XI");
        intent.putExtra("team_B", "Hill XI");
        intent.putExtra("current_inning", 1);
        ScoreboardEditActivityKt activity = Robolectric.buildActivity(ScoreboardEditActivityKt.class, intent).setup().get();

        RecyclerView overs = activity.findViewById(R.id.rvOvers);
        for (int i = 0; i < 500 && overs.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("postmatchedit/get-over-commentary/7/55/1")));
        assertEquals(2, overs.getAdapter().getItemCount());
        overs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        overs.layout(0, 0, 480, 1600);
        assertEquals("Ov 2", ((TextView) overs.getChildAt(1).findViewById(R.id.tvOver)).getText().toString());
    }
}
