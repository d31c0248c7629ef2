/*
 * Animation listener whose callbacks all do nothing, for places that must pass a listener but
 * react to no animation event.
 */
package com.norvirex.norvirex.scorecard

import android.view.animation.Animation

class EmptyAnimationListener : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
