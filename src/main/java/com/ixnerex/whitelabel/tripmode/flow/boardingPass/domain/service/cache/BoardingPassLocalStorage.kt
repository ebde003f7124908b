/*
 * Contract for a per-product boarding pass cache, where save stamps the data with a date that
 * defaults to the current time. The factory backs it with a private SharedPreferences file taken
 * from the application context.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.cache

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import java.util.Date

interface BoardingPassLocalStorage {

    suspend fun saveData(productId: String, boardingPassData: BoardingPassData, date: Date = Date())

    suspend fun getBoardingPasses(productId: String): BoardingPassData?

    fun deleteData(productId: String)

    fun deleteAllData()

    companion object Factory {
        private const val BOARDING_PASS_PREFERENCES = "BOARDING_PASS_PREFERENCES"

        // create reads AbstractApplication.instance, so the application instance must be available
        // when this is called.
        fun create(): BoardingPassLocalStorageImpl = BoardingPassLocalStorageImpl(
            AbstractApplication.instance.applicationContext.getSharedPreferences(
                BOARDING_PASS_PREFERENCES, Context.MODE_PRIVATE
            )
        )
    }
}
