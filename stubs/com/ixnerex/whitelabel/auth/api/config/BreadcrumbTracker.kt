// Stand-in for the sign-in SDK's error/breadcrumb hook
// (com.ixnerex.whitelabel.auth.api.config.BreadcrumbTracker), which no registry serves; the members
// the app's AuthInitializer implements.
package com.ixnerex.whitelabel.auth.api.config

interface BreadcrumbTracker {
    fun trackBreadcrumb(breadcrumbName: String?, attributes: MutableMap<String, Any>?)
    fun logHandledException(e: Exception)
    fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any>?)
}
