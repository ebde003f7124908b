/*
 * Every event goes to one breadcrumb named "TripMode", and its data always carries the message
 * plus the event's extra keys.
 */
package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.tripmode.log.Log

/** Trip-mode breadcrumbs. */
object TripModeTraceTracker {
    private const val BREADCRUMB_NAME = "TripMode"
    private const val MESSAGE = "message"

    /**
     * Map addition puts the message first; an extra key named "message" would overwrite it.
     */
    private fun track(message: String, data: Map<String, String> = emptyMap()) =
        Log.trackBreadcrumb(BREADCRUMB_NAME, mapOf(MESSAGE to message) + data)

    /**
     * Nullable values go through toString, so a missing link or screen name is recorded as the
     * text "null".
     */
    fun noSupportApiCall(link: String?) = track("ApiCallCommand :: api call not supported", mapOf("link" to link.toString()))

    fun apiCallGenericFail(screenName: String?, e: Exception) =
        track("ApiCallGeneric :: fail", mapOf("screen_name" to screenName.toString(), "error" to e.toString()))

    fun nullScreenShow(name: String?) = track("TripModeBottomSheet :: screen not found", mapOf("screen_name" to name.toString()))

    fun trackIfTripHasBegunValidation(today: String, first: String) =
        track("UserInTripValidator :: has trip begun", mapOf("today" to today, "first_product_date" to first))

    fun trackIfTripHasFinishedValidation(today: String, last: String) =
        track("UserInTripValidator :: has trip finished", mapOf("today" to today, "last_product_date" to last))

    /**
     * Carries only the message, with no extra data.
     */
    fun nullCityId() = track("ApiGenericSection :: city id is null")

    fun nullCountryCode(msg: String) = track("country code is null :: $msg")

    /**
     * Used by repositories on a non-success wrapper status, with the source naming the caller,
     * e.g. "TripModeNearCityRepositoryImpl :: request fail".
     */
    fun callRequestFail(source: String, status: String, message: String?) =
        track("$source :: request fail", mapOf("status" to status, "wrapper_message" to message.toString()))

    fun trackDownloadVouchers(url: String) = track("Vouchers :: downloaded", mapOf("url" to url))

    fun trackDownloadedVouchers(url: String) = track("Vouchers :: already downloaded", mapOf("url" to url))
}
