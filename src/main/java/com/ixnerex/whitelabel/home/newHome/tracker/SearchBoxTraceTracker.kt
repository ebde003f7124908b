/*
 * Reports that the search box opened: trackOpenSearchBox leaves a SEARCH_BOX TRACE breadcrumb,
 * tagged with login state, in the exception tracker. It then sends a SHOW interaction under the
 * search-box category carrying the original URL and, when present, the redirect URL.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

object SearchBoxTraceTracker {
    private const val BREADCRUMB_NAME = "SEARCH_BOX"
    private const val TYPE_TRACE = "TRACE"
    private const val MESSAGE_KEY = "message"
    private const val DATA_KEY = "data"
    private const val TYPE_KEY = "type_trace"
    private const val AUTH_CONDITION_KEY = "authentication"
    private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
    private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"

    /**
     * Resolved once, on first use of this object, so application services must exist by then.
     */
    private val tracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
    private val mobileInteractionsTracker: MobileInteractionsTracker = AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
    private val homeConfig: HomeConfig = HomeConfigImpl

	private const val CATEGORY = "search_box"
	private const val URL = "url"
    private const val REDIRECT_URL = "redirect_url"

    private fun track(type: String, message: String, data: Map<String, String>? = null) {
        val authCondition = if (homeConfig.isUserLoggedIn) AUTH_CONDITION_LOGGED_IN else AUTH_CONDITION_LOGGED_OUT
        val trace = mutableMapOf(
            TYPE_KEY to type,
            MESSAGE_KEY to message,
            AUTH_CONDITION_KEY to authCondition
        )
        data?.let {
            // Optional data becomes one toString entry, e.g. {a=1}.
            trace[DATA_KEY] = it.toString()
        }

        tracker.trackBreadcrumb(BREADCRUMB_NAME, trace.toMap())
	}

    fun trackOpenSearchBox(originalUrl: Uri, redirectUrl: Uri? = null) {
        val data = mutableMapOf(URL to originalUrl.toString())
        // The redirect entry is added only when a redirect is given, so the map holds one or two
        // keys.
        redirectUrl?.let{
            data[REDIRECT_URL] = it.toString()
        }
        // The breadcrumb carries only the fixed message; both URLs go to the interaction event.
        track(TYPE_TRACE, "Open Search Box")
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, CATEGORY, data.toMap())
    }
}
