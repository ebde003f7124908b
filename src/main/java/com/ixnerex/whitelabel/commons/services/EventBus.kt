package com.ixnerex.whitelabel.commons.services

import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.commons.domain.Event

interface EventBus {
    fun publish(event: Event)
    /**
     * A subscriber stays until unsubscribed; the owner variant does that automatically.
     */
    fun subscribeToTopic(topicName: String, subscriber: Subscriber)

    /** Subscribed while the owner is started, unsubscribed when it stops. */
    fun subscribeToTopic(topicName: String, owner: LifecycleOwner, subscriber: Subscriber)
    fun unSubscribeToTopic(topicName: String, subscriber: Subscriber)
}
