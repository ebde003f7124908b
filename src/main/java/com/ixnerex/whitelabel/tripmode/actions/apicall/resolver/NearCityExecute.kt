package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver

import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.flow.repository.nearcity.TripModeNearCityRepositoryFactory
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent

/** The near-cities screen as an API response; a failure gives a response without data. */
internal suspend fun nearCityExecute(screenName: String?): ApiResponseContent =
    try {
        // Any exception is logged and turned into a response with a null model, so the caller
        // always gets a NearCity answer for the screen name.
        ApiTripModeResponse.NearCity(TripModeNearCityRepositoryFactory.create().getNearCityModel(), screenName)
    } catch (e: Exception) {
        Log.logHandledException(e)
        ApiTripModeResponse.NearCity(null, screenName)
    }
