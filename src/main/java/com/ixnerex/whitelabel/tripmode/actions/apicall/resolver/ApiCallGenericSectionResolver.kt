/*
 * Resolves the "api_generic" API call by fetching a screen's section content from a repository and
 * wrapping it in a GenericSection response. The work runs on the injected context, which is
 * Dispatchers.IO by default. A missing endpoint still yields a GenericSection for the same screen
 * name, with null content. When fetching throws, the failure goes to the trace tracker and the
 * same null-content GenericSection is returned.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver

import com.ixnerex.whitelabel.tripmode.flow.repository.apigeneric.TripModeApiGenericSectionRepositoryFactory
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApiCallGenericSectionResolver(
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : ApiCallResolver {

    override val apiCallIdentifyName: String
        get() = API_CALL_GENERIC

    /**
     * Matching ignores case, so "API_GENERIC" and "Api_Generic" both select this resolver.
     */
    override fun canResolver(apiName: String): Boolean {
        return apiName.equals(API_CALL_GENERIC, true)
    }

    override suspend fun execute(screenName: String, endpoint: String?): ApiResponseContent =
        withContext(coroutineContext) {
            try {
                // Without an endpoint or a screen name there is nothing to fetch
                if (endpoint == null || screenName == null) {
                    ApiTripModeResponse.GenericSection(null, screenName)
                } else {
                    // A new repository is created on every execution rather than kept by the
                    // resolver.
                    val repository = TripModeApiGenericSectionRepositoryFactory.create()
                    val section = repository.getSectionContent(screenName, endpoint)
                    ApiTripModeResponse.GenericSection(section, screenName)
                }
            } catch (e : Exception) {
                // The failure is traced with the screen name before the empty result is returned,
                // so the exception never reaches the caller.
                TripModeTraceTracker.apiCallGenericFail(screenName, e)
                ApiTripModeResponse.GenericSection(null, screenName)
            }

        }

    companion object {
        private const val API_CALL_GENERIC = "api_generic"
    }
}
