// Stand-in for ViewPropertyObjectAnimator (com.bartoszlipinski:viewpropertyobjectanimator, not served).
package com.bartoszlipinski.viewpropertyobjectanimator;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Collects property changes of one view (here: scrollX/scrollY) into one ObjectAnimator. */
public class ViewPropertyObjectAnimator {
    private final View view;
    private final List<PropertyValuesHolder> values = new ArrayList<>();

    private ViewPropertyObjectAnimator(View view) {
        this.view = view;
    }

    public static ViewPropertyObjectAnimator animate(View view) {
        return new ViewPropertyObjectAnimator(view);
    }

    /**
     * Only scrollX and scrollY exist in this stub; the library also animates alpha, translation,
     * scale and more, and takes durations.
     */
    public ViewPropertyObjectAnimator scrollY(int y) {
        values.add(PropertyValuesHolder.ofInt("scrollY", view.getScrollY(), y));
        return this;
    }

    public ViewPropertyObjectAnimator scrollX(int x) {
        values.add(PropertyValuesHolder.ofInt("scrollX", view.getScrollX(), x));
        return this;
    }

    public ObjectAnimator get() {
        return ObjectAnimator.ofPropertyValuesHolder(view, values.toArray(new PropertyValuesHolder[0]));
    }
}
