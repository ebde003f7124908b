package com.ixnerex.whitelabel.upa.tracker

import com.ixnerex.whitelabel.upa.tracker.utils.timestamp.TimeStampGeneratorImpl

/**
 * Geo events go to the "mobile_geo" topic, requested for immediate sending; like
 * MobileInteractionsTopicTracker, the data is built lazily by the tracker.
 */
object MobileGeoTopicTracker {
    private const val TOPIC = "mobile_geo"
    private const val DATA = "data"
    private const val DATE_TIME = "event_datetime"
    private const val UPA_ID = "upa_id"
    private const val SEND_IMMEDIATELY = true

    fun track(buildEventData: suspend () -> Map<String, String>) {
        UpaTracker.track(
            TOPIC,
            { buildEventAttributes(buildEventData()) },
            immediately = SEND_IMMEDIATELY
        )
    }

    internal fun buildEventAttributes(data: Map<String, String>): MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
        put(DATA, data)
        put(DATE_TIME, TimeStampGeneratorImpl.generateTimeStamp())
        put(UPA_ID, UpaTracker.getUpaId())
    }
}
