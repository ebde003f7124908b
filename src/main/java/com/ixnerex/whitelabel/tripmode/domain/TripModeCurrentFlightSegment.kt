/*
 * Finds the segment in progress at the given instant. getRoute picks the first route whose first
 * departure and last arrival bracket today, with the start and end offsets applied through
 * modifyHour. getCurrentSegment then returns that route's first segment that has not yet arrived.
 */
package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.tripmode.extensions.equalsOrAfter
import com.ixnerex.whitelabel.tripmode.extensions.equalsOrBefore
import com.ixnerex.whitelabel.tripmode.extensions.modifyHour
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Route
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Finds the segment of the route that is in progress today, allowing a start offset before the first departure
 * and an end offset after the last arrival of that route. Returns null if there is none.
 */
class TripModeCurrentFlightSegment(private var today: Date = FlightStatusDate.todayGMT) {

    /**
     * The pattern has no zone field, so text is read in the formatter's default time zone, at
     * minute precision.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())

    fun getCurrentSegment(routes: List<Route>?, startOffsetInHours: Int, endOffsetInHours: Int): Segment? {
        return getRoute(routes, startOffsetInHours, endOffsetInHours)
            ?.segments
            ?.let { segments ->
                segments.firstOrNull {
                    // A segment without arrival text is skipped, and malformed text makes parse
                    // throw ParseException.
                    val arrivalDate = it.arrivalLocation?.gmtDateTime?.let { arrivalDateText -> dateFormat.parse(arrivalDateText) }
                    if (arrivalDate != null) {
                        // Only the last segment gets the end offset. For example, with arrivals at
                        // 10:00 and 14:00 and today at 12:00, the first segment has arrived, so
                        // the last is checked against 14:00 moved by the end offset.
                        if (it == segments.last())
                            equalsOrBefore(today, arrivalDate.modifyHour(endOffsetInHours))
                        else today.before(arrivalDate)
                    } else false
                }
            }
    }

    /**
     * Routes with null segments or missing departure or arrival text are skipped, and the first
     * match wins.
     */
    private fun getRoute(
        routes: List<Route>?,
        startOffsetInHours: Int,
        endOffsetInHours: Int
    ): Route? =
        routes?.firstOrNull { route ->
            route.segments
                ?.first()?.departureLocation?.gmtDateTime?.let { departureDateText ->
                    route.segments?.last()?.arrivalLocation?.gmtDateTime?.let { arrivalDateText ->
                        val departureDate = dateFormat.parse(departureDateText)
                        val arrivalDate = dateFormat.parse(arrivalDateText)
                        if (departureDate != null && arrivalDate != null) {
                            equalsOrAfter(today.modifyHour(startOffsetInHours), departureDate)
                                    && equalsOrBefore(today, arrivalDate.modifyHour(endOffsetInHours))
                        } else {
                            false
                        }
                    }
                } ?: false
        }

    /**
     * These are suggested offsets for callers; this class uses only the values passed in.
     */
    companion object {
        const val START_OFFSET_IN_HOURS: Int = 12
        const val END_OFFSET_IN_HOURS: Int = 1
    }

}
