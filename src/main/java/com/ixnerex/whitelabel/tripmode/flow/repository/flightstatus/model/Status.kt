package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model

/** statusCode: "S" scheduled, "A" in the air, "L" landed, "C" cancelled. */
data class Status(
    val statusCode: String? = null,
    val statusDescription: String? = null,
    val lastUpdatedText: String? = null,
    val delay: Delay? = null
)

data class Delay(val departure: DelayMinutes? = null, val arrival: DelayMinutes? = null)

data class DelayMinutes(val minutes: Int? = null)
