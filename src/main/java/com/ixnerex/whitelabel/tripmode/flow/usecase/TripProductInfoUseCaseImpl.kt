/*
 * Loads a trip's product info from one repository and, when it carries a flight list, passes that
 * list with the trip id to a second repository that schedules flight notifications. The work runs
 * on the injected dispatcher, IO by default, and a mutex makes preloads on one instance run one at
 * a time. A companion builds a shared instance once from both repository factories.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.content.Context
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class TripProductInfoUseCaseImpl(
    private val tripProductsInfoRepository: TripProductsInfoRepository,
    private val flightScheduleRepository: FlightScheduleRepository,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : TripProductInfoUseCase {

    private val mutex = Mutex()

    override suspend fun preloadTripProductsInfo(tripId: String) {
        withContext(coroutineDispatcher) {
            // Locking before the try means a caller cancelled while waiting never unlocks a mutex
            // it does not hold.
            mutex.lock()
            try {
                val tripProductsInfo = tripProductsInfoRepository.getTripsProduct(tripId)

                // Missing product info or a null flight list skips scheduling, while an empty list
                // is still passed on.
                tripProductsInfo?.flightsInfoList?.let { flightScheduleList ->
                    flightScheduleRepository.scheduleFlightNotifications(tripId, flightScheduleList)
                }
            } finally {
                // Unlocking in finally frees the mutex even when a repository call throws, so
                // later preloads cannot hang.
                mutex.unlock()
            }
        }
    }

    companion object {

        /**
         * Volatile lets the unlocked first read see an instance published by another thread.
         */
        @Volatile
        private var INSTANCE: TripProductInfoUseCase? = null

        /**
         * Method to get the shared instance of [TripProductInfoUseCase], created on first use.
         *
         * @param [context] of Application
         *
         * @return a [TripProductInfoUseCase]
         */
        fun getInstance(context: Context): TripProductInfoUseCase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: TripProductInfoUseCaseImpl(
                    TripProductsInfoRepositoryFactory.create(),
                    FlightScheduleRepositoryFactory.create(context)
                ).also {
                    INSTANCE = it
                }
            }
    }
}
