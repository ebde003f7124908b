/*
 * Runs trip-mode API actions chosen by link; only the near-city lookup is supported, fetched on
 * the given scope and delivered through the callback, including on failure.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall

import com.ixnerex.whitelabel.tripmode.flow.repository.nearcity.TripModeNearCityRepositoryFactory
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.sealed.ApiResponseContent
import com.ixnerex.whitelabel.tripmode.sealed.ApiResponseContent.NearCity
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApiCallCommand(
    private val externalScope: CoroutineScope,
    private val responseApiCommand: (ApiResponseContent) -> Unit
) : Command {

    override fun execute(action: Action) {
        // Other links are only reported as unsupported, and the callback is never invoked for
        // them.
        when (action.link) {
            API_NEAR_CITY -> {
                getNearCity()
            }
            else -> {
                TripModeTraceTracker.noSupportApiCall(action.link)
            }
        }
    }

    private fun getNearCity() {

        // A failed repository creation or fetch is logged and still answered with NearCity(null),
        // so the caller gets a response rather than silence.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            Log.logHandledException(throwable)
            responseApiCommand.invoke(NearCity(null))
        }

        // Tied to the external scope, so cancelling it drops the request without invoking the
        // callback.
        externalScope.launch(errorHandler) {
            val repositoryNearCity = TripModeNearCityRepositoryFactory.create()
            val nearCityData = repositoryNearCity.getNearCityModel()
            responseApiCommand.invoke(NearCity(nearCityData))
        }
    }

    companion object {
        const val API_NEAR_CITY = "api_near_cities-near_cities"
    }
}
