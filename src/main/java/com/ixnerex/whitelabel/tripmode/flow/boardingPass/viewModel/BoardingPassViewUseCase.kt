/*
 * Builds boarding-pass screen states from two sources: stored data per product, and fresh
 * web-service results that are written back to storage. loadLocalStorageData runs first and
 * decides whether the stored data is enough to show; when it returns a loading state, the caller
 * is expected to follow with updateInformationWithWS. Each product ID goes through the repository
 * one at a time, and the adapter turns its segments into tabs. Both methods run their repository
 * work on the IO dispatcher, and the two meet through the repository's stored data, which the
 * web-service path saves or deletes.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository.BoardingPassRepository
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.TabModel
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.track.BoardingPassTracker
import com.ixnerex.whitelabel.tripmode.log.Log
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Holds no state of its own; every call starts with fresh lists, so one instance can serve
 * repeated loads.
 */
internal class BoardingPassViewUseCase(
    private val adapter: BoardingPassResponseAdapter,
    private val boardingPassRepository: BoardingPassRepository
) {

    suspend fun loadLocalStorageData(
        serviceParameters: List<BoardingPassServiceParameter>,
        isConnectionAvailable: Boolean
    ): BoardingPassViewState = withContext(Dispatchers.IO) {
        val localStorageList = mutableListOf<TabModel>()
        // Holds one timestamp per product found in storage, even when that product maps to no
        // tabs.
        val localStorageLastUpdate = mutableListOf<Date>()
        //READ FROM LOCAL STORAGE
        serviceParameters.forEach { serviceParameter ->
            boardingPassRepository.getBoardingPassesFromLocalStorage(serviceParameter.productId)?.let { bpData ->
                localStorageList += adapter.mapSuccessResponse(bpData.boardingPassSegments, serviceParameter.productId)
                // The screen's lastUpdate is the latest of these, so with products stored at 10:00
                // and 11:30 it shows 11:30.
                localStorageLastUpdate += bpData.lastTimeCalled()
            }
        }
        when {
            // With nothing stored and no connection, the error carries the full parameter list so
            // the caller can see which products were asked for.
            localStorageList.isEmpty() && !isConnectionAvailable -> {
                Log.d("BoardingPass", "NO DATA IN STORAGE && CONNECTION ERROR")
                return@withContext BoardingPassViewState(
                    error = BoardingPassError.NoContent(serviceParameters)
                )
            }
            // Stored tabs are shown without an error here; a refresh may still follow, but that is
            // up to the caller.
            localStorageList.isNotEmpty() && isConnectionAvailable -> {
                Log.d("BoardingPass", "SHOWING OLD DATA :: $localStorageList")
                return@withContext BoardingPassViewState(
                    tabs = localStorageList,
                    lastUpdate = localStorageLastUpdate.maxOrNull() ?: Date()
                )
            }
            // Stored tabs are shown together with ConnectionError, so the screen keeps content and
            // also flags that it may be stale.
            localStorageList.isNotEmpty() && !isConnectionAvailable -> {
                Log.d("BoardingPass", "SHOWING OLD DATA && CONNECTION ERROR :: $localStorageList")
                return@withContext BoardingPassViewState(
                    tabs = localStorageList,
                    lastUpdate = localStorageLastUpdate.maxOrNull() ?: Date(),
                    error = BoardingPassError.ConnectionError
                )
            }
            else -> {
                //WE NEED REQUEST
                Log.d("BoardingPass", "NO DATA IN STORAGE TO SHOW, CONTINUE WITH CALL REQUEST")
                // Reached only when nothing is stored but a connection exists; loading = true
                // tells the caller to go on to updateInformationWithWS.
                return@withContext BoardingPassViewState(
                    loading = true
                )
            }
        }
    }

    suspend fun updateInformationWithWS(
        serviceParameters: List<BoardingPassServiceParameter>
    ): BoardingPassViewState = withContext(Dispatchers.IO) {
        val bCProductList = mutableListOf<TabModel>()
        val bpResponses = mutableListOf<BoardingPassResult>()
        //DOWNLOAD DATA FROM WS
        serviceParameters.forEach { serviceParameter ->
            boardingPassRepository.getBoardingPassesFromWS(
                serviceParameter.productId,
                serviceParameter.carrierCode
            ).also { bpResponses += it }.also {
                // Each product's result is handled on its own, so one product can fail while
                // others still add tabs.
                when (it) {
                    is BoardingPassResult.Success -> {
                        // Saving happens before mapping, so the next loadLocalStorageData call
                        // reads this fresh response.
                        boardingPassRepository.saveData(
                            serviceParameter.productId,
                            it.boardingPassData
                        )
                        bCProductList += adapter.mapSuccessResponse(
                            data = it.boardingPassData.boardingPassSegments,
                            productId = serviceParameter.productId
                        )
                    }
                    is BoardingPassResult.NoContent -> {
                        //DELETE THE PRODUCT
                        BoardingPassTracker.trackException(
                            exception = Exception("BoardingPassResult: No Content to Show"),
                            attributes = mapOf(
                                "currentProductId" to serviceParameter.productId,
                                "serviceParameters" to Gson().toJson(serviceParameters)
                            )
                        )
                        // Stored data is removed, so a later offline load will not show this
                        // product again.
                        boardingPassRepository.deleteData(serviceParameter.productId)
                    }
                    is BoardingPassResult.UnexpectedError -> {
                        Log.d("BoardingPass", "UnexpectedError IN WEB SERVICE FOR productId = ${serviceParameter.productId}, carrierCode = ${serviceParameter.carrierCode}")
                        //RETURN THE CURRENT DATA IN STORAGE
                        BoardingPassTracker.trackException(
                            exception = Exception("BoardingPassResult: UnexpectedError IN WEB SERVICE FOR productId ${serviceParameter.productId}"),
                            attributes = mapOf(
                                "currentProductId" to serviceParameter.productId,
                                "serviceParameters" to Gson().toJson(serviceParameters)
                            )
                        )
                        // Unlike ConnectionFails, this case is also tracked, but both fall back to
                        // whatever is stored for the product.
                        val bpData = boardingPassRepository.getBoardingPassesFromLocalStorage(productId = serviceParameter.productId)
                        if (bpData != null) {
                            bCProductList += adapter.mapSuccessResponse(
                                data = bpData.boardingPassSegments,
                                productId = serviceParameter.productId
                            )
                        }
                    }
                    is BoardingPassResult.ConnectionFails -> {
                        // Only logged, not tracked, before falling back to stored data.
                        Log.d("BoardingPass", "ConnectionFails IN WEB SERVICE FOR productId = ${serviceParameter.productId}, carrierCode = ${serviceParameter.carrierCode}")
                        //RETURN THE CURRENT DATA IN STORAGE
                        val bpData = boardingPassRepository.getBoardingPassesFromLocalStorage(productId = serviceParameter.productId)
                        if (bpData != null) {
                            bCProductList += adapter.mapSuccessResponse(
                                data = bpData.boardingPassSegments,
                                productId = serviceParameter.productId
                            )
                        }
                    }
                    is BoardingPassResult.Loading -> Unit
                }
            }
        }
        // The error is returned only when no product gave tabs, whether from the service or from
        // the stored fallback.
        if (bCProductList.isEmpty()) {
            Log.d("BoardingPass", "updateInformationWithWS :: NO CONTENT TO SHOW")
            return@withContext BoardingPassViewState(
                error = BoardingPassError.NoContent(serviceParameters)
            )
        }
        // Only tabs are set, so fallbacks for single products are not reported as errors, and
        // lastUpdate is left at its default.
        return@withContext BoardingPassViewState(
            tabs = bCProductList
        )
    }
}
