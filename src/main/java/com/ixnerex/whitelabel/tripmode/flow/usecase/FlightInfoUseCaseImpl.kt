/*
 * Builds the flight section of the trip-mode header from data stored on the device. The trip mode
 * model decides whether any work is done. Stored trip product info supplies the flights, a segment
 * resolver picks the current flight, and stored boarding passes add a count component.
 * getFlightInfo runs on the injected context under a per-instance mutex, so overlapping calls on
 * one instance run one after another. getInstance lazily creates one shared instance that uses the
 * concrete repositories.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.content.Context
import com.ixnerex.whitelabel.tripmode.domain.TripModeCurrentFlightSegment
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository.BoardingPassRepository
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository.BoardingPassRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.BoardingPassComponentFactory
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.FlightStatusComponentFactory
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section.DespegarSectionFactory
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section.TripModeHeaderFlightSectionFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

/**
 * tripModeCurrentFlightSegment is a factory that is called again for each flight checked, and
 * coroutineContext defaults to the IO dispatcher.
 */
class FlightInfoUseCaseImpl(
    private val tripModeRepository: TripModeRepository,
    private val tripProductsInfoRepository: TripProductsInfoRepository,
    private val tripModeCurrentFlightSegment: () -> TripModeCurrentFlightSegment,
    private val boardingPassRepository: BoardingPassRepository,
    private val tripModeConfig: TripModeConfig,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : FlightInfoUseCase {

    /**
     * Wraps the whole body of getFlightInfo, so callers on the same instance never interleave
     * their repository reads; separate instances are not serialized against each other.
     */
    private var mutex : Mutex = Mutex()

    override suspend fun getFlightInfo(): DespegarSectionFactory? =
        withContext(coroutineContext) {
            mutex.withLock {
                // With no trip mode model the caller gets null, which is distinct from the section
                // factory returned in every other case.
                if (tripModeRepository.getTripModeModel() == null) return@withLock null

                val flightSectionFactory = TripModeHeaderFlightSectionFactory()
                val tripProductsInfoModel = tripProductsInfoRepository.getTripProductsInfoFromStorage()

                val flightsInfoList = tripProductsInfoModel?.flightsInfoList
                // Takes the first flight whose routes give a non-null segment within the hour
                // offsets and stops checking after a match; a null list or no match leaves
                // currentSegment null.
                val currentSegment = flightsInfoList?.firstNotNullOfOrNull { flightInfo ->
                    tripModeCurrentFlightSegment().getCurrentSegment(
                        flightInfo.routes,
                        startOffsetInHours = TripModeCurrentFlightSegment.START_OFFSET_IN_HOURS,
                        endOffsetInHours = TripModeCurrentFlightSegment.END_OFFSET_IN_HOURS,
                    )
                }
                currentSegment?.let { itCurrentSegment ->
                    flightSectionFactory.addComponentFactory(
                        FlightStatusComponentFactory(itCurrentSegment, tripModeConfig)
                    )
                }

                // With no stored flights, currentSegment is also null, so the factory comes back
                // with no components.
                flightsInfoList ?: return@withLock flightSectionFactory

                // Flights without a product id are dropped, so with three flights of which two
                // have ids, only those two ids are looked up.
                val productIds = flightsInfoList.mapNotNull { it.productId }
                val boardingPasses = boardingPassRepository.getBoardingPassesFromLocalStorage(productIds)

                // The component is added only when at least one pass is found and carries their
                // count; two passes give numberOfBoardingPass = 2.
                if (boardingPasses.isNotEmpty()) {
                    flightSectionFactory.addComponentFactory(
                        BoardingPassComponentFactory(
                            tripModeConfig = tripModeConfig,
                            numberOfBoardingPass = boardingPasses.size
                        )
                    )
                }

                flightSectionFactory
            }
        }


    companion object {
        @Volatile
        private var INSTANCE: FlightInfoUseCase? = null

        /**
         * The volatile read is the fast path, and the second check inside the lock stops racing
         * threads from each creating an instance. The context is used only on the first call;
         * later calls ignore it.
         */
        fun getInstance(context: Context): FlightInfoUseCase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: FlightInfoUseCaseImpl(
                    tripModeRepository = TripModeRepositoryFactory.create(context),
                    tripProductsInfoRepository = TripProductsInfoRepositoryFactory.create(),
                    tripModeCurrentFlightSegment = ::TripModeCurrentFlightSegment,
                    boardingPassRepository = BoardingPassRepositoryImpl.getInstance(),
                    tripModeConfig = TripModeConfigImpl(),
                ).also { INSTANCE = it }
            }
        }
    }
}
