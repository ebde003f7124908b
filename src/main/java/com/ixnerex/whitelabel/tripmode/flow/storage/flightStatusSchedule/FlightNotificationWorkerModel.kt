/*
 * Pairs a scheduled flight segment with the id of its work; the id is nullable.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

data class FlightNotificationWorkerModel(val workId: String?, val segment: Segment)
