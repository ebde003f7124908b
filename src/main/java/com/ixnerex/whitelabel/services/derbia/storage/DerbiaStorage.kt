package com.ixnerex.whitelabel.services.derbia.storage

import android.content.SharedPreferences
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import java.util.Date

/**
 * The last Derbia status, as JSON in preferences, dated when it is saved. A forced trip status
 * (debug) replaces the fetched one when read.
 */
class DerbiaStorage(private val preferences: SharedPreferences) {

    fun getDerbiaStatus(): DerbiaStatus? {
        val status = preferences.getString(STATUS_KEY, null)?.let {
            GsonParser.gson.fromJson(it, DerbiaStatus::class.java)
        }
        val forced = preferences.getString(FORCED_TRIP_STATUS_KEY, null) ?: return status
        return (status ?: DerbiaStatus()).copy(tripStatus = forced)
    }

    fun saveDerbiaStatus(derbiaStatus: DerbiaStatus) {
        val json = GsonParser.gson.toJson(derbiaStatus.copy(derbiaDate = Date()))
        preferences.edit().putString(STATUS_KEY, json).apply()
    }

    fun saveForcedDerbiaTripStatus(tripStatus: String) {
        preferences.edit().putString(FORCED_TRIP_STATUS_KEY, tripStatus).apply()
    }

    private companion object {
        const val STATUS_KEY = "derbia_status"
        const val FORCED_TRIP_STATUS_KEY = "derbia_forced_trip_status"
    }
}
