/*
 * Fetches trip products info from the web service and keeps the last successful result in two
 * places: a companion-level in-memory cache, paired with the trip id it was fetched for, and the
 * injected storage. getTripsProduct is the cached entry point: under the mutex it checks the
 * memory cache and otherwise calls getTripProductsInfo. getTripProductsInfo always hits the
 * network, parses a 200 body with Gson, and reports any other status or exception to the tracker,
 * returning null. getTripProductsInfoFromStorage reads the persisted copy without touching the
 * network.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.cache.TripProductInfoStorage
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.service.TripProductInfoWebService
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext

class TripProductsInfoRepositoryImpl(
    private val service: TripProductInfoWebService,
    private val tripModeFlightStatusTracker: TripModeFlightStatusTracker = TripModeFlightStatusTracker,
    private val tripProductInfoStorage: TripProductInfoStorage,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripProductsInfoRepository {

    /**
     * Held across the cache check and the fetch, so concurrent getTripsProduct calls on this
     * instance run one at a time and a later caller can reuse the result the earlier one cached;
     * calling getTripProductsInfo directly skips this lock.
     */
    private val mutex = Mutex()

    override suspend fun getTripsProduct(tripId: String?): TripProductsInfoModel? =
        withContext(coroutineContext) {
        mutex.withLock {
            // Tracked on every call, whether or not the cache answers; a null tripId is reported
            // as the literal "Empty".
            tripModeFlightStatusTracker.callGetTripProductsInfo(tripId ?: "Empty")
            // The cache lives in the companion, so it is shared by every instance and survives
            // until process death; it answers for the trip it was fetched for, and a null tripId
            // (no trip filter) takes whichever trip it holds.
            tripProductsInfo?.takeIf { tripId == null || tripId == tripProductsInfoTripId } ?: getTripProductsInfo(tripId)
        }
    }

    override suspend fun getTripProductsInfo(tripId: String?): TripProductsInfoModel? =
        withContext(coroutineContext) {
        try {
            // With no tripId, the one-argument service call is made, so the request carries no
            // trip filter.
            val response = tripId?.let { tripID ->
                service.getTripProductsInfo(VERSION, tripID)
            } ?: service.getTripProductsInfo(VERSION)

            when (response.code()) {
                HttpURLConnection.HTTP_OK -> {
                    val tripProductsInfoData =
                        GsonParser.gson.fromJson<TripProductsInfoModel>(response.body()?.charStream(),TripProductsInfoModel::class.java)
                    // The model and its trip id are stored together; after a fetch with tripId
                    // null, a later getTripsProduct("A") finds "A" != null, misses the cache and
                    // fetches again.
                    tripProductsInfo = tripProductsInfoData
                    tripProductsInfoTripId = tripId
                    // Persisted only on a 200, so storage keeps the last successful payload.
                    tripProductInfoStorage.saveData(tripProductsInfoData)
                    tripProductsInfoData
                }
                // Reported and returned as null like any other non-200 code, leaving the previous
                // cache and storage untouched.
                HttpURLConnection.HTTP_NO_CONTENT -> {
                    tripModeFlightStatusTracker.callRequestFail(
                        "TripProductsInfoRepositoryImpl",
                        response.code().toString(),
                        ResponseWrapper.catchErrorMessage(response)
                    )
                    null
                }
                else -> {
                    tripModeFlightStatusTracker.callRequestFail(
                        "TripProductsInfoRepositoryImpl",
                        response.code().toString(),
                        ResponseWrapper.catchErrorMessage(response)
                    )
                    null
                }
            }
        }
        catch (e: Exception) {
            // Any exception, including a Gson parse failure, is tracked and turned into null
            // without changing the cache.
            tripModeFlightStatusTracker.trackException(Exception(e))
            tripModeFlightStatusTracker.callRequestFail(
                "TripProductsInfoRepositoryImpl",
                e.message
            )
            null
        }
    }

    override suspend fun getTripProductsInfoFromStorage(): TripProductsInfoModel? {
        // Runs without the mutex or a dispatcher switch.
        return tripProductInfoStorage.getData()
    }

    companion object {
        private const val VERSION = "v2"
        /**
         * Shared by every instance and written only on a 200 response.
         */
        private var tripProductsInfo: TripProductsInfoModel? = null
        private var tripProductsInfoTripId: String? = null
    }
}
