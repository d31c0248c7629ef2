package app.core.features.charts;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.norvirex.norvirex.model.MatchGraphPartnership;

import java.util.List;

/**
 * Labels of the partnership bars, whose first batter's runs are drawn left of zero (negated): a
 * bar half and the axis show the runs without the sign, and a batter who made none shows no label.
 */
public class PartnershipValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private final List<MatchGraphPartnership> partnerships;

    public PartnershipValueFormatter(List<MatchGraphPartnership> partnerships) {
        this.partnerships = partnerships;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        int index = entry == null ? -1 : (int) entry.getX();
        if (value == 0 || index < 0 || index >= partnerships.size()) {
            return "";
        }
        return String.valueOf(Math.round(Math.abs(value)));
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.valueOf(Math.round(Math.abs(value)));
    }
}
