package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import java.util.concurrent.TimeUnit

interface FlightNotificationSchedule {
    /** Enqueues the segment's local push and gives the work id, or null when none is scheduled. */
    fun setWorkerNotification(
        tripId: String,
        previousSegment: Segment?,
        currentSegment: Segment,
        notificationTriggerTimeInMinutes: Int,
        timeUnit: TimeUnit
    ): String?

    fun cancelWorkerFlightNotification(workId: String)
}
