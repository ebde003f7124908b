/*
 * Receives the module's warnings, with optional exceptions, and breadcrumb messages.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesExceptionTracker {
    fun logWarningExceptionInAppMessage(message: String, e: Throwable? = null)
    fun trackBreadcrumb(message: String)
}
