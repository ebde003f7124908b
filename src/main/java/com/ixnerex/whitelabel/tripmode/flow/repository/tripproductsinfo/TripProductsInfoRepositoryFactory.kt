package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.cache.TripProductInfoStorage
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.service.TripProductInfoWebService

object TripProductsInfoRepositoryFactory {

    @Volatile
    private var savedInstance: TripProductsInfoRepository? = null

    fun create(): TripProductsInfoRepository {
        // Double-checked creation: a second caller that waited on the lock takes the instance the
        // first one stored, since savedInstance is re-read inside synchronized.
        return savedInstance ?: synchronized(this) {
            savedInstance ?: newInstance().also { savedInstance = it }
        }
    }

    /**
     * Wires the web service and local storage so all callers share one repository.
     */
    private fun newInstance(): TripProductsInfoRepository {
        return TripProductsInfoRepositoryImpl(
            service = TripProductInfoWebService.TripProductInfoWebServiceFactory.create(),
            tripProductInfoStorage = TripProductInfoStorage.Factory.create()
        )
    }
}
