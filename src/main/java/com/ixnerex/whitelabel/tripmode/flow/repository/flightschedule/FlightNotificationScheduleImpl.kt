/*
 * Schedules one delayed local flight-status notification for a trip segment through WorkManager,
 * and can cancel it by its request id. setWorkerNotification takes a reference time: the current
 * segment's departure for the first segment, or the previous segment's arrival otherwise. It
 * shifts that time by the offset and turns the gap to the current GMT time into a delay.
 * generateWorker then builds the notification, reports it to the tracker, enqueues it and returns
 * the request id as a string, which is what cancelWorkerFlightNotification later expects.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import android.content.Context
import androidx.work.WorkManager
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDate
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGenerator
import com.ixnerex.whitelabel.tripmode.extensions.modifyHour
import com.ixnerex.whitelabel.tripmode.extensions.modifyMinutes
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import com.ixnerex.whitelabel.tripmode.worker.FlightNotification
import com.ixnerex.whitelabel.tripmode.worker.FlightNotificationWorker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

class FlightNotificationScheduleImpl(
    context: Context,
    private val tripModeLinkGenerator: TripModeLinkGenerator
) : FlightNotificationSchedule {

    /**
     * No time zone is set on this format, so trip time strings are parsed and printed in the
     * device's default zone, to minute precision.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
    private val workerManager = WorkManager.getInstance(context)

    /**
     * Returns null when the reference time is missing, or when the flight is already under way and
     * its arrival is missing or less than five minutes away; malformed time text makes parse throw
     * rather than return null.
     */
    override fun setWorkerNotification(tripId: String, prevSegment: Segment?, currentSegment: Segment, startTimeOffset: Int, timeUnit: TimeUnit): String? {
        val originalDate = if (prevSegment == null) {
            Log.d("TRIP_MODE_FLIGHT", "FlightNotificationScheduleImpl :: setWorkerNotification :: First segment")
            currentSegment.departureLocation?.gmtDateTime?.let { dateFormat.parse(it) }
        } else {
            Log.d("TRIP_MODE_FLIGHT", "FlightNotificationScheduleImpl :: setWorkerNotification :: Not first segment")
            prevSegment.arrivalLocation?.gmtDateTime?.let { dateFormat.parse(it) }
        } ?: return null

        val workerId: String?

        with(Calendar.getInstance()) {
            // Any unit other than HOURS is applied as minutes.
            time = when (timeUnit) {
                TimeUnit.HOURS -> originalDate.modifyHour(startTimeOffset)
                else -> originalDate.modifyMinutes(startTimeOffset)
            }

            // This millisecond difference is passed straight on as the worker delay.
            val millisFromStartDate = timeInMillis - FlightStatusDate.todayGMT.time

            Log.d("TRIP_MODE_FLIGHT", "FlightScheduleRepositoryImpl :: Schedule segment: $currentSegment")

            // A negative gap means the shifted time has already passed, so the notification fires
            // five minutes from now, but only while that moment is still before the current
            // segment's arrival.
            if (millisFromStartDate < 0) {
                Log.d("TRIP_MODE_FLIGHT", "FlightNotificationScheduleImpl :: setWorkerNotification :: flight in process $millisFromStartDate")

                val calendarAux = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
                    // The current GMT wall-clock time (as the trip's times are read) shifted by 5
                    // minutes, matching the fixed 300000 ms (5 × 60 × 1000) delay used below.
                    time = FlightStatusDate.todayGMT.modifyMinutes(5)
                }

                val date = currentSegment.arrivalLocation?.gmtDateTime?.let { dateFormat.parse(it) }

                workerId = if (date != null && calendarAux.time.before(date)) {
                    Log.d("TRIP_MODE_FLIGHT", "FlightNotificationScheduleImpl :: setWorkerNotification :: Notification dispatcher in: ${dateFormat.format(calendarAux.time)}")
                    generateWorker(tripId, currentSegment, 300000L, dateFormat.format(calendarAux.time))
                } else {
                    Log.d("TRIP_MODE_FLIGHT", "FlightNotificationScheduleImpl :: setWorkerNotification :: It was not possible to program the segment $currentSegment")
                    null
                }
            } else {
                Log.d("TRIP_MODE_FLIGHT", "FlightNotificationScheduleImpl :: setWorkerNotification :: OriginalDate: ${dateFormat.format(originalDate)} - Notification dispatcher in: ${dateFormat.format(time)}")
                // Here the full gap is used, so a target time ten minutes ahead gives a 600000 ms
                // delay.
                workerId = generateWorker(tripId, currentSegment, millisFromStartDate, dateFormat.format(time))
            }
        }

        return workerId
    }

    override fun cancelWorkerFlightNotification(workerId: String) {
        workerManager.cancelWorkById(UUID.fromString(workerId))
    }

    /**
     * duration is the delay in milliseconds; scheduleDate is only passed to the tracker.
     */
    private fun generateWorker(tripId: String, currentSegment: Segment, duration: Long, scheduleDate: String): String {
        val identifier = getIdentifier(tripId, currentSegment)
        val deepLink = getDeepLink(currentSegment)
        val workerRequest = FlightNotificationWorker.newInstance(
            duration = duration,
            flightNotification = FlightNotification(
                title = resolveOptionalLocale("KEY_FLIGHT_STATUS_LOCAL_PUSH_TITLE"),
                text = resolveOptionalLocale("KEY_FLIGHT_STATUS_LOCAL_PUSH_SUBTITLE"),
                deepLink = deepLink
            )
        )
        // A segment with no international flag is tracked as domestic.
        TripModeFlightStatusTracker.logFlightSchedule(identifier, deepLink, scheduleDate, currentSegment.isInternational ?: false)
        workerManager.enqueue(workerRequest)
        // The request id is fixed when the request is built, so it can be returned right after
        // enqueueing.
        return workerRequest.id.toString()
    }

    /**
     * A missing string key leaves the title or text empty instead of failing.
     */
    private fun resolveOptionalLocale(key: String) = AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveOptionalLocale(key) ?: ""

    /**
     * For example, trip "T1", carrier "XX" and flight "123" give "T1_XX_123".
     */
    private fun getIdentifier(tripId: String, segment: Segment) = tripId + "_" + segment.marketingCarrierCode + "_" + segment.flightNumber

    private fun getDeepLink(segment: Segment) = tripModeLinkGenerator.getLinkTripModeWithFlightStatus(segment)
}
