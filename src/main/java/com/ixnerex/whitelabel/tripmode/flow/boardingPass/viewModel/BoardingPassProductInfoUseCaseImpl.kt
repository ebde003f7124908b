/*
 * Turns trip product info into boarding pass service parameters by pairing each product id with
 * the marketing carrier code of the flight segment picked for it. Both public methods switch to
 * the injected dispatcher, which defaults to IO. One loads the model from the repository and the
 * other from storage, and both then use the same private mapper. A missing model or flight list
 * gives null rather than an empty list.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import com.ixnerex.whitelabel.tripmode.domain.TripModeCurrentFlightSegment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BoardingPassProductInfoUseCaseImpl(
    private val productsInfoRepository: TripProductsInfoRepository,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val tripModeCurrentFlightSegment: TripModeCurrentFlightSegment = TripModeCurrentFlightSegment(),
) : BoardingPassProductInfoUseCase {

    override suspend fun getRelationProductIdCarrierCode(): List<BoardingPassServiceParameter>? =
        withContext(coroutineDispatcher) {
            val tripProductsInfo = productsInfoRepository.getTripsProduct(null)
            getRelationProductIdCarrierCodeFrom(tripProductsInfo)
        }

    override suspend fun getRelationProductIdCarrierCodeFromStorage(): List<BoardingPassServiceParameter>? =
        withContext(coroutineDispatcher) {
            val tripProductsInfo = productsInfoRepository.getTripProductsInfoFromStorage()
            getRelationProductIdCarrierCodeFrom(tripProductsInfo)
        }

    private fun getRelationProductIdCarrierCodeFrom(tripProductsInfo: TripProductsInfoModel?): List<BoardingPassServiceParameter>? {
        // Null when the model or its flights list is null; an empty flights list maps to an empty
        // result.
        val productIds = tripProductsInfo?.flightsInfoList ?: return null
        return productIds.mapNotNull { flightInfo ->
            val nextFlightSegment = if (flightInfo.productId != null) {
                tripModeCurrentFlightSegment.getCurrentSegment(
                    routes = flightInfo.routes,
                    startOffsetInHours = START_OFFSET_IN_HOURS,
                    endOffsetInHours = TripModeCurrentFlightSegment.END_OFFSET_IN_HOURS
                )
            } else {
                null
            }

            // Flights with no product id or no picked segment are dropped, so three flights with
            // one missing a product id give at most two parameters.
            if (flightInfo.productId != null && nextFlightSegment != null) {
                BoardingPassServiceParameter(
                    productId = flightInfo.productId,
                    carrierCode = nextFlightSegment.marketingCarrierCode
                )
            } else {
                null
            }
        }
    }

    private companion object {
        /**
         * Start window in hours passed to the segment lookup; the end offset comes from the shared
         * constant on TripModeCurrentFlightSegment.
         */
        const val START_OFFSET_IN_HOURS = 48
    }
}
