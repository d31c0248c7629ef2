/*
 * Animates a view's height from zero up to height, growing linearly with the interpolated factor.
 */
package com.norvirex.norvirex.tournament

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(private val view: View, private val height: Int) : Animation() {

    override fun applyTransformation(factor: Float, t: Transformation) {
        val newHeight = (height * factor).toInt()
        // The final frame uses WRAP_CONTENT instead of the fixed height, so the view can then size
        // itself to its content.
        view.layoutParams.height = if (factor == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else newHeight
        view.requestLayout()
    }
    override fun willChangeBounds(): Boolean {
        return true
    }
}
