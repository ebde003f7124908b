/*
 * Declares a suspend-based store for a single TripProductsInfoModel, and a factory that backs it
 * with a private SharedPreferences file taken from the application context.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.cache

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel

interface TripProductInfoStorage {

    suspend fun saveData(model: TripProductsInfoModel)
    suspend fun getData(): TripProductsInfoModel?
    fun deleteData(productId: String)

    companion object Factory {

        private const val TRIP_PRODUCT_INFO_PREFERENCES = "TRIP_PRODUCT_INFO_PREFERENCES"

        // Each call opens preferences under the same name, so separate instances read and write
        // the same stored entry.
        fun create(): TripProductInfoStorage {
            val context = AbstractApplication.instance.applicationContext
            val sharedPreferences = context.getSharedPreferences(
                TRIP_PRODUCT_INFO_PREFERENCES,
                Context.MODE_PRIVATE
            )
            return TripProductInfoStorageImpl(sharedPreferences)
        }
    }
}
