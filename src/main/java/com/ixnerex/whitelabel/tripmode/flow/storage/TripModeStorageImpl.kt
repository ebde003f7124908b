/*
 * Stores one trip-mode model in shared preferences as Gson JSON beside its save time; saving
 * writes both together, asynchronously.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage

import android.content.SharedPreferences
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

/** Keeps the last trip-mode model as JSON, with the time it was saved. */
class TripModeStorageImpl(private val sharedPreferences: SharedPreferences) {

    fun saveModel(model: TmHomeDto, savedAtMillis: Long = System.currentTimeMillis()) {
        sharedPreferences.edit()
            .putString(KEY_MODEL, GsonParser.gson.toJson(model))
            .putLong(KEY_SAVED_AT, savedAtMillis)
            .apply()
    }

    fun getModel(): TmHomeDto? =
        sharedPreferences.getString(KEY_MODEL, null)?.let {
            // Stored JSON that cannot be parsed yields null instead of throwing, the same as an
            // empty store.
            runCatching { GsonParser.gson.fromJson(it, TmHomeDto::class.java) }.getOrNull()
        }

    /**
     * The contains check tells "never saved" (null) apart from a stored time, since getLong alone
     * would return 0 for both.
     */
    fun getSavedAt(): Long? =
        if (sharedPreferences.contains(KEY_SAVED_AT)) sharedPreferences.getLong(KEY_SAVED_AT, 0L) else null

    private companion object {
        const val KEY_MODEL = "trip_mode_model"
        const val KEY_SAVED_AT = "trip_mode_model_saved_at"
    }
}
