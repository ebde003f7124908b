package com.ixnerex.whitelabel.tripmode.services.provider.validation

import com.ixnerex.whitelabel.tripmode.domain.TripModeTimelineModel
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker

import java.util.Calendar
import java.util.Date

object UserInTripValidator {

    /**
     * Check if the user's current date is on or after the first product date of the trip
     *
     * @param today is today's date
     * @param timelineModel is the information about the trip products
     *
     * @return true if check passes
     */
    fun hasTripStarted(today: Date, timelineModel: TripModeTimelineModel?): Boolean {
        // A missing timeline or start date means the trip is treated as not started.
        val firstProductDate = timelineModel?.startTripDate ?: return false

        TripModeTraceTracker.trackIfTripHasBegunValidation(today.toString(), firstProductDate.toString())

        return today >= firstProductDate
    }

    fun isTripEnded(today: Date, timelineModel: TripModeTimelineModel?, plusDays: Int?): Boolean {
        // A missing timeline or end date means the trip counts as ended, which is the opposite
        // default from hasTripStarted.
        val lastProductDate = timelineModel?.endTripDate ?: return true

        TripModeTraceTracker.trackIfTripHasFinishedValidation(today.toString(), lastProductDate.toString())

        val endTripDateWithOffset = Calendar.getInstance()
        endTripDateWithOffset.time = lastProductDate
        // A null plusDays adds no grace period. Example: an end date of the 10th with plusDays 2
        // gives the 12th, and the trip ends only after that instant.
        plusDays?.let {
            endTripDateWithOffset.add(Calendar.DATE, it)
        }

        // The comparison is strict, so a today equal to the offset end time still counts as in
        // trip.
        return today > endTripDateWithOffset.time
    }

}
