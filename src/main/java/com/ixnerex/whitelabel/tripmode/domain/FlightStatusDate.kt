package com.ixnerex.whitelabel.tripmode.domain

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * "Now" as a GMT wall-clock date, to compare with the trip's "yyyy-MM-dd'T'HH:mm" GMT times parsed
 * in the default time zone.
 */
object FlightStatusDate {
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

    val todayGMT: Date
        get() {
            val gmt = SimpleDateFormat(PATTERN, Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("GMT")
            }
            // The time is formatted in GMT and read back in the default zone. At 15:00 in UTC-3
            // (18:00 GMT), the result reads 18:00 in local time.
            return SimpleDateFormat(PATTERN, Locale.getDefault()).parse(gmt.format(Date())) ?: Date()
        }
}
