package com.ixnerex.whitelabel.conetentmanager.tracks

/**
 * Singleton that forwards each event to whatever tracker was registered last, so registering again
 * replaces the earlier one.
 */
object ContentManagerTrackerImpl : ContentManagerTracker {

    /**
     * Null until setExternalTracker runs, and any event sent before then is silently dropped.
     */
    private var externalTracker: ContentManagerTracker? = null

    fun setExternalTracker(externalTracker: ContentManagerTracker) {
        this.externalTracker = externalTracker
    }

    override fun trackException(
        exception: Exception?,
        caller: String?,
        message: String?,
        attributes: Map<String, Any?>?
    ) {
        // Arguments are passed through unchanged, including nulls.
        externalTracker?.trackException(exception, caller, message, attributes)
    }

    override fun trackBreadcrumb(
        additionalInfo: Map<String, Any?>?,
        name: String
    ) {
        externalTracker?.trackBreadcrumb(additionalInfo, name)
    }
}
