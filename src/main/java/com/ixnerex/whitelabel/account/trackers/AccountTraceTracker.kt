/*
 * Routes account-area exceptions and breadcrumbs to the exception tracker held by the application
 * instance. That tracker is read once, when the object is first initialised, so the application
 * instance must exist before any call.
 */
package com.ixnerex.whitelabel.account.trackers

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

object AccountTraceTracker {

    private val exceptionTracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker

    fun trackException(exception: Exception, caller: String? = null, attributes: Map<String, Any>? = null) {
        d("MY_ACCOUNT", "trackException = ${exception.message}, caller = $caller, attributes = $attributes")
        exceptionTracker.trackException(exception, caller, attributes = attributes)
    }

    /**
     * Wrapping the text in a new Exception makes the reported stack trace point here, not at the
     * original failure.
     */
    fun trackException(msg: String) {
        exceptionTracker.trackException(Exception(msg))
    }

    fun d(tag: String?, msg: String) {
    }

    fun logHandledException(throwable: Throwable) {
        // Only Exception subtypes are forwarded, so other Throwables such as Errors are dropped.
        if (throwable is Exception) {
            exceptionTracker.trackException(throwable)
        }
    }

    fun trackBreadcrumb(breadcrumbName: String, attributes: Map<String, Any>?) {
        // When the attributes are null, the tracker overload without a map is used.
        attributes?.let {
            exceptionTracker.trackBreadcrumb(breadcrumbName, it)
        } ?: exceptionTracker.trackBreadcrumb(breadcrumbName)
    }

    fun e(tag: String?, msg: String) {
    }

    fun e(tag: String?, msg: String?, throwable: Throwable) {
    }

}
