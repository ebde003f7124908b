package com.ixnerex.inappmessages.commons.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

object AnimationUtils {

    /**
     * Animates the int property of the view from `from` to `to` in `duration` milliseconds, then
     * runs onEnd if the view is still on screen.
     */
    fun animate(view: View, onEnd: () -> Unit, property: String, duration: Long, from: Int, to: Int) {
        // ObjectAnimator sets the value through the view's setter named after property, taking an
        // int.
        ObjectAnimator.ofInt(view, property, from, to).apply {
            this.duration = duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onAnimationEnd also fires after a cancel. The check skips onEnd once the
                    // view is off the window.
                    if (view.isAttachedToWindow) {
                        onEnd()
                    }
                }
            })
            start()
        }
    }
}
