package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Schedule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Time spans of a flight, as (hours, minutes) parts that carry the same sign. */
object FlightStatusDateAdapter {

    private fun parseUtc(text: String?): Date? = text?.let {
        runCatching {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(it)
        }.getOrNull()
    }

    private fun since(date: Date?, now: Date = Date()): Pair<Int, Int>? = date?.let {
        val minutes = ((now.time - it.time) / 60000L).toInt()
        Pair(minutes / 60, minutes % 60)
    }

    /** Positive after take-off, negative before it. */
    fun getRemainingTimeToDeparture(schedule: Schedule): Pair<Int, Int>? =
        since(parseUtc(schedule.estimatedActualDepartureUTC ?: schedule.scheduledDepartureUTC))

    fun getTimeFromLanding(schedule: Schedule): Pair<Int, Int>? =
        since(parseUtc(schedule.estimatedActualArrivalUTC ?: schedule.scheduledArrivalUTC))

    /** The larger of the departure and arrival delays, as "Xh Ym" or "Ym". */
    fun getTimeDelayed(model: FlightStatusModel): String {
        val minutes = maxOf(
            model.status?.delay?.departure?.minutes ?: 0,
            model.status?.delay?.arrival?.minutes ?: 0
        )
        return if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m"
    }

    fun getDepartureDateHour(airport: LocationAirport?): String? =
        listOfNotNull(airport?.date, airport?.time).takeIf { it.isNotEmpty() }?.joinToString(" ")
}
