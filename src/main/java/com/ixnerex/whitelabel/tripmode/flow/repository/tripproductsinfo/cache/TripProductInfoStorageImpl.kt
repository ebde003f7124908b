/*
 * Keeps one TripProductsInfoModel as a Gson JSON string under a single SharedPreferences key.
 * Saving serializes the model and overwrites the key, reading parses it back, and deleting removes
 * the key.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.cache

import android.content.SharedPreferences
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.track.BoardingPassTracker
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel
import com.google.gson.Gson

/**
 * With null preferences, every method does nothing and getData returns null.
 */
class TripProductInfoStorageImpl(private var sharedPreferences: SharedPreferences?) : TripProductInfoStorage {

    companion object {
        private const val TRIP_PRODUCT_INFO_DATA = "TRIP_PRODUCT_INFO_DATA"
    }

    override suspend fun saveData(model: TripProductsInfoModel) {
        sharedPreferences?.edit()?.let { editor ->
            val json = Gson().toJson(model)
            // apply writes asynchronously, so the call returns before the value reaches disk.
            editor.putString(TRIP_PRODUCT_INFO_DATA, json)?.apply()
        }
    }

    override suspend fun getData(): TripProductsInfoModel? {
        // A missing key yields null without parsing, and malformed JSON is reported to the tracker
        // and also yields null, so callers cannot tell the two apart.
        return sharedPreferences?.getString(TRIP_PRODUCT_INFO_DATA, null)?.let { json ->
            try {
                Gson().fromJson(json, TripProductsInfoModel::class.java)
            } catch (ex: Exception) {
                BoardingPassTracker.trackException(ex)
                null
            }
        }
    }

    override fun deleteData(productId: String) {
        sharedPreferences?.edit()?.let { editor ->
            editor.remove(TRIP_PRODUCT_INFO_DATA)?.apply()
        }
    }
}
