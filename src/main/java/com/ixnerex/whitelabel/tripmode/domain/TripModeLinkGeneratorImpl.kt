package com.ixnerex.whitelabel.tripmode.domain

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripLocation
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

class TripModeLinkGeneratorImpl(
    private val config: TripModeConfig = TripModeConfigImpl()
) : TripModeLinkGenerator {

    override fun getLinkTripMode() =
        "$SCHEME${config.domain}$PATH_TRIP_MODE"

    /**
     * Parameters are appended without URL encoding, so a null flight number or carrier is written
     * out as the text "null", and a missing date as nothing.
     */
    override fun getLinkTripModeWithFlightStatus(segment: Segment) =
        getLinkTripMode() +
                "?flightNumber=" + segment.flightNumber +
                "&carrierCode=" + segment.marketingCarrierCode +
                "&date=" + segment.departureLocation?.date?.let { TripLocation.FLIGHT_STATUS_DATE_FORMAT.format(it) }.orEmpty()

    companion object {
        private const val SCHEME = "https://"
        private const val PATH_TRIP_MODE = "/app/tripMode"
    }
}
