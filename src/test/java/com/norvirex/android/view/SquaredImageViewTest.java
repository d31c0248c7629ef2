/*
 * Measures a square image view with exact width and height specs and checks that the measured
 * height copies the width.
 */
package com.norvirex.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Player photos in the grids are square: the height follows the width the grid gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SquaredImageViewTest {

    @Test
    public void theHeightFollowsTheMeasuredWidth() {
        SquaredImageView view = new SquaredImageView(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().build());
        // The width is 120 and the height 40, both exact. The 40 is overridden, so the measured
        // size comes out 120 by 120.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(120, view.getMeasuredWidth());
        assertEquals(120, view.getMeasuredHeight());
    }
}
