/*
 * Binds five balls of an over through the real overs-tab adapter and checks the label each row
 * shows: a wicket's dismissal code, an extra's code with its runs, a wide with no runs, and a dot
 * ball's zero. ball builds each model, bind turns the models into bound row views in the same
 * order, and text reads one TextView from a row.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.OverBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The overs tab: how one ball of an over is labelled. */
@RunWith(RobolectricTestRunner.class)
public class OverBallAdaperKtTest {

    /**
     * Only the four fields that drive the labels are set. Every other OverBall field keeps its
     * default.
     */
    private static OverBall ball(int run, int extraRun, String extraCode, int dismissTypeId) {
        OverBall ball = new OverBall();
        ball.setRun(run);
        ball.setExtraRun(extraRun);
        ball.setExtraTypeCode(extraCode);
        ball.setDismissTypeId(dismissTypeId);
        return ball;
    }

    /**
     * Each row is created and bound by hand rather than laid out by the list, so rows[i] always
     * belongs to balls[i]. The RecyclerView and its layout manager give onCreateViewHolder a
     * parent to inflate against.
     */
    private static View[] bind(OverBall... balls) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        OverBallAdaperKt adapter = new OverBallAdaperKt(activity, R.layout.raw_over_commentary_ball, Arrays.asList(balls));
        list.setAdapter(adapter);
        View[] rows = new View[balls.length];
        for (int i = 0; i < balls.length; i++) {
            // The view type is read per position, so a ball the adapter types differently still
            // gets its own layout.
            BaseViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aWicketShowsItsDismissalCodeAndAnExtraItsCodeAndRuns() {
        // In order: a wicket with no extra, a wicket on a wide with one extra run, a wide with no
        // runs, a no ball with two runs hit and one extra, and a dot ball.
        View[] rows = bind(ball(0, 0, "", 1), ball(0, 1, "WD", 1), ball(0, 0, "WD", 0), ball(2, 1, "NB", 0), ball(0, 0, "", 0));

        assertEquals("B", text(rows[0], R.id.tvBallText));           // bowled, seeded dismiss type 1
        // A wicket without an extra hides the extra label rather than leaving it empty, so its
        // visibility is checked, not its text.
        assertEquals(View.GONE, rows[0].findViewById(R.id.tvExtraText).getVisibility());
        assertEquals("WD+1", text(rows[1], R.id.tvExtraText));       // a wicket on a wide keeps the wide's runs
        assertEquals("WD", text(rows[2], R.id.tvBallText));          // a wide with nothing off it: no "+0"
        assertEquals(View.GONE, rows[2].findViewById(R.id.tvExtraText).getVisibility());
        // Worked number: one extra run plus two hit gives 3, shown with a leading plus.
        assertEquals("+3", text(rows[3], R.id.tvExtraText));         // no ball: extra run plus the runs hit
        assertEquals("0", text(rows[4], R.id.tvBallText));           // a dot ball
    }
}
