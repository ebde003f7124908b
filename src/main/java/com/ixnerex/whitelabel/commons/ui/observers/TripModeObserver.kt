package com.ixnerex.whitelabel.commons.ui.observers

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.Subscriber

/** Passes every event of the "TRIP_MODE" topic (trip mode turned on or off) to its listener. */
class TripModeObserver : Subscriber {
    var tripModeListener: TripModeListener? = null

    init {
        // Subscribes at construction, so an event published before a listener is set is dropped by
        // the null-safe call below.
        AbstractApplication.instance.applicationServices.eventBus.subscribeToTopic(TOPIC, this)
    }

    interface TripModeListener {
        fun onTripModeEvent()
    }

    override fun onEvent(event: Event) {
        // The event itself is not passed on, so the listener learns only that trip mode changed,
        // not its new state.
        tripModeListener?.onTripModeEvent()
    }

    companion object {
        const val TOPIC = "TRIP_MODE"
    }
}
