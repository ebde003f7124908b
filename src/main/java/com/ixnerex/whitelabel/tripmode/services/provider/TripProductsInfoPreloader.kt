/*
 * Launches a background fetch of a trip's product info in the caller's coroutine scope, but only
 * when the shelf cache holds no modules.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory
import com.ixnerex.whitelabel.tripmode.log.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object TripProductsInfoPreloader {

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Log.logHandledException(exception)
    }

    fun preloadTripProductsInfo(context: Context, tripId : String, externalScope : CoroutineScope) {
        externalScope.launch (coroutineExceptionHandler) {
            TripShelfCache.init(context)
            // A null module list and an empty one both count as missing, so the repository is
            // called only when the cache has nothing.
            if (TripShelfCache.getModuleListCache().modules.isNullOrEmpty()) {
                val tripProductsInfoRepository = TripProductsInfoRepositoryFactory.create()
                tripProductsInfoRepository.getTripProductsInfo(tripId)
            }
        }
    }
}
