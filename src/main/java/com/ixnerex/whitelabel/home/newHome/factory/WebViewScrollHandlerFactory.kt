/*
 * Turns WebView scroll callbacks into throttled ScrollModel notifications. Vertical deltas in one
 * direction accumulate until they pass 30 pixels. The caller then gets one model, and after a
 * delay on the main thread it gets a copy with statusBarVisibility set. All scroll state lives in
 * this singleton, so every listener returned by create shares the same counters and pending
 * runnable.
 */
package com.ixnerex.whitelabel.home.newHome.factory

import android.os.Handler
import android.os.Looper
import android.view.View

import com.ixnerex.whitelabel.commons.webkit.scroll.WebViewHandlerScroll
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel

import kotlin.math.abs

object WebViewScrollHandlerFactory {
    private var SCROLL_DELAY = 300L
    private val handlerScroll = Handler(Looper.getMainLooper())
    private var runnable: Runnable? = null
    /**
     * Holds 1, -1 or 0 from the previous callback and is compared with the new direction to detect
     * a reversal.
     */
    private var lastDirection = 0
    private var accumulatedDeltaY = 0
    private var changeDirectionCounter = 0

    fun create(
        scrollChange: (ScrollModel) -> Unit
    ) = object : WebViewHandlerScroll.WebViewOnScrollChange {
        override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            val deltaY = scrollY - oldScrollY
            val currentDirection = if (deltaY > 0) 1 else if (deltaY < 0) -1 else 0
            // A reversal only bumps the counter and drops that callback's delta, unless 30
            // alternating reversals in a row make the delta the new starting total.
            if (currentDirection != lastDirection && currentDirection != 0) {
                changeDirectionCounter++
                // Only restart the accumulation after 30 consecutive direction changes
                if (changeDirectionCounter >= 30) {
                    accumulatedDeltaY = deltaY
                    changeDirectionCounter = 0
                }
            } else {
                accumulatedDeltaY += deltaY
                changeDirectionCounter = 0
            }

            // Notify only once the accumulated scroll exceeds 30 pixels
            if (abs(accumulatedDeltaY) > 30) {
                val scrollModel = ScrollModel(
                    addressBarVisibility = accumulatedDeltaY > 0,
                    scrollY = scrollY,
                    endScroll = !view.canScrollVertically(1)
                )
                scrollChange(scrollModel)
                // After steady downward scrolling, deltas of 12, 12 and 12 reach 36 on the third
                // callback, which notifies with addressBarVisibility true and then starts again
                // from zero.
                accumulatedDeltaY = 0
                // Cancels any delayed notification still pending, so only the newest one fires.
                runnable?.let {
                    handlerScroll.removeCallbacks(it)
                }
                runnable = Runnable {
                    val newScrollModel = scrollModel.copy(statusBarVisibility = true)
                    scrollChange(newScrollModel)
                }.apply {
                    handlerScroll.postDelayed(this, SCROLL_DELAY)
                }
            }
            lastDirection = currentDirection
        }
    }
}
