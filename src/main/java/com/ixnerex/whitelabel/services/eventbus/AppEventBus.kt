package com.ixnerex.whitelabel.services.eventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

/**
 * Every operation is posted to the main looper, so the subscriber map is only touched on the main
 * thread and needs no locking; calls run in the order they were posted.
 */
class AppEventBus : EventBus {
    private val subscribers = mutableMapOf<String, MutableSet<Subscriber>>()
    private val handler = Handler(Looper.getMainLooper())

    override fun publish(event: Event) {
        handler.post {
            // Topic names are lowercased on publish, subscribe and unsubscribe alike, so "GENERAL"
            // and "general" reach the same subscribers. A topic with no subscribers is silently
            // dropped.
            subscribers[event.topicName.insensitiveCase()]?.forEach {
                it.onEvent(event)
            }
        }
    }

    override fun subscribeToTopic(topicName: String, subscriber: Subscriber) {
        handler.post {
            val topic = topicName.insensitiveCase()
            if (!subscribers.containsKey(topic)) {
                subscribers[topic] = mutableSetOf()
            }

            // A set ignores a duplicate subscriber, so subscribing twice still delivers each event
            // once.
            subscribers[topic]?.add(subscriber)
        }
    }

    override fun subscribeToTopic(topicName: String, owner: LifecycleOwner, subscriber: Subscriber) {
        handler.post {
            // Registration is deferred to the main thread, where lifecycle observers must be
            // added.
            val lifecycleObserver = LifecycleAwareSubscriber(this, topicName, subscriber)

            owner.lifecycle.addObserver(lifecycleObserver)
        }
    }

    override fun unSubscribeToTopic(topicName: String, subscriber: Subscriber) {
        handler.post {
            subscribers[topicName.insensitiveCase()]?.remove(subscriber)
        }
    }

    private fun String.insensitiveCase() = lowercase()
}
