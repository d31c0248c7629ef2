/*
 * Animation listener that makes the view VISIBLE as soon as the animation starts when visible is
 * true, and GONE otherwise. Its repeat and end callbacks do nothing.
 */
package com.norvirex.norvirex.scorecard

import android.view.View
import android.view.animation.Animation

class VisibilityAnimationListener(
    private val view: View,
    private val visible: Boolean
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
