/*
 * Tests AppEventBus topic matching and lifecycle-bound subscriptions. Each publish drains the main
 * looper, so delivery posted there has run before the assertions. received collects, in order, the
 * event names the shared subscriber saw.
 */
package com.ixnerex.whitelabel.services.eventbus

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.Subscriber
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppEventBusTest {
    private val bus = AppEventBus()
    private val received = mutableListOf<String>()
    private val subscriber = Subscriber { received += it.eventName }

    private fun publish(topic: String, name: String) {
        bus.publish(Event(topic, null, name))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun topicsMatchIgnoringCaseUntilUnsubscribed() {
        bus.subscribeToTopic("General", subscriber)
        // Topic General gets the GENERAL event, so case is ignored when publishing. Unsubscribing
        // with general further down checks the same for removal.
        publish("GENERAL", "TIME_SINCE_OPENAPP")
        publish("AUTH", "LOGOUT")
        bus.unSubscribeToTopic("general", subscriber)
        publish("general", "AGAIN")
        assertEquals(listOf("TIME_SINCE_OPENAPP"), received)
    }

    @Test
    fun lifecycleSubscriptionLastsWhileTheOwnerIsStarted() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        bus.subscribeToTopic("TAB", owner, subscriber)
        // Draining here finishes anything the subscription posted to the main looper before the
        // first event is sent.
        shadowOf(Looper.getMainLooper()).idle()
        // A new LifecycleRegistry starts in INITIALIZED, so this event must not be delivered.
        publish("TAB", "before start")
        owner.registry.currentState = Lifecycle.State.STARTED
        publish("TAB", "started")
        // Dropping back to CREATED counts as stopped, so delivery ends again and only started is
        // recorded.
        owner.registry.currentState = Lifecycle.State.CREATED
        publish("TAB", "stopped")
        assertEquals(listOf("started"), received)
    }
}
