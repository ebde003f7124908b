package com.ixnerex.whitelabel.config.webkit

import android.os.Bundle
import com.ixnerex.webkit.config.FirebaseAnalytics
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus

/** A web page's analytics event is logged and published on the event bus's web topic. */
class WebKitFirebaseAnalytics(
    private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    private val eventBus: EventBus
) : FirebaseAnalytics {
    override fun logEvent(name: String, parameters: Bundle?) {
        // Logged first, then published with no sub-topic and the event name.
        firebaseAnalyticsHelper.logEvent(name, parameters)
        eventBus.publish(Event(WEB_TOPIC, null, name))
    }

    private companion object {
        const val WEB_TOPIC = "WEB"
    }
}
