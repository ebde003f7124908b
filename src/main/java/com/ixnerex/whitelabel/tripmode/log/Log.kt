package com.ixnerex.whitelabel.tripmode.log

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * Trip-mode logging: debug lines go to logcat, handled and warning exceptions and breadcrumbs go
 * to the app's exception tracker.
 */
object Log {

    private val exceptionTracker
        get() = AbstractApplication.instance.applicationServices.exceptionTracker

    fun d(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }

    fun logHandledException(throwable: Throwable) {
        exceptionTracker.logHandledException(throwable as? Exception ?: Exception(throwable))
    }

    fun logWarningException(message: String) {
        exceptionTracker.logWarningException(message)
    }

    fun trackBreadcrumb(name: String, data: Map<String, String?>? = null) {
        exceptionTracker.trackBreadcrumb(name, data)
    }
}
