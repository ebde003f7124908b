/*
 * Forwards web view errors and breadcrumbs unchanged to the application's exception tracker.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.ExceptionTracker
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/** The web views' errors and breadcrumbs go to the app's exception tracker. */
object WebKitExceptionTracker : ExceptionTracker {
    override fun trackException(exception: Exception, message: String?) {
        // Exceptions are reported with the caller "WebKit", so they can be told apart from other
        // app errors; breadcrumbs get no caller.
        AbstractApplication.instance.applicationServices.exceptionTracker.trackException(exception, CALLER, message)
    }

    override fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?) {
        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(name, attributes)
    }

    private const val CALLER = "WebKit"
}
