/*
 * Forwards every event published on the event bus's "AUTH" topic to one optional listener, without
 * looking at the event's contents.
 */
package com.ixnerex.whitelabel.commons.ui.observers

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.Subscriber

class AuthenticationObserver : Subscriber {

    private val eventBus = AbstractApplication.instance.applicationServices.eventBus

    /**
     * Subscribing at construction means each new instance starts receiving events immediately.
     */
    init {
        eventBus.subscribeToTopic(
            "AUTH",
            this
        )
    }

    private var accountLogoutListener: AuthenticationListener? = null

    fun setAuthenticationListener(accountLogoutListener: AuthenticationListener) {
        this.accountLogoutListener = accountLogoutListener
    }

    /** The same listener as a property, for callers that assign it. */
    var authenticationListener: AuthenticationListener?
        get() = accountLogoutListener
        /**
         * Renamed on the JVM because the default setter name would clash with
         * setAuthenticationListener.
         */
        @JvmName("putAuthenticationListener") set(value) { accountLogoutListener = value }

    interface AuthenticationListener {
        fun onAuthenticationEvent()
    }

    override fun onEvent(event: Event) {
        // Nothing happens when no listener is set.
        accountLogoutListener?.onAuthenticationEvent()
    }
}
