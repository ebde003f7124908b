package com.ixnerex.whitelabel.tripmode.flow.repository.apigeneric

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Class in charge of fetching the section of the current active screen.
 */
class TripModeApiGenericSectionRepositoryImpl(
    private val service: TripModeService,
    private val config: TripModeConfigImpl,
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
) : TripModeApiGenericSectionRepository {

    /**
     * The mutex belongs to each instance, so calls through one repository run one at a time, but
     * separate instances do not wait for each other.
     */
    private val mutex = Mutex()

    companion object {
        const val BASE_HOST_DOMAIN = "backend-mobile/"
        // This is shared across all instances and holds the last successful section; failures
        // leave the previous value in place.
        var sectionResult: DespegarSection? = null
    }

    /**
     * Method to obtain the section for the current screen by Api Generic.
     * Returns a Despegar Section, or null in case of failure.
     */
    override suspend fun getSectionContent(screenName: String, endpoint: String): DespegarSection? =
        withContext(coroutineContext) {
            // Acquire the mutex lock
            mutex.withLock {
                // City comes from the static current city, not from the injected config, so it
                // reflects whatever city is active when the lock is taken.
                val cityId = TripModeConfigImpl.currentCity?.cityId
                return@withContext cityId?.let { getSection(it, screenName, endpoint) }
                    ?: kotlin.run {
                        TripModeTraceTracker.nullCityId()
                        null
                    }
            }
        }

    /**
     * Safely calls the service method to fetch the section from Backend Mobile.
     * The process can be influenced by the backend response, error states, etc.
     * @Method getSection
     * @param cityId Unique id for the current active city.
     * @param screenName Unique resource name of the current active screen.
     * @param endpoint Url of an API endpoint which returns a Despegar Section from Backend Mobile.
     * @return DespegarSection
     */
    private suspend fun getSection(cityId: String, screenName: String, endpoint: String) =
        withContext(coroutineContext) {
            try {
                val countryCode = config.countryCode
                if (countryCode == null) {
                    TripModeTraceTracker.nullCountryCode("TripModeApiGenericSectionRepositoryImpl:: screenName: $screenName")
                    return@withContext null
                }

                // Placeholders are substituted before the host prefix is added. For example,
                // "cities/{cityId}" with city "12" gives "backend-mobile/cities/12".
                val finalURL = BASE_HOST_DOMAIN + endpoint
                    .replace("{cityId}", cityId)
                    .replace("{site}", countryCode)
                    .replace("{companyId}", config.companyId)

                val response = ResponseWrapper.runWrapped<DespegarSection> {
                    service.getGenericApiContent(finalURL)
                }
                // Only the exact status string "SUCCESS" counts as success; the data may still be
                // null and is returned as is.
                return@withContext if (response.status == "SUCCESS") {
                    Log.d("api_generic", "ResultData: ${response.data}")
                    sectionResult = response.data
                    response.data
                } else {
                    TripModeTraceTracker.callRequestFail(
                        "TripModeApiGenericSectionRepositoryImpl:: screenName: $screenName",
                        response.status,
                        response.message
                    )
                    null
                }
            } catch (e: Exception) {
                // Any exception, including one from the config getters, is tracked and turned into
                // null instead of propagating to the caller.
                TripModeTraceTracker.apiCallGenericFail(screenName, e)
                return@withContext null
            }
        }
}
