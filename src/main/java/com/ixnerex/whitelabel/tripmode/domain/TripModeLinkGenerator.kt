package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

/**
 * Builds deep links into the trip mode section.
 */
interface TripModeLinkGenerator {
    /**
     * Returns a String with the link to the trip mode section.
     */
    fun getLinkTripMode(): String

    /**
     * Returns a String with the link to the trip mode section with the flight status parameters of the given [Segment].
     */
    fun getLinkTripModeWithFlightStatus(segment: Segment): String
}
