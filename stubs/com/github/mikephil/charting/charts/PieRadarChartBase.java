// Stand-in for MPAndroidChart 3.0.x (not served here): keeps the data it is handed; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private float mRotationAngle = 270f;
    protected boolean mRotateEnabled = true;

    public PieRadarChartBase(Context context) { super(context); }
    public PieRadarChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * A negative angle stays negative here, for example -90 stays -90, while the library turns it
     * into 0 to 360, giving 270.
     */
    public void setRotationAngle(float angle) { mRotationAngle = angle % 360f; }
    public float getRotationAngle() { return mRotationAngle; }
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
    public boolean isRotationEnabled() { return mRotateEnabled; }
}
