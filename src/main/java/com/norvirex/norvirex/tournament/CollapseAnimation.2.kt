package com.norvirex.norvirex.tournament

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Shrinks a view linearly from initialHeight to zero, then hides it.
 */
class CollapseAnimation(private val view: View, private val initialHeight: Int) : Animation() {

    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // At the end the view is set GONE instead of left at height 0. Example: initialHeight 200
        // at time 0.25 gives 150.
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            val layoutParams = view.layoutParams
            layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            view.requestLayout()
        }
    }
}
