/*
 * Reads the trip shelf's module list as Gson JSON from its own private preferences file.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.commons.serialization.GsonParser

/** The trip shelf's cached module list, kept in shared preferences. */
object TripShelfCache {
    private const val PREFERENCES = "trip_shelf_cache"
    private const val KEY_MODULES = "modules"

    data class ModuleListCache(val modules: List<String>?)

    private var preferences: SharedPreferences? = null

    /**
     * Keeps preferences from the application context, so any context may be passed; a later call
     * replaces the handle.
     */
    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Before init, or with nothing stored, the cache holds null modules rather than an empty list.
     */
    fun getModuleListCache(): ModuleListCache =
        ModuleListCache(
            preferences?.getString(KEY_MODULES, null)?.let {
                GsonParser.gson.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
            }
        )
}
