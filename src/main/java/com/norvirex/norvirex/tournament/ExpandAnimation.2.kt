package com.norvirex.norvirex.tournament

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Grows a view's height linearly from zero toward initialHeight.
 */
class ExpandAnimation(private val view: View, private val initialHeight: Int) : Animation() {

    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val layoutParams = view.layoutParams
        // The final frame switches to WRAP_CONTENT so the view settles at its natural height.
        // Example: initialHeight 200 at time 0.5 gives 100.
        layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (initialHeight * interpolatedTime).toInt()

        view.requestLayout()
    }
}
