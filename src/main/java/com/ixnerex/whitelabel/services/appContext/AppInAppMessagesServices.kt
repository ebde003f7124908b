/*
 * One stateless singleton implements the library's three callback interfaces and forwards each
 * call to the app's exception tracker, interactions tracker or auth API.
 */
package com.ixnerex.whitelabel.services.appContext

import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.exceptionTracker
import com.ixnerex.whitelabel.commons.services.mobileInteractionsTracker

/**
 * The app's side of the in-app messages: their warnings and breadcrumbs go to the exception
 * tracker, their campaign events to the mobile-interactions tracker, and a login campaign opens
 * the sign-in flow.
 */
object AppInAppMessagesServices : InAppMessagesExceptionTracker, InAppMessagesAnalyticsTracker, InAppMessagesActions {
    private const val CATEGORY = "in_app_messages"
    private const val LABEL = "label"

    override fun logWarningExceptionInAppMessage(message: String, e: Throwable?) {
        // Picks the tracker overload by whether a throwable came with the warning.
        if (e == null) exceptionTracker.logWarningException(message) else exceptionTracker.logWarningException(message, e)
    }

    override fun trackBreadcrumb(message: String) {
        // Every breadcrumb is filed under the in_app_messages category, with its text under the
        // "message" key.
        exceptionTracker.trackBreadcrumb(CATEGORY, mapOf("message" to message))
    }

    override fun inAppMessageTrack(action: String, label: String?, campaignTrackData: Map<String, String?>) {
        // An action with no known alias is dropped without being tracked.
        val trackAction = MobileInteractionsTracker.Action.fromAlias(action) ?: return
        // Adding the pair overwrites any "label" key in the campaign data, and a null label is
        // still sent under that key.
        mobileInteractionsTracker.track(trackAction, CATEGORY, campaignTrackData + (LABEL to label))
    }

    override fun actionLogin(activity: AppCompatActivity, referrer: String) {
        // The callback overrides nothing, so the login's outcome is left to the interface's
        // default methods.
        AuthApi.get().startLoginActivity(activity, object : BasicAuthCallback<UserSession> {}, referrer)
    }
}
