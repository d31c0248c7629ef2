/*
 * Shows the score sheet for a given live-score JSON inside a bare activity and checks which view
 * shows which field. The helper builds the sheet through its factory, shows it and runs the main
 * looper so that the fragment's view exists before any lookup. The two cases differ only in the
 * keys present: one is full, and the other has no partnership details or match summary.
 */
package app.live.streaming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.norvirex.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mini scorecard sheet of a live match shows the partnership, last wicket, recent over and target. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardBottomSheetFragmentTest {

    /**
     * Reads a view's text as a plain string. The id must name a TextView in the sheet, or the cast
     * fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The sheet shown over a screen for the live score; returns its view. */
    private static View shown(JSONObject live) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScoreCardBottomSheetFragment sheet = ScoreCardBottomSheetFragment.Companion.newInstance(live);
        sheet.show(host.getSupportFragmentManager(), "score");
        // show commits its transaction asynchronously. Idling the main looper runs it, so
        // requireView below finds a view instead of throwing.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.requireView();
    }

    @Test
    public void theLiveScoreFillsTheSheet() throws Exception {
        JSONObject live = new JSONObject("{\"current_partnership\": \"45 (32)\","
                + " \"current_partnership_data\": {\"runRate\": \"8.43\"},"
                + " \"last_wicket\": \"R Singh 23 (18)\", \"recent_over\": \"1 4 0 W 6 1\","
                + " \"match_summary\": {\"target\": \"151\"},"
                + " \"last5_over\": {\"runs\": \"42\", \"wickets\": \"1\", \"runrate\": \"8.40\"}}");
        View root = shown(live);
        // The partnership string and the nested run rate are joined with two spaces on each side
        // of RR:, so any spacing change breaks this exact match.
        assertEquals("45 (32)  RR:  8.43", text(root, R.id.tvPartnership));
        assertEquals("R Singh 23 (18)", text(root, R.id.tvLastWicket));
        assertEquals("1 4 0 W 6 1", text(root, R.id.tvLastOvers));
        assertEquals("151", text(root, R.id.tvTarget));
        // The last-five-overs line is built from three nested fields: runs 42, wickets 1 and run
        // rate 8.40 give 42/1 (8.40).
        assertEquals("42/1 (8.40)", text(root, R.id.tvLastFiveOvers));
    }

    @Test
    public void aScoreWithoutMatchSummaryHidesTheTarget() throws Exception {
        JSONObject live = new JSONObject("{\"current_partnership\": \"12 (9)\","
                + " \"last_wicket\": \"R Singh 23 (18)\", \"recent_over\": \"1 4 0 W 6 1\","
                + " \"last5_over\": {\"runs\": \"42\", \"wickets\": \"1\", \"runrate\": \"8.40\"}}");
        View root = shown(live);
        // With no match_summary key the target view is GONE. With no current_partnership_data the
        // partnership text shows alone, with no RR part.
        assertEquals(View.GONE, root.findViewById(R.id.tvTarget).getVisibility());
        assertEquals("12 (9)", text(root, R.id.tvPartnership));
        assertEquals("42/1 (8.40)", text(root, R.id.tvLastFiveOvers));
    }
}
