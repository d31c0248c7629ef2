package com.norvirex.norvirex;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A phone's screen, 360x640dp less the status bar: a view a test taps must show there, take room and
 * lie on the screen or inside something that scrolls (performClick reaches 0-px views too).
 */
public final class Phone {

    private Phone() {
    }

    /** Lays root (a window's decor view) out at the phone's size and checks the views with these ids. */
    public static void fits(View root, int... ids) {
        float density = root.getResources().getDisplayMetrics().density;
        int width = Math.round(360 * density), height = Math.round(616 * density);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        for (int id : ids) {
            View view = root.findViewById(id);
            String name = root.getResources().getResourceEntryName(id);
            assertTrue(name + " is not shown", view != null && view.isShown());
            assertTrue(name + " takes no room", view.getWidth() > 0 && view.getHeight() > 0);
            int top = 0;
            boolean scrolls = false;
            for (View v = view; v != root; v = (View) v.getParent()) {
                top += v.getTop();
                Object parent = v.getParent();
                scrolls |= parent instanceof ScrollView || parent instanceof NestedScrollView
                        || parent instanceof RecyclerView || parent instanceof AbsListView;
            }
            assertTrue(name + " runs off the screen", scrolls || top + view.getHeight() <= height);
        }
    }
}
