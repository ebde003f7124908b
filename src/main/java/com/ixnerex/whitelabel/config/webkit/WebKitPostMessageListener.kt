package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.PostMessageListener
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus

/** A web page's post message is published on the event bus's web topic, its type as sub-topic. */
class WebKitPostMessageListener(private val eventBus: EventBus) : PostMessageListener {
    override fun onPostMessage(type: String?, name: String) {
        // type may be null when the page sent none.
        eventBus.publish(Event(WEB_TOPIC, type, name))
    }

    private companion object {
        const val WEB_TOPIC = "WEB"
    }
}
