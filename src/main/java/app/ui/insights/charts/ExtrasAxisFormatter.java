package app.ui.insights.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Labels the extras comparison chart, whose bars stand at x = 1 (wides) and x = 2 (no balls). */
public class ExtrasAxisFormatter implements IAxisValueFormatter {
    private static final String[] LABELS = {"Wides", "No balls"};

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) Math.floor(value) - 1;
        return index >= 0 && index < LABELS.length ? LABELS[index] : "";
    }
}
