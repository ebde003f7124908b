package com.ixnerex.whitelabel.services.eventbus

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

/** Subscribes to the topic while its owner is started and unsubscribes when it stops. */
class LifecycleAwareSubscriber(
    private val eventBus: EventBus,
    private val topicName: String,
    private val subscriber: Subscriber
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        eventBus.subscribeToTopic(topicName, subscriber)
    }

    override fun onStop(owner: LifecycleOwner) {
        eventBus.unSubscribeToTopic(topicName, subscriber)
    }
}
