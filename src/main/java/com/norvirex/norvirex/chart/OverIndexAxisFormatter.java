package com.norvirex.norvirex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Labels the over-based charts: each whole x value is an over number; values between overs get
 * no label.
 */
public class OverIndexAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int over = (int) Math.floor(value);
        return over >= 1 && value == over ? String.valueOf(over) : "";
    }
}
