package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel

interface TripProductsInfoRepository {

    /**
     * Returns the in-memory cached model when one exists for that trip, otherwise fetches it; a
     * null tripId means no trip filter, so any cached trip answers it.
     */
    suspend fun getTripsProduct(tripId: String?): TripProductsInfoModel?

    suspend fun getTripProductsInfo(tripId: String? = null): TripProductsInfoModel?

    suspend fun getTripProductsInfoFromStorage(): TripProductsInfoModel?
}
