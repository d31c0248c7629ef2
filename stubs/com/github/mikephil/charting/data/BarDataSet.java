// Stand-in for MPAndroidChart 3.0.x (not served here): keeps the data it is handed; draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    /**
     * This stub starts with no labels, while the library's default is a single "Stack" label.
     */
    private String[] mStackLabels = new String[0];
    private int mBarShadowColor;
    private int mHighLightAlpha = 120;
    private float mBarBorderWidth = 0f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) { mStackLabels = labels; }
    public String[] getStackLabels() { return mStackLabels; }
    public void setBarShadowColor(int color) { mBarShadowColor = color; }
    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
    public void setBarBorderWidth(float width) { mBarBorderWidth = width; }
}
