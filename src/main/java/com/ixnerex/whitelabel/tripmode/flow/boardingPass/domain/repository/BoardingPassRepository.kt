/*
 * Declares the contract for boarding pass data keyed by product id: reading and saving local
 * copies, deleting them, and fetching them from a web service.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult

import java.util.Date

interface BoardingPassRepository {
    suspend fun getBoardingPassesFromLocalStorage(productId: String): BoardingPassData?
    suspend fun getBoardingPassesFromLocalStorage(productsId: List<String>): List<BoardingPassData>
    /**
     * date defaults to the moment of the call, and implementations inherit that default and the
     * null carrierCode below.
     */
    suspend fun saveData(productId: String, boardingPassData: BoardingPassData, date: Date = Date())
    fun deleteData(productId: String)
    suspend fun getBoardingPassesFromWS(productId: String, carrierCode: String? = null): BoardingPassResult
}
