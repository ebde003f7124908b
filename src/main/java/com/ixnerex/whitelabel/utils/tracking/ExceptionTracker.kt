/*
 * Defines how exceptions and breadcrumb events are reported. An implementer writes only
 * trackException and the two-argument trackBreadcrumb. The one-argument breadcrumb and the
 * deprecated log methods have default bodies that pass their calls on to those two.
 */
package com.ixnerex.whitelabel.utils.tracking

interface ExceptionTracker {

    fun trackException(exception: Exception, caller: String? = null, message: String? = null, attributes: Map<String, Any?>? = null)

    /**
     * Passing null explicitly selects the two-argument overload; a one-argument call here would
     * resolve back to this method.
     */
    fun trackBreadcrumb(breadcrumb: String) {
        trackBreadcrumb(breadcrumb, null)
    }

    fun trackBreadcrumb(name: String, attributes: Map<String, Any?>? = null)

    @Deprecated("Deprecated Method logWarningException(message: String)", ReplaceWith("trackException(exception: Exception, caller: String? = null, message: String? = null, attributes: Map<String?, Any?>? = null)"))
    fun logWarningException(message: String) {
        // The message is wrapped in a plain Exception and tracked with no caller, message or
        // attributes.
        trackException(Exception(message))
    }

    @Deprecated("Deprecated Method logWarningException(message: String, throwable: Throwable)", ReplaceWith("trackException(exception: Exception, caller: String? = null, message: String? = null, attributes: Map<String?, Any?>? = null)"))
    fun logWarningException(message: String, throwable: Throwable) {
        // The throwable is kept as the cause of the new Exception.
        trackException(Exception(message, throwable))
    }

    @Deprecated("Deprecated Method logHandledException(exception: Exception) ", ReplaceWith("trackException(exception: Exception, caller: String? = null, message: String? = null, attributes: Map<String?, Any?>? = null)"))
    fun logHandledException(exception: Exception) {
        trackException(exception)
    }
}
