/*
 * Called with events published to a topic it is subscribed to on the EventBus.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.domain.Event

fun interface Subscriber {
    fun onEvent(event: Event)
}
