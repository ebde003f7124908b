/*
 * Sends mobile_interactions events to UpaTracker, always asking for immediate sending. Both track
 * overloads go through buildEventAttributes: the first builds the attributes at once from an
 * optional map, while the second hands UpaTracker a suspend lambda that builds them, caller data
 * included, when invoked. The attribute map holds action, category, a generated timestamp, an
 * optional partner id, a nested data map of app and device details merged with caller data, the
 * current page view id and the UPA id.
 */
package com.ixnerex.whitelabel.upa.tracker

import android.os.Build
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl
import com.ixnerex.whitelabel.upa.tracker.utils.timestamp.TimeStampGeneratorImpl

object MobileInteractionsTopicTracker {
    private const val TOPIC = "mobile_interactions"

    private const val DATA = "data"
    private const val DATE_TIME = "event_datetime"
    private const val ACTION = "action"
    private const val CATEGORY = "category"
    private const val PAGEVIEW_ID = "pageview_id"
    private const val UPA_ID = "upa_id"
    private const val PARTNER_ID = "partner_id"
    private const val SEND_IMMEDIATELY = true

    fun track(action: String, category: String, data: Map<String, String>? = null) {
        UpaTracker.track(
            TOPIC,
            buildEventAttributes(action, category, data),
            immediately = SEND_IMMEDIATELY
        )
    }

    fun track(
        action: String,
        category: String,
        buildEventData: suspend () -> Map<String, String>
    ) {
        // Event data is built lazily by the tracker
        UpaTracker.track(
            TOPIC,
            { buildEventAttributes(action, category, buildEventData()) },
            immediately = SEND_IMMEDIATELY
        )
    }

    /**
     * Caller data is merged into the nested data map last, so a caller key such as app_version
     * replaces the default value.
     */
    internal fun buildEventAttributes(
        action: String,
        category: String,
        data: Map<String, String>?
    ): MutableMap<String, Any> = mutableMapOf<String, Any>().apply {
        put(ACTION, action)
        put(CATEGORY, category)
        put(DATE_TIME, getEventDateTime())
        // partner_id is added only when non-null; every other top-level key is always written.
        UpaTracker.upaTrackerAppContext.partnerId?.let { put(PARTNER_ID, it) }
        val eventData: MutableMap<String, String?> = mutableMapOf(
            "app_platform" to "Android",
            "app_version" to UpaTracker.upaTrackerAppContext.appVersion,
            "app_version_code" to UpaTracker.upaTrackerAppContext.appVersionCode,
            "system_version" to Build.VERSION.RELEASE,
            "selected_country_code" to UpaTracker.upaTrackerAppContext.countryCode.toString()
        )
        // socialId is read only once authIsInitialized returns true; otherwise social_id is left
        // out.
        if (UpaTracker.upaTrackerAppContext.authIsInitialized())
            eventData.put(
                "social_id",
                UpaTracker.upaTrackerAppContext.socialId.toString()
            )
        if (data != null) eventData.putAll(data)
        put(DATA, eventData)
        put(PAGEVIEW_ID, PageViewIdRepositoryImpl.getInstance().getValue())
        put(UPA_ID, UpaTracker.getUpaId())
    }

    private fun getEventDateTime(): String {
        return TimeStampGeneratorImpl.generateTimeStamp()
    }

}
