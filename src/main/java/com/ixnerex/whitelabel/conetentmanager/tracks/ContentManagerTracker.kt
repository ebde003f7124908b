/*
 * Defines the tracking contract for exceptions and breadcrumbs. The companion lets a host app
 * register its own tracker, which is stored in the singleton implementation that forwards every
 * event to it.
 */
package com.ixnerex.whitelabel.conetentmanager.tracks

interface ContentManagerTracker {

    companion object {

        fun setExternalTracker(externalTracker: ContentManagerTracker) {
            ContentManagerTrackerImpl.setExternalTracker(externalTracker)
        }

        /**
         * Used as the default breadcrumb name when a caller passes none.
         */
        const val EVENTS_NAME = "CONTENT_MANAGER"
    }

    fun trackException(
        error: Exception?,
        fileName: String? = null,
        message: String? = null,
        logParams: Map<String, Any?>? = null
    )

    fun trackBreadcrumb(
        additionalInfo: Map<String, Any?>? = null,
        name: String = EVENTS_NAME,
    )
}
