/*
 * Handles flight status deep links. A link qualifies when it carries flight number, carrier code
 * and date query parameters. The resolver then rebuilds a flight status URL on the configured
 * domain and wraps it in a FlightStatusActivity intent.
 */
package com.ixnerex.whitelabel.tripmode.flow.handlerDeeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl

class FlightStatusUriResolver (
    private val tripModeConfig: TripModeConfig = TripModeConfigImpl()
): TripModeUriResolver {

    companion object {
        private const val FLIGHT_STATUS_PATH = "app/flightStatus"
        private const val HTTPS_SCHEME = "https://"
        private const val QUERY_PARAM_FLIGHT_NUMBER = "flightNumber"
        private const val QUERY_PARAM_CARRIER_CODE = "carrierCode"
        private const val QUERY_PARAM_DATE = "date"
    }

    override fun createIntent(uri: Uri,  context: Context):Intent {
        // Call only after canResolve has returned true. Otherwise the copied parameters may be
        // null.
        return FlightStatusActivity.getIntent(context, getFlightStatus(uri))
    }

    override fun canResolve(link: Uri?, context: Context?): Boolean {
        // A null link gives false, and an empty parameter value still counts as present.
        return link?.getQueryParameter(QUERY_PARAM_FLIGHT_NUMBER) != null &&
                link.getQueryParameter(QUERY_PARAM_CARRIER_CODE) != null &&
                link.getQueryParameter(QUERY_PARAM_DATE) != null
    }

    private fun getFlightStatus(uri: Uri): Uri {
        return Uri.parse("$HTTPS_SCHEME${tripModeConfig.domain}").buildUpon().apply {
            // the path holds a '/', so it is appended as already-encoded segments
            appendEncodedPath(FLIGHT_STATUS_PATH)
            // getQueryParameter returns decoded text and appendQueryParameter encodes it again, so
            // values are carried over without double encoding.
            appendQueryParameter(QUERY_PARAM_FLIGHT_NUMBER, uri.getQueryParameter(QUERY_PARAM_FLIGHT_NUMBER))
            appendQueryParameter(QUERY_PARAM_CARRIER_CODE, uri.getQueryParameter(QUERY_PARAM_CARRIER_CODE))
            appendQueryParameter(QUERY_PARAM_DATE, uri.getQueryParameter(QUERY_PARAM_DATE))
        }.build()
    }
}
