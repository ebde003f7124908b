/*
 * Contract for scheduling a trip's flight notifications and wiping them, both as suspend calls.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightInfo

interface FlightScheduleRepository {

    suspend fun scheduleFlightNotifications(tripId: String?, flightsInfo: List<FlightInfo>?)

    suspend fun wipeAllFlightNotifications(tripId: String?, trackCancelled: Boolean)
}
