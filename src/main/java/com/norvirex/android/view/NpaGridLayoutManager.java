/*
 * Grid layout manager whose two constructors pass straight through to GridLayoutManager. Its only
 * change is reporting that predictive item animations are unsupported.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NpaGridLayoutManager extends GridLayoutManager {

    public NpaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Predictive item animations are turned off for this layout manager
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
