// Stand-in for the UPA tracker library's geo topic (com.ixnerex.whitelabel.upa.tracker.MobileGeoTopicTracker),
// which no registry serves. Like the app's MobileInteractionsTopicTracker it hands the lazily built
// event to UpaTracker, whose stand-in drops it.
package com.ixnerex.whitelabel.upa.tracker

object MobileGeoTopicTracker {
    private const val TOPIC = "mobile_geo"

    fun track(buildEventData: suspend () -> Map<String, String>) {
        UpaTracker.track(TOPIC, { buildEventData() })
    }
}
