package com.ixnerex.whitelabel.services.eventbus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber

/**
 * Every operation runs on the main looper, so the subscriber map is only touched on the main
 * thread and needs no locking: events are posted, and (un)subscribing from the main thread takes
 * effect at once, so that a subscriber of an activity's start hears the events its creation posted.
 */
class AppEventBus : EventBus {
    private val subscribers = mutableMapOf<String, MutableSet<Subscriber>>()
    private val handler = Handler(Looper.getMainLooper())

    override fun publish(event: Event) {
        handler.post {
            // Topic names are lowercased on publish, subscribe and unsubscribe alike, so "GENERAL"
            // and "general" reach the same subscribers. A topic with no subscribers is silently
            // dropped.
            subscribers[event.topicName.insensitiveCase()]?.toList()?.forEach {
                it.onEvent(event)
            }
        }
    }

    override fun subscribeToTopic(topicName: String, subscriber: Subscriber) {
        onMain {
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
        onMain {
            // Registration is deferred to the main thread, where lifecycle observers must be
            // added.
            val lifecycleObserver = LifecycleAwareSubscriber(this, topicName, subscriber)

            owner.lifecycle.addObserver(lifecycleObserver)
        }
    }

    override fun unSubscribeToTopic(topicName: String, subscriber: Subscriber) {
        onMain {
            subscribers[topicName.insensitiveCase()]?.remove(subscriber)
        }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    private fun String.insensitiveCase() = lowercase()
}
