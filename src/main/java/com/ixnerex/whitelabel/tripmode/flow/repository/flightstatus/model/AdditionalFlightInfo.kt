/*
 * Holds a flight's duration as optional text, absent by default.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

data class AdditionalFlightInfo(val flightDuration: String? = null)
