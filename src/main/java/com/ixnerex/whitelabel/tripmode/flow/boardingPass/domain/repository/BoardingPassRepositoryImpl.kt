/*
 * Serves boarding pass data by sending reads, saves and deletes to a local store and fetches to a
 * web service. Reads and fetches run on a configurable coroutine context, IO by default. The list
 * lookup reuses the single-id lookup. A lazily built shared instance connects the two sources.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassService
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.boardingPassWebService.BoardingPassWebService
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.boardingPassWebService.BoardingPassWebServiceImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.cache.BoardingPassLocalStorage

import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BoardingPassRepositoryImpl(
    private val boardingPassWebService: BoardingPassService,
    private val boardingPassLocalStorage: BoardingPassLocalStorage,
    private val context: CoroutineContext = Dispatchers.IO
) : BoardingPassRepository {

    override suspend fun getBoardingPassesFromLocalStorage(productId: String): BoardingPassData? {
        return withContext(context) {
            boardingPassLocalStorage.getBoardingPasses(productId)
        }
    }

    /**
     * Looks up each id in order through the single-id overload and drops ids with no stored data,
     * so an empty list gives an empty list and a repeated id adds its data twice. Example: ids [a,
     * b, c] with only a and c stored give [dataA, dataC].
     */
    override suspend fun getBoardingPassesFromLocalStorage(productsId: List<String>): List<BoardingPassData> {
        return withContext(context) {
            val localStorageData: MutableList<BoardingPassData> = mutableListOf()
            productsId.forEach { productId ->
                val boardingPassData = getBoardingPassesFromLocalStorage(productId)
                boardingPassData?.let { localStorageData.add(it) }
            }
            localStorageData
        }
    }

    /**
     * Writes straight to the local store in the caller's own context, without switching.
     */
    override suspend fun saveData(productId: String, boardingPassData: BoardingPassData, date: Date) {
        boardingPassLocalStorage.saveData(productId, boardingPassData)
    }

    /**
     * Not suspending, so the removal runs on the calling thread.
     */
    override fun deleteData(productId: String) {
            boardingPassLocalStorage.deleteData(productId)
    }

    override suspend fun getBoardingPassesFromWS(productId: String, carrierCode: String?): BoardingPassResult {
        return withContext(context) {
            boardingPassWebService.getBoardingPasses(productId, carrierCode)
        }
    }

    companion object {
        @Volatile
        private var instance: BoardingPassRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized keeps two threads from each building one.
         */
        fun getInstance(): BoardingPassRepository =
            instance ?: synchronized(this) {
                instance ?: BoardingPassRepositoryImpl(
                    BoardingPassWebServiceImpl(
                        BoardingPassWebService.create()
                    ),
                    BoardingPassLocalStorage.create()
                ).also { instance = it }
            }
    }
}
