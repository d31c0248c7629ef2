package com.norvirex.norvirex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * A finger on the screen: a tap at the middle of a view, sent to the activity's window as a user's
 * tap is, so it reaches the view only when the view is shown, takes room and lies inside the window.
 * The window is drawn first, as the screen the user looks at is: scrolls in progress (a pager
 * turning to the page of a tapped tab) end on drawing.
 */
public final class WindowTap {

    private WindowTap() {
    }

    public static void tap(Activity activity, View view) {
        tap(activity.getWindow(), view);
    }

    /** The same finger on a dialog's own window, laid out again at the size its window gives it. */
    public static void tap(Dialog dialog, View view) {
        dialog.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog.getWindow(), view);
    }

    private static void tap(Window shown, View view) {
        View window = shown.getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        window.draw(screen);
        window.draw(screen);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " is not on the screen: " + at[0] + "," + at[1] + " in " + window.getWidth() + "x" + window.getHeight() + " shown " + view.isShown(), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x >= 0 && x < window.getWidth() && y >= 0 && y < window.getHeight());
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
