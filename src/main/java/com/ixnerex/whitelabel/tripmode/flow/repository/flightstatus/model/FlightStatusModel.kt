/*
 * Flight-status data as nested nullable values: the model groups the status, the UTC schedule, a
 * ticket header with carrier and flight number, both airports and extra info. Every field defaults
 * to null, so a partial response still builds a model.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

data class FlightStatusModel(
    val status: Status? = null,
    val schedule: Schedule? = null,
    val ticketHeader: TicketHeader? = null,
    val departureAirport: LocationAirport? = null,
    val arrivalAirport: LocationAirport? = null,
    val additionalFlightInfo: AdditionalFlightInfo? = null
)

data class TicketHeader(val carrier: Carrier? = null, val flightNumber: String? = null)

data class Carrier(val name: String? = null, val fs: String? = null)

/** UTC times, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
data class Schedule(
    val scheduledDepartureUTC: String? = null,
    val estimatedActualDepartureUTC: String? = null,
    val scheduledArrivalUTC: String? = null,
    val estimatedActualArrivalUTC: String? = null
)
