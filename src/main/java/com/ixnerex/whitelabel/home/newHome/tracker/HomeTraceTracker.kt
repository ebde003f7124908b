/*
 * Records home-screen diagnostics: the fixed-message methods leave SHIFU breadcrumbs in the
 * exception tracker, tagged TRACE and with the user's login state. Opening native home also sends
 * a SHOW interaction carrying the URI, and trackException logs handled exceptions.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

object HomeTraceTracker {
    private const val BREADCRUMB_NAME = "SHIFU"
    private const val TYPE_TRACE = "TRACE"
    private const val MESSAGE_KEY = "message"
    private const val DATA_KEY = "data"
    private const val TYPE_KEY = "type_trace"
    private const val AUTH_CONDITION_KEY = "authentication"
    private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
    private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"

    /**
     * Resolved once, on first use of this object, so the application must be set up by then.
     */
    private val tracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
    private val mobileInteractionsTracker: MobileInteractionsTracker = AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
    private val homeConfig: HomeConfig = HomeConfigImpl

	private const val CATEGORY = "shifu"
	private const val URL = "url"

    private fun track(type: String, message: String, data: Map<String, String>? = null) {
        // Login state is read on each call; while AuthApi is uninitialised it reports LOGGED_OUT.
        val authCondition = if (homeConfig.isUserLoggedIn) AUTH_CONDITION_LOGGED_IN else AUTH_CONDITION_LOGGED_OUT
        val trace = mutableMapOf(
            TYPE_KEY to type,
            MESSAGE_KEY to message,
            AUTH_CONDITION_KEY to authCondition
        )
        data?.let {
            // Extra data is stored in its toString form under a single data key.
            trace[DATA_KEY] = it.toString()
        }

        tracker.trackBreadcrumb(BREADCRUMB_NAME, trace.toMap())
	}

	fun trackUserOpenHomeNative(uri: Uri) {
		val data = mutableMapOf(URL to uri.toString())
		// The breadcrumb is sent first, then the interaction; the breadcrumb omits the URL, which
		// goes only to the interaction tracker.
		track(TYPE_TRACE, "HomeIntentFactory:: Open Home Native")
		mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, CATEGORY, data.toMap())
	}

    fun trackNoFoundUrlForNativeHome() {
        track(TYPE_TRACE, "HomeFragment :: No found url for native home")
    }

    fun trackHomeDtoIsNull() {
        track(TYPE_TRACE, "HomeViewModel :: HomeDto is null")
    }

    fun trackException(exception: Throwable) {
        // The safe cast keeps only Exception subclasses, so an Error such as OutOfMemoryError is
        // not logged.
        val caughtException = (exception as? Exception)
        caughtException?.let {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logHandledException(caughtException)
        }
    }
}
