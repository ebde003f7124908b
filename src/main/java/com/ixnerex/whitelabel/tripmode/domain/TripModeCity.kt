package com.ixnerex.whitelabel.tripmode.domain

import java.util.Date

/** A city of the trip; date_2 is the day the traveller arrives there. */
data class TripModeCity(
    val cityId: String? = null,
    val name: String? = null,
    val date_2: Date? = null
)
