package app.core.main.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.norvirex.norvirex.model.TeamRunsGivenGraph;

import java.util.List;

/**
 * Labels each bar of the runs-by-overs charts with its over bucket ("1-5 Ov."): the bar's x is
 * the bucket's index in the list.
 */
public class GapValueFormatter implements IAxisValueFormatter {
    private final List<TeamRunsGivenGraph> buckets;

    public GapValueFormatter(List<TeamRunsGivenGraph> buckets) {
        this.buckets = buckets;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (buckets == null || index < 0 || index >= buckets.size() || buckets.get(index) == null) return "";
        String gap = buckets.get(index).getGap();
        return gap == null ? "" : gap;
    }
}
