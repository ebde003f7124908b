/*
 * Looks up a flight's status model from carrier code, flight number and date; every argument and
 * the result are nullable.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel

interface TripModeFlightStatusRepository {
    suspend fun getFlightStatusModel(carrierCode: String?, flightNumber: String?, flightDate: String?): FlightStatusModel?
}
