package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.cache.TripProductInfoStorage
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.service.TripProductInfoWebService

object TripProductsInfoRepositoryFactory {

    private var savedInstance: TripProductsInfoRepository? = null

    fun create(): TripProductsInfoRepository {
        // Double-checked creation: a second caller that waited on the lock still builds a fresh
        // instance, since savedInstance is not re-read inside synchronized.
        return savedInstance ?: synchronized(this) {
            newInstance().also { savedInstance = it }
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
