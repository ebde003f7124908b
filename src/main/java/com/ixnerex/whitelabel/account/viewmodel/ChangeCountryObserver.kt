package com.ixnerex.whitelabel.account.viewmodel

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.Subscriber

/** Tells its listener of every event on the event bus topic "COUNTRY" (the app's country changed). */
class ChangeCountryObserver : Subscriber {

    /**
     * Holds one listener only; setting it replaces the previous one.
     */
    var changeCountryListener: ChangeCountryListener? = null

    /**
     * Subscribes on construction, so each instance is a separate subscriber.
     */
    init {
        AbstractApplication.instance.applicationServices.eventBus.subscribeToTopic(TOPIC, this)
    }

    interface ChangeCountryListener {
        fun onChangeCountryEvent()
    }

    /**
     * The event's content is ignored; any event on the topic notifies.
     */
    override fun onEvent(event: Event) {
        changeCountryListener?.onChangeCountryEvent()
    }

    companion object {
        /**
         * Must equal the topic that AppApplicationServices.updateCountry publishes on.
         */
        const val TOPIC = "COUNTRY"
    }
}
