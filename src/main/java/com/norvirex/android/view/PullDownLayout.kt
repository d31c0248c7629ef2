/*
 * Lets one finger drag a child of this FrameLayout downward through a ViewDragHelper and reports
 * the drag to the PullDownListener given to setCallback. Touch events reach the helper only with a
 * single pointer while the layout is enabled. DragCallback holds the child at left 0 and never
 * above top 0. On release it either reports a dismiss, or cancels and settles the child back to
 * the top, an animation that computeScroll advances frame by frame.
 */
package com.norvirex.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.max

class PullDownLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A sensitivity of 0.125 makes the helper's touch slop eight times the system value before a
     * drag starts.
     */
    private val dragHelper = ViewDragHelper.create(this, 0.125f, DragCallback())
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    private var callback: PullDownListener? = null

    fun setCallback(callback: PullDownListener) {
        this.callback = callback
    }

    override fun computeScroll() {
        // Keeps invalidating while the settle animation started in onViewReleased runs, which
        // brings this method back on the next frame.
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        event.pointerCount <= 1 && isEnabled && dragHelper.shouldInterceptTouchEvent(event)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount <= 1 && isEnabled) {
            try {
                dragHelper.processTouchEvent(event)
            } catch (e: Exception) {
            }
            // Returning true keeps the rest of the gesture coming to this layout.
            return true
        }
        return false
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        override fun tryCaptureView(child: View, pointerId: Int): Boolean = true
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = 0
        override fun getViewHorizontalDragRange(child: View): Int = 0
        override fun getViewVerticalDragRange(child: View): Int = height

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = max(0, top)

        override fun onViewCaptured(capturedChild: View, pointerId: Int) {
            callback?.onDragStart()
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // Progress is the top offset over the layout height: 300 pixels in a 1200-pixel layout
            // gives 0.25.
            callback?.onPull(top.toFloat() / height)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // A downward fling faster than the system minimum needs a sixth of the height, a
            // slower release a third: 200 or 400 pixels in a 1200-pixel layout.
            val triggerDistance = if (yvel > minFlingVelocity) height / 6 else height / 3
            if (releasedChild.top > triggerDistance) {
                callback?.onDismiss()
            } else {
                callback?.onCancel()
                dragHelper.settleCapturedViewAt(0, 0)
                invalidate()
            }
        }
    }

    interface PullDownListener {
        fun onDragStart()
        fun onPull(progress: Float)
        fun onCancel()
        fun onDismiss()
    }
}
