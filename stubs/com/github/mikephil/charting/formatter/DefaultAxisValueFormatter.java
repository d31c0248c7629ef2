// Stand-in for MPAndroidChart 3.0.x (not served here): keeps the data it is handed; draws nothing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import java.text.DecimalFormat;

public class DefaultAxisValueFormatter implements IAxisValueFormatter {
    protected DecimalFormat mFormat;

    public DefaultAxisValueFormatter(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }
        mFormat = new DecimalFormat("###,###,###,##0" + b);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
