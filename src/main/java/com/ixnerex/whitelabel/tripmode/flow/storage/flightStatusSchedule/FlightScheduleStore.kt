/*
 * Storage of scheduled flight segments and their work ids: read segments or ids, clear all, or
 * save a list.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

interface FlightScheduleStore {
    fun getSegmentScheduleFlight(): List<Segment>

    fun getWorkerIdSegmentScheduleFlight(): List<String?>

    fun deleteAllScheduleFlight()

    fun saveSegmentScheduleFlight(list: List<FlightNotificationWorkerModel>)
}
