/*
 * Loads the near-cities screen model for the current city and country through one shared
 * repository. The implementation wraps the service call and leaves a breadcrumb when the status
 * isn't success. It still returns the wrapper's data, which may be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.nearcity

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

object TripModeNearCityRepositoryFactory {

    @Volatile
    private var savedInstance: TripModeNearCityRepository? = null

    /**
     * Double-checked creation: the volatile read skips the lock once an instance exists, and the
     * second check under the lock keeps two threads from each building one.
     */
    fun create(): TripModeNearCityRepository = savedInstance ?: synchronized(this) {
        savedInstance ?: TripModeNearCityRepositoryImpl(TripModeServiceProvider.getTripModeService(), TripModeConfigImpl())
            .also { savedInstance = it }
    }
}

class TripModeNearCityRepositoryImpl(
    private val service: TripModeService,
    private val config: TripModeConfigImpl
) : TripModeNearCityRepository {

    override suspend fun getNearCityModel(): DespegarScreen? {
        val response = ResponseWrapper.runWrapped<DespegarScreen> {
            service.getNearCities(TripModeConfigImpl.currentCity?.cityId, config.countryCode)
        }
        if (response.status != Result.SUCCESS) {
            TripModeTraceTracker.callRequestFail("TripModeNearCityRepositoryImpl", response.status, response.message)
        }
        return response.data
    }
}
