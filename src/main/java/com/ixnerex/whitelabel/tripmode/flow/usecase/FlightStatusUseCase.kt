/*
 * Contract for fetching the status of one flight as a FlightStatusDto.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDto

interface FlightStatusUseCase {
    suspend fun getFlightStatusDto(
        flightNumber: String,
        carrierCode: String,
        flightDate: String
    ): FlightStatusDto

}
