// Stand-in for MPAndroidChart 3.0.x (not served here): keeps the data it is handed; draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected boolean mCenterAxisLabels = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;

    public IAxisValueFormatter getValueFormatter() {
        // This stub always makes a formatter with 1 decimal digit, while the library uses the
        // decimal count it computed for the axis.
        if (mAxisValueFormatter == null) mAxisValueFormatter = new DefaultAxisValueFormatter(1);
        return mAxisValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }
    public int getGridColor() { return mGridColor; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    /**
     * This stub stores the width as given, while the library converts it from dp to pixels.
     */
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public int getLabelCount() { return mLabelCount; }
    /**
     * This stub stores the count unclamped, while the library clamps it to the range 2 to 25.
     */
    public void setLabelCount(int count) { mLabelCount = count; mForceLabels = false; }
    public void setLabelCount(int count, boolean force) { mLabelCount = count; mForceLabels = force; }
    public boolean isForceLabelsEnabled() { return mForceLabels; }
    public float getGranularity() { return mGranularity; }
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public void setAxisMaximum(float max) { mCustomAxisMax = true; mAxisMaximum = max; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }
    public void resetAxisMaximum() { mCustomAxisMax = false; }
    public void resetAxisMinimum() { mCustomAxisMin = false; }
}
