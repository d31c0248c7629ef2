package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the types-of-runs charts, whose bars stand at x = 1 to 6 in a fixed order: dot balls,
 * 1s, 2s, 3s, 4s and 6s (grouped bars keep their label at the centre of their slot).
 */
public class XAxisValueFormatter implements IAxisValueFormatter {
    private static final String[] LABELS = {"Dots", "1s", "2s", "3s", "4s", "6s"};

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) Math.floor(value) - 1;
        return index >= 0 && index < LABELS.length ? LABELS[index] : "";
    }
}
