/*
 * Serves home-screen data for the configured country, choosing between a stored copy and a fresh
 * service fetch. getHomeModel reads the stored model and its last update date, then asks the
 * validator whether a refresh is due. If it is, the service is called with the stored eTag and a
 * successful result is saved. The DTO and loyalty methods build on these models through the
 * adapter. Each model path is serialized by its own mutex, and all work runs on the injected
 * dispatcher, which is IO by default.
 */
package com.ixnerex.whitelabel.home.newHome.flow.repository

import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeDtoAdapter
import com.ixnerex.whitelabel.home.newHome.domain.HomeServiceResult
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeService
import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorage
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig

import java.util.Date

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class HomeRepositoryImpl(
    private val homeConfig: HomeConfig,
    private val homeService: HomeService,
    private val storage: HomeStorage,
    private val loyaltyManager: LoyaltyManager,
    private val homeDtoAdapter: HomeDtoAdapter,
    private val validator: HomeHourRefreshValidator,
    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO
) : HomeRepository {

    /**
     * getHomeModel calls getHomeLastModel while holding this lock. Kotlin's Mutex is not
     * reentrant, so the two paths need separate mutexes to avoid the call suspending forever on
     * its own lock.
     */
    private val homeModelMutex = Mutex()
    private val homeLastModelMutex = Mutex()

    // ---------------------------------------------------------------------------------------------
    // MODEL
    // ---------------------------------------------------------------------------------------------

    /**
     * Return a UI-independent representation of the data.
     */
    override suspend fun getHomeModel(): HomeDomainModel? = withContext(coroutineContext) {
        homeModelMutex.withLock {
            val lastUpdateDate = storage.getLastUpdateDate(homeConfig.countryCode)
            // Read before the refresh decision so its eTag can be sent with the request and it can
            // be returned on NotModified.
            val lastResponse = getHomeLastModel()
            if (validator.isTimeToRefresh(Date(), lastUpdateDate)) {
                // A null fetch result (UnexpectedError, an exception, or NotModified with nothing
                // stored) falls back to rereading storage, so callers get stale data rather than
                // nothing.
                getHomeDataFromService(lastResponse) ?: getHomeLastModel()
            } else {
                lastResponse
            }
        }
    }

    override suspend fun getHomeLastModel(): HomeDomainModel? = withContext(coroutineContext) {
        homeLastModelMutex.withLock {
            storage.getHomeModelData(homeConfig.countryCode)
        }
    }

    // ---------------------------------------------------------------------------------------------
    // DTO
    // ---------------------------------------------------------------------------------------------

    /**
     * Return a UI-dependent representation of the data.
     */
    override suspend fun getHomeDto(): HomeDto = withContext(coroutineContext) {
        // This can trigger a network fetch when a refresh is due, while getHomeLastDto below only
        // reads storage.
        val model = getHomeModel()
        homeDtoAdapter.adaptHomeDto(model)
    }

    override suspend fun getHomeLastDto(): HomeDto = withContext(coroutineContext) {
        val model = getHomeLastModel()
        homeDtoAdapter.adaptHomeDto(model)
    }

    // ---------------------------------------------------------------------------------------------
    // HELPERS
    // ---------------------------------------------------------------------------------------------

    /**
     * Return data from the service.
     */
    private suspend fun getHomeDataFromService(lastResponse: HomeDomainModel? = null): HomeDomainModel? =
        withContext(coroutineContext) {
            try {
                // With no stored model the eTag is null, so the service gets no value to compare
                // against.
                return@withContext when (val result = homeService.fetchData(lastResponse?.eTag)) {
                    is HomeServiceResult.Success -> {
                        // Data is only persisted when a country code is available
                        homeConfig.countryCode?.let { countryCode ->
                            storage.saveHomeModelData(
                                countryCode = countryCode,
                                data = result.data,
                                eTag = result.data.eTag
                            )
                        }
                        result.data
                    }
                    is HomeServiceResult.NotModified -> lastResponse
                    // Null here makes getHomeModel fall back to the stored model.
                    HomeServiceResult.UnexpectedError -> null
                }
            } catch (ex: Exception) {
                // Any exception from fetching or saving is reported like UnexpectedError.
                return@withContext null
            }
        }

    // ---------------------------------------------------------------------------------------------
    // LOYALTY
    // ---------------------------------------------------------------------------------------------

    override suspend fun getHomeDtoLoyaltyBalance(): HomeDto? = withContext(coroutineContext) {
        // With loyalty disabled this returns null before any home data is loaded or refreshed.
        if (!loyaltyManager.isEnableLoyalty()) {
            return@withContext null
        }

        // This goes through the same refresh path and locking as getHomeModel, so it may fetch
        // from the service.
        val model = getHomeModel()
        val loyalty = loyaltyManager.getLoyalty()
        homeDtoAdapter.adaptHomeDto(model, loyalty)
    }
}
