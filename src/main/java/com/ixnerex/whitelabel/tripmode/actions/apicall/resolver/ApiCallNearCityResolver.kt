/*
 * Resolves the "api_near_cities" API call by running nearCityExecute for the screen name on the
 * injected context, which is Dispatchers.IO by default. The endpoint argument is not used.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver

import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiCallNearCityResolver(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) : ApiCallResolver {

    override val apiCallIdentifyName: String
        get() = API_CALL_NEAR_CITIES

    override fun canResolver(apiName: String): Boolean {
        // Compares against apiCallIdentifyName ignoring case, so the accepted name always equals
        // the advertised one, e.g. "API_NEAR_CITIES" matches.
        return apiName.equals(apiCallIdentifyName, true)
    }

    override suspend fun execute(screenName: String, endpoint: String?): ApiResponseContent =
        withContext(coroutineContext) {
            nearCityExecute(screenName)
        }

    companion object {
        private const val API_CALL_NEAR_CITIES = "api_near_cities"
    }
}
