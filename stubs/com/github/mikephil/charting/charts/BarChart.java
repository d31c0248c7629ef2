// Stand-in for MPAndroidChart 3.0.x (not served here): keeps the data it is handed; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mHighlightFullBarEnabled = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public BarData getBarData() { return mData; }
    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBarEnabled = enabled; }
    public boolean isHighlightFullBarEnabled() { return mHighlightFullBarEnabled; }
    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }
    public boolean isDrawValueAboveBarEnabled() { return mDrawValueAboveBar; }
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }
    /**
     * Only stores the flag. In MPAndroidChart, fitting bars widens the x range by half a bar on
     * each side, so the outer bars show in full.
     */
    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }
}
