/*
 * Sends benefits events to the interaction tracker: trackUserAbTestingBranch reports a SHOW under
 * the benefits category, with the URI under url. The private track helper builds a breadcrumb for
 * the exception tracker, tagged with type, message and login state.
 */
package com.ixnerex.whitelabel.home.newHome.tracker

import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

object BenefitsTracker {
    private const val BREADCRUMB_NAME = "SHIFU"
    private const val MESSAGE_KEY = "message"
    private const val DATA_KEY = "data"
    private const val TYPE_KEY = "type_trace"
    private const val AUTH_CONDITION_KEY = "authentication"
    private const val AUTH_CONDITION_LOGGED_IN = "LOGGED_IN"
    private const val AUTH_CONDITION_LOGGED_OUT = "LOGGED_OUT"

    /**
     * Both trackers are resolved once, on first use of this object, so the application and its
     * services must exist by then.
     */
    private val tracker: ExceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
    private val mobileInteractionsTracker: MobileInteractionsTracker = AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
    private val homeConfig: HomeConfig = HomeConfigImpl
	
	private const val CATEGORY = "shifu_benefits"
	private const val URL = "url"

    private fun track(type: String, message: String, data: Map<String, String>? = null) {
        // Login state is read at call time, not cached.
        val authCondition = if (homeConfig.isUserLoggedIn) AUTH_CONDITION_LOGGED_IN else AUTH_CONDITION_LOGGED_OUT
        val trace = mutableMapOf(
            TYPE_KEY to type,
            MESSAGE_KEY to message,
            AUTH_CONDITION_KEY to authCondition
        )
        data?.let {
            // Extra data is flattened into one string, e.g. mapOf("a" to "1") becomes "{a=1}".
            trace[DATA_KEY] = it.toString()
        }

        tracker.trackBreadcrumb(BREADCRUMB_NAME, trace.toMap())
	}

	fun trackUserAbTestingBranch(uri: Uri) {
		val data = mutableMapOf(URL to uri.toString())
		mobileInteractionsTracker.track(MobileInteractionsTracker.Action.SHOW, CATEGORY, data.toMap())
	}
}
