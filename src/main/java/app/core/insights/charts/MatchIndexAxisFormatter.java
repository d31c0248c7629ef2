package app.core.insights.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels an axis by match: each whole x value is a match number; values between matches (the
 * grid's in-between steps) get no label.
 */
public class MatchIndexAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int match = (int) Math.floor(value);
        return match >= 1 && match == value ? String.valueOf(match) : "";
    }
}
