// Stand-in for MPAndroidChart 3.0.x (not served here): keeps the data it is handed; draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {
    private float[] mYVals;

    public BarEntry(float x, float y) { super(x, y); }
    public BarEntry(float x, float y, Object data) { super(x, y, data); }
    public BarEntry(float x, float y, Drawable icon) { super(x, y, icon); }
    public BarEntry(float x, float y, Drawable icon, Object data) { super(x, y, icon, data); }
    /**
     * This stub only sums the values, while the library also computes the positive and negative
     * sums and the stack ranges here.
     */
    public BarEntry(float x, float[] vals) { super(x, sum(vals)); mYVals = vals; }
    public BarEntry(float x, float[] vals, Object data) { super(x, sum(vals), data); mYVals = vals; }
    public BarEntry(float x, float[] vals, Drawable icon) { super(x, sum(vals), icon); mYVals = vals; }
    public BarEntry(float x, float[] vals, Drawable icon, Object data) { super(x, sum(vals), icon, data); mYVals = vals; }

    public float[] getYVals() { return mYVals; }
    public boolean isStacked() { return mYVals != null; }

    private static float sum(float[] vals) {
        float sum = 0f;
        if (vals != null) for (float f : vals) sum += f;
        return sum;
    }
}
