package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

/** date "dd-MMM-yyyy" and time "HH:mm" are the airport's local ones. */
data class LocationAirport(
    val name: String? = null,
    val iata: String? = null,
    val terminal: String? = null,
    val gate: String? = null,
    val date: String? = null,
    val time: String? = null
)
