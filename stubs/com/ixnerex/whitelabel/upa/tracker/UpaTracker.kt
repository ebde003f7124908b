// Stand-in for the UPA tracker library's tracker (com.ixnerex.whitelabel.upa.tracker.UpaTracker), which
// no registry serves. Analytics stand-in: events are accepted and dropped, nothing leaves the process
// and lazy event builders are not run. upaTrackerAppContext is set by the start wiring (the app's
// services/appContext/AppUpaTrackerAppContext); getUpaId() is a random id that lasts for the process.
package com.ixnerex.whitelabel.upa.tracker

import java.util.UUID

object UpaTracker {

    lateinit var upaTrackerAppContext: UpaTrackerAppContext

    private val upaId: String = UUID.randomUUID().toString()

    fun getUpaId(): String = upaId

    /** Drops the event. */
    fun track(topic: String, attributes: Map<String, Any>, immediately: Boolean = false) {
    }

    /** Drops the event without building it. */
    fun track(topic: String, buildAttributes: suspend () -> Map<String, Any>, immediately: Boolean = false) {
    }
}
