package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class TripLocation(
    /** GMT time, "yyyy-MM-dd'T'HH:mm". */
    @SerializedName("gmt_date_time")
    val gmtDateTime: String? = null,
    /** Local time, "yyyy-MM-dd'T'HH:mm". */
    @SerializedName("date_time")
    val dateTime: String? = null
) {
    /** The local departure or arrival moment, or null when the trip gives none. */
    val date: Date?
        get() = dateTime?.let { runCatching { LOCAL_DATE_FORMAT.parse(it) }.getOrNull() }

    companion object {
        private val LOCAL_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)

        /** The date as flight status takes it in its links. */
        val FLIGHT_STATUS_DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
