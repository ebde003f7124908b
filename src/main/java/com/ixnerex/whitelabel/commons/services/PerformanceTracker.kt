/*
 * Declares a tracing contract in which startTrace and startPageLoadingTrace return handles. Calls
 * to start and stop on those handles bracket the measured work, and page traces also take a URL
 * and a SUCCESS or ERROR outcome.
 */
package com.ixnerex.whitelabel.commons.services

interface PerformanceTracker {

    var enabled: Boolean
    fun startTrace(traceName: String): BasicTrace

    fun startPageLoadingTrace(url: String): PageLoadingTrace

    interface BasicTrace {
        fun start()
        fun stop()
    }

    interface PageLoadingTrace {
        fun start(url: String)
        fun stop(url: String, finishedStatus: PageFinishedStatus)
    }

    enum class PageFinishedStatus {
        SUCCESS,
        ERROR
    }

}
