/*
 * Resolves the "api_reels" API call. It loads the reels model from a freshly created repository,
 * lets the adapter build a section from it for the screen, and wraps that section in a Reels
 * response. The work runs on the injected context, which is Dispatchers.IO by default, and the
 * endpoint argument is not used. Any exception yields a Reels response with a null section instead
 * of propagating.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver

import com.ixnerex.whitelabel.tripmode.actions.apicall.adapters.ApiCallReelsAdapter
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.flow.repository.reels.TripModeReelsRepositoryFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiCallReelsResolver(
    private val adapter: ApiCallReelsAdapter,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : ApiCallResolver {

    override val apiCallIdentifyName: String
        get() = API_CALL_REELS

    override fun canResolver(apiName: String): Boolean {
        // Matching ignores case, so "API_REELS" also selects this resolver.
        return apiName.equals(apiCallIdentifyName, true)
    }

    override suspend fun execute(screenName: String, endpoint: String?): ApiResponseContent =
        withContext(coroutineContext) {
            try {
                val repository = TripModeReelsRepositoryFactory.create()
                val reelsModel = repository.getReelsModel()
                // The screen name is both the section name handed to the adapter and the name on
                // the response. "reels" is the fallback used in both places.
                val section =  adapter.getSection(reelsModel, screenName ?: SECTION_NAME)
                ApiTripModeResponse.Reels(section, screenName ?: SECTION_NAME)
            } catch (e : Exception) {
                // On failure an empty reels section is returned
                ApiTripModeResponse.Reels(null, screenName ?: SECTION_NAME)
            }
        }

    companion object {
        private const val API_CALL_REELS = "api_reels"
        private const val SECTION_NAME = "reels"
    }
}
