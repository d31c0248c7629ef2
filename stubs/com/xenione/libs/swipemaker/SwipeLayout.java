// Stand-in for swipe-maker's SwipeLayout (com.xenione.libs:swipe-maker, not served here).
package com.xenione.libs.swipemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The foreground of a row that the user can drag sideways. The app only uses it as a view type
 * (the "looking for" cards) and moves it itself with translationX, so here it is a plain
 * FrameLayout that holds its children; there is no drag.
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
