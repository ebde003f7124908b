/*
 * Stores each product's boarding passes as a JSON string in SharedPreferences, under a key made of
 * a fixed prefix plus the product id. Writes use apply, so they are committed asynchronously.
 * Every operation does nothing when the preferences reference is null.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.cache

import android.content.SharedPreferences
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import com.google.gson.Gson
import java.util.Date

class BoardingPassLocalStorageImpl(private var sharedPreferences: SharedPreferences?) :
    BoardingPassLocalStorage {

    override suspend fun saveData(productId: String, boardingPassData: BoardingPassData, date: Date) {
        // An empty segment list is never written, so any earlier entry for the product stays in
        // place.
        if (boardingPassData.boardingPassSegments.isNotEmpty()) {
            sharedPreferences?.edit()
                ?.putString(
                    BOARDING_PASS_DATA + productId,
                    Gson().toJson(
                        BoardingPassData(
                            boardingPassSegments = boardingPassData.boardingPassSegments,
                            timestamp = date.time
                        )
                    )
                )
                ?.apply()
        }
    }

    override suspend fun getBoardingPasses(productId: String): BoardingPassData? {
        // For product ABC the key read is boarding_pass_data_keyABC; a missing key yields null.
        val str = sharedPreferences?.getString(BOARDING_PASS_DATA + productId, null)
        return str?.let { Gson().fromJson(it, BoardingPassData::class.java) }
    }

    override fun deleteData(productId: String) {
        sharedPreferences?.edit()?.remove(BOARDING_PASS_DATA + productId)?.apply()
    }

    override fun deleteAllData() {
        // clear removes every key in this preferences object, not just boarding-pass entries.
        sharedPreferences?.edit()?.clear()?.apply()
    }

    companion object {
        private const val BOARDING_PASS_DATA = "boarding_pass_data_key"
    }
}
