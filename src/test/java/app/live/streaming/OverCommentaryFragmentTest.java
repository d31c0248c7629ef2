/*
 * Checks that the overs page of the commentary requests the overs for the match, team and innings,
 * and lists one row per over in the backend's order. The match id comes from the host activity's
 * intent, while the team and innings come from the fragment's string arguments. After the adapter
 * is filled, a fixed-size layout creates the rows whose text is checked.
 */
package app.live.streaming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

/** The overs page of the commentary lists each over of the innings with its runs and bowler line. */
@RunWith(RobolectricTestRunner.class)
public class OverCommentaryFragmentTest {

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

    @Test
    public void eachOverIsListedWithItsRuns() throws Exception {
        // The path is built from match 77, team 3 and innings 1, and over 2 is sent first.
        backend.answer("GET", "scorecard/get-over-commentary/77/3/1", "{\"status\": true, \"data\": ["
                + "{\"over\": \"2\", \"runs\": 11, \"commentary\": \"Khan to Rao & Dev\", \"balls\": []},"
                + "{\"over\": \"1\", \"runs\": 4, \"commentary\": \"Khan to Rao\", \"balls\": []}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AppCompatActivity.class).putExtra("match_id", 77);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        Bundle args = new Bundle();
        // The team and innings are passed as strings, which is how the fragment gets them into the
        // request path.
        args.putString("teamId", "3");
        args.putString("current_inning", "1");
        OverCommentaryFragment overs = new OverCommentaryFragment();
        overs.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, overs).commitNow();

        RecyclerView list = overs.requireView().findViewById(R.id.rvOvers);
        // Idles the main looper until the adapter is set, for at most 300 rounds of about 10 ms,
        // roughly 3 s.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out the list at a fixed 720 × 1600 makes the RecyclerView create
        // its row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        View first = list.getChildAt(0);
        // The first row is over 2 because the list keeps the received order. The over gets an "Ov
        // " prefix and the runs a " Runs" suffix.
        assertEquals("Ov 2", ((TextView) first.findViewById(R.id.tvOver)).getText().toString());
        assertEquals("11 Runs", ((TextView) first.findViewById(R.id.tvRun)).getText().toString());
        assertEquals("Khan to Rao & Dev", ((TextView) first.findViewById(R.id.tvBowlerBatsman)).getText().toString());
    }
}
