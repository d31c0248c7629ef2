/*
 * Coordinator layout behavior that slides its child off the bottom when content scrolls down far
 * enough and back up when it scrolls up. onNestedPreScroll sums vertical scroll in the current
 * direction and calls hideView or showView. Those run 200 ms translation animations whose
 * listeners record in state whether a hide or show is running. isHiding and isShowing read that
 * state so a running animation is not restarted.
 */
package com.norvirex.android.view;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Hides the footer when the content scrolls down and shows it again when it scrolls up.
 */
public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Static, so every instance and both animations share it.
     */
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * scrollDistance sums dy since the last change of direction. state is one of the three
     * constants below and is written only by the animation listeners.
     */
    public int scrollDistance, state = STATE_IDLE;
    private static final int STATE_IDLE = 0,
                             STATE_HIDING = 1,
                             STATE_SHOWING = 2;

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are followed, so horizontal ones never reach
        // onNestedPreScroll.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed) {
        // A change of direction restarts the sum, so a small reversal takes effect at once.
        if(dy > 0 && scrollDistance < 0 || dy < 0 && scrollDistance > 0) {
            scrollDistance = 0;
        }

        scrollDistance += dy;

        // With a 100 pixel footer, three downward steps of 40 reach 120 and start hiding. One
        // upward step of 10 then resets the sum and makes it -10, which starts showing.
        if(scrollDistance > child.getHeight() && !isHiding(child)) {
            hideView(child);
        } else if(scrollDistance < 0 && !isShowing(child)) {
            showView(child);
        }
    }

    public final boolean isHiding(View v) {
        // A visible child counts as hiding only while the hide animation runs. A child that is not
        // visible counts as hiding unless a show is running.
        return v.getVisibility() == View.VISIBLE ? state == STATE_HIDING : state != STATE_SHOWING;
    }

    public final boolean isShowing(View v) {
        return v.getVisibility() != View.VISIBLE ? state == STATE_SHOWING : state != STATE_HIDING;
    }

    public final void hideView(final View v) {
        // Cancelling first stops a running show, so the two animations never overlap.
        v.animate().cancel();
        v.animate().translationY(v.getHeight()).setInterpolator(interpolator).setDuration(200).setListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                state = STATE_HIDING;
                cancelled = false;
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = STATE_IDLE;
                // A cancelled animation also gets onAnimationEnd, so this flag keeps a cancelled
                // hide from making the child invisible.
                if(!cancelled) {
                    v.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
    }

    public final void showView(final View v) {
        v.animate().cancel();
        v.animate().translationY(0).setInterpolator(interpolator).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                state = STATE_SHOWING;
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = STATE_IDLE;
            }
        });
    }
}
