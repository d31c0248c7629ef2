// Stand-in for MPAndroidChart 3.0.x (not served here): keeps the data it is handed; draws nothing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
