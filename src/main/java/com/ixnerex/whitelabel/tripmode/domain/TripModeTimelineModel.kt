package com.ixnerex.whitelabel.tripmode.domain

import java.util.Date

/**
 * The start and end of the trip; either may be absent.
 */
data class TripModeTimelineModel(
    val startTripDate: Date? = null,
    val endTripDate: Date? = null
)
