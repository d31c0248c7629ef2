/*
 * Animates a view's height from height down to zero, then hides the view with GONE.
 */
package com.norvirex.norvirex.tournament

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(private val view: View, private val height: Int) : Animation() {

    override fun applyTransformation(factor: Float, t: Transformation) {
        if (factor == 1f) {
            view.visibility = View.GONE
        } else {
            // With height 200 and factor 0.25, the view gets 150 pixels.
            val newHeight = height - (height * factor).toInt()
            view.layoutParams.height = newHeight
            view.requestLayout()
        }
    }
    override fun willChangeBounds(): Boolean {
        return true
    }
}
