/*
 * Turns raw touches on a view into vertical swipe callbacks. onTouch hands every event to a
 * GestureDetector, whose inner listener checks each fling and calls onSwipeTop or onSwipeBottom.
 * Subclasses override those two callbacks, which do nothing by default.
 */
package com.ixnerex.inappmessages.commons.ui.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class DialogOnSwipeTouchListener(context: Context) : View.OnTouchListener {
    private val gestureDetector: GestureDetector
    private val SWIPE_THRESHOLD: Int = 100
    private val SWIPE_VELOCITY_THRESHOLD: Int = 100

    init {
        gestureDetector = GestureDetector(context, GestureListener())
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true here is needed so the detector keeps tracking the gesture and later
         * reports onFling.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        // Only vertical flings past both thresholds count as a swipe
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            var result = false
            try {
                // The start event is nullable in this signature; without it no distance can be
                // measured, so no swipe is reported.
                if (e1 == null) {
                    return false
                }
                // Screen y grows downward, so a positive diffY means a downward move: from y 200
                // to 350 gives 150, past 100, so onSwipeBottom runs if the vertical speed also
                // exceeds 100.
                val diffY = e2.y - e1.y
                if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    result = true
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return result
        }
    }

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}
}
