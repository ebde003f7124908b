/*
 * Keeps the whole schedule as one JSON array under a single preferences key. Every read parses
 * that array again and maps it to segments or work ids in stored order, so both lists line up
 * index by index.
 */
package com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment

/** The scheduled segments with their work ids, as one JSON list. */
class FlightScheduleStoreImpl(private val sharedPreferences: SharedPreferences) : FlightScheduleStore {

    /**
     * No stored string gives an empty list.
     */
    private fun getAll(): List<FlightNotificationWorkerModel> =
        sharedPreferences.getString(KEY_SCHEDULE, null)?.let {
            GsonParser.gson.fromJson<List<FlightNotificationWorkerModel>>(
                it, object : TypeToken<List<FlightNotificationWorkerModel>>() {}.type
            )
        } ?: emptyList()

    override fun getSegmentScheduleFlight(): List<Segment> = getAll().map { it.segment }

    override fun getWorkerIdSegmentScheduleFlight(): List<String?> = getAll().map { it.workId }

    /**
     * Removing the key makes later reads return empty lists.
     */
    override fun deleteAllScheduleFlight() {
        sharedPreferences.edit().remove(KEY_SCHEDULE).apply()
    }

    /**
     * Replaces the stored list rather than appending to it; apply writes asynchronously.
     */
    override fun saveSegmentScheduleFlight(list: List<FlightNotificationWorkerModel>) {
        sharedPreferences.edit().putString(KEY_SCHEDULE, GsonParser.gson.toJson(list)).apply()
    }

    private companion object {
        const val KEY_SCHEDULE = "flight_schedule"
    }
}
