package com.ixnerex.whitelabel.services.performance

import android.os.SystemClock
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.newrelic.agent.android.NewRelic

/**
 * Traces through New Relic: a basic trace is an interaction; a page load is recorded as a
 * "PageLoading" event with its url, status and duration. While disabled nothing is recorded.
 */
class AppPerformanceTracker(override var enabled: Boolean = true) : PerformanceTracker {

    override fun startTrace(traceName: String): PerformanceTracker.BasicTrace = object : PerformanceTracker.BasicTrace {
        private var interactionId: String? = null

        override fun start() {
            if (enabled) interactionId = NewRelic.startInteraction(traceName)
        }

        override fun stop() {
            interactionId?.let { NewRelic.endInteraction(it) }
            interactionId = null
        }
    }

    override fun startPageLoadingTrace(url: String): PerformanceTracker.PageLoadingTrace = object : PerformanceTracker.PageLoadingTrace {
        private var startMillis: Long? = null

        override fun start(url: String) {
            startMillis = SystemClock.elapsedRealtime()
        }

        override fun stop(url: String, finishedStatus: PerformanceTracker.PageFinishedStatus) {
            val start = startMillis ?: return
            startMillis = null
            if (!enabled) return
            NewRelic.recordCustomEvent(
                PAGE_LOADING, mapOf<String, Any>(
                    "url" to url,
                    "status" to finishedStatus.name,
                    "durationMillis" to SystemClock.elapsedRealtime() - start
                )
            )
        }
    }

    private companion object {
        const val PAGE_LOADING = "PageLoading"
    }
}
