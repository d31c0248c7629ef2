package app.base.util.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Labels an axis from a list: the bar at x = n (1-based, as the charts place them) gets the n-th
 * label; positions outside the list get none.
 */
public class LabelValueFormatter implements IAxisValueFormatter {
    private final List<String> labels;

    public LabelValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) Math.floor(value) - 1;
        return labels != null && index >= 0 && index < labels.size() && labels.get(index) != null ? labels.get(index) : "";
    }
}
