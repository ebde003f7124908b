package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.flow.storage.TripModeStorageImpl
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import java.io.IOException

class TripModeRepositoryImpl(
    private val tripModeService: TripModeService,
    private val tripModeStorage: TripModeStorageImpl,
    private val localRefreshValidator: TripModeHourRefreshValidator,
    private val tripModeConfig: TripModeConfigImpl
) : TripModeRepository {

    override suspend fun getTripModeLastModelDto(): TmHomeDto {
        val response = ResponseWrapper.runWrapped<TmHomeDto> {
            tripModeService.getTripModeHome(tripModeConfig.countryCode, tripModeConfig.companyId)
        }
        val model = response.data
        if (response.status != Result.SUCCESS || model == null) {
            TripModeTraceTracker.callRequestFail("TripModeRepositoryImpl", response.status, response.message)
            throw IOException("trip mode home: ${response.status}")
        }
        tripModeStorage.saveModel(model)
        return model
    }

    override suspend fun getTripLatestModeDto(): TmHomeDto {
        val stored = tripModeStorage.getModel()
        return if (stored != null && !localRefreshValidator.needsRefresh(tripModeStorage.getSavedAt())) {
            stored
        } else {
            getTripModeLastModelDto()
        }
    }

    override suspend fun getTripModeModel(): TmHomeDto? = tripModeStorage.getModel()
}
