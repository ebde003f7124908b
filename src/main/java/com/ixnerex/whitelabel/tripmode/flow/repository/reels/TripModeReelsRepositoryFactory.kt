/*
 * Loads the current city's travel-video model through one shared, lazily built repository. Unlike
 * near cities, a non-success wrapper status is not returned as null. It becomes an IOException
 * naming the status, so callers must catch it.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.reels

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import java.io.IOException

/** The travel videos of the current city. */
data class ReelsModel(val title: String? = null, val reels: List<Reel>? = null)

data class Reel(val id: String? = null, val title: String? = null, val img: String? = null)

interface TripModeReelsRepository {
    suspend fun getReelsModel(): ReelsModel
}

object TripModeReelsRepositoryFactory {
    @Volatile
    private var savedInstance: TripModeReelsRepository? = null

    /**
     * Same double-checked, volatile singleton as the near-cities factory.
     */
    fun create(): TripModeReelsRepository = savedInstance ?: synchronized(this) {
        savedInstance ?: TripModeReelsRepositoryImpl(TripModeServiceProvider.getTripModeService(), TripModeConfigImpl())
            .also { savedInstance = it }
    }
}

class TripModeReelsRepositoryImpl(
    private val service: TripModeService,
    private val config: TripModeConfigImpl
) : TripModeReelsRepository {

    override suspend fun getReelsModel(): ReelsModel {
        val response = ResponseWrapper.runWrapped<ReelsModel> {
            service.getReels(TripModeConfigImpl.currentCity?.cityId, config.countryCode)
        }
        // Only data from a successful call is returned; a failed status or a success with null
        // data both throw, the message being "reels: " followed by the status.
        return response.data.takeIf { response.status == Result.SUCCESS }
            ?: throw IOException("reels: ${response.status}")
    }
}
