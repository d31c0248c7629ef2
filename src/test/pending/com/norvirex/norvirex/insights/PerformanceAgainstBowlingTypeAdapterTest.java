package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.norvirex.cau.R;
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The pace-against-spin rows: the mode picks which values a row shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerformanceAgainstBowlingTypeAdapterTest {

    private View bindOne(PerformanceAgainstBowlingTypeData row, int mode) {
        Context context = ApplicationProvider.getApplicationContext();
        ArrayList<PerformanceAgainstBowlingTypeData> rows = new ArrayList<>();
        rows.add(row);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new PerformanceAgainstBowlingTypeAdapterKt(R.layout.raw_performance_against_bowling_type, rows, mode));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDismissalRowShowsTheTypeWithPaceAndSpinAndNoThirdColumn() {
        PerformanceAgainstBowlingTypeData data = new PerformanceAgainstBowlingTypeData();
        data.setDismissType("Caught");
        data.setPace("12");
        data.setSpin("7");
        data.setWicket("19");

        View row = bindOne(data, PerformanceAgainstBowlingTypeAdapterKt.Companion.getMODE_DISMISSAL());

        assertEquals("Caught", text(row, R.id.tvTitle));
        assertEquals("12", text(row, R.id.tvColumnOne));
        assertEquals("7", text(row, R.id.tvColumnTwo));
        assertEquals(View.GONE, row.findViewById(R.id.tvColumnThree).getVisibility());
    }

    @Test
    public void aWicketsRowShowsAverageStrikeRateAndWickets() {
        PerformanceAgainstBowlingTypeData data = new PerformanceAgainstBowlingTypeData();
        data.setBowlingType("Left-arm spin");
        data.setAverage("21.5");
        data.setStrikeRate("18.0");
        data.setWicket("14");

        View row = bindOne(data, PerformanceAgainstBowlingTypeAdapterKt.Companion.getMODE_WICKETS());

        assertEquals("Left-arm spin", text(row, R.id.tvTitle));
        assertEquals("21.5", text(row, R.id.tvColumnOne));
        assertEquals("18.0", text(row, R.id.tvColumnTwo));
        assertEquals("14", text(row, R.id.tvColumnThree));
    }
}
