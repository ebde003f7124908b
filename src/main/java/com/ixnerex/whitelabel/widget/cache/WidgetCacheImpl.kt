/*
 * Keeps the latest widget response in SharedPreferences as one JSON string under a fixed key, with
 * the fetch time stored as epoch milliseconds. Reads parse the string with the shared Gson
 * instance, and writes serialize with a new Gson. Reads, non-null writes and deletes are also
 * reported to the widget tracker.
 */
package com.ixnerex.whitelabel.widget.cache

import android.content.SharedPreferences
import android.util.Log

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker
import com.google.gson.Gson

import java.util.Date

class WidgetCacheImpl(
    private var sharedPreferences: SharedPreferences?,
    private val widgetTracker: WidgetTracker = WidgetTracker
) : WidgetCache {

    companion object {
        private const val WIDGET_KEY = "widget_data_key"
    }

    override suspend fun getWidgetData(): WidgetCacheData? {
        val json = sharedPreferences?.getString(WIDGET_KEY, null)
        // Tracking runs before parsing, so it receives the raw string, or null when nothing is
        // stored.
        widgetTracker.getWidgetDataFromStorage(json)
        return json?.let {
            val gson = GsonParser.getGson()
            val cacheData = gson.fromJson(json, WidgetCacheData::class.java)
            Log.d("WIDGET", cacheData.lastTimeCalled().toString())
            cacheData
        }
    }

    override suspend fun saveWidgetResponse(data: WidgetResponse?, date: Date?) {
        data?.let {
            // The date is stored as date.time, so a null date gives a null timestamp.
            val toSave = WidgetCacheData(data, date?.time)
            val gson = Gson()
            val jsonData = gson.toJson(toSave)
            widgetTracker.saveWidgetResponseInStorage(jsonData)
            // apply returns Unit, so this log runs only when preferences or the editor are null.
            sharedPreferences?.edit()?.putString(WIDGET_KEY, jsonData)?.apply() ?: Log.d("Widget", "WidgetCacheImpl :: There is no data to save")
        } ?: Log.d("Widget", "WidgetCacheImpl :: There is no data to save")
    }

    override fun deleteData() {
        widgetTracker.wipingData()
        sharedPreferences?.edit()?.remove(WIDGET_KEY)?.apply()
    }
}
