/*
 * Stores badge view events in the "badge_storage" preference file, with one JSON list per country
 * under the key "badges_<countryCode>". Saving is a read-modify-write: it reads the whole stored
 * list, appends one entry and writes the list back.
 */
package com.ixnerex.whitelabel.commons.badges.storage

import android.util.Log

import com.ixnerex.whitelabel.commons.badges.model.BadgeStorageModel
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.Date

/**
 * With a null countryCode, saveViewIdEvent does nothing and the read uses the key "badges_null".
 */
class BadgesStoreImpl(private val countryCode: String?) : PreferenceManager(AbstractApplication.instance.applicationContext),
    BadgesStorage {
    companion object {
        private const val BADGES = "badges"
        private const val BADGE_STORAGE = "badge_storage"
    }

    override fun getPreferenceName(): String {
        return BADGE_STORAGE
    }

    override fun saveViewIdEvent(viewId: String, badgeId: String) {
        countryCode?.let {
            // Each entry is stamped with the current time in epoch milliseconds.
            val currentDate = Date().time

            BadgeStorageModel(viewId, badgeId, currentDate, it).let { badgeStorageModel ->
                getBadgeStoreModelList()?.let { storedList ->
                    val persistingList = mutableListOf<BadgeStorageModel>()
                    persistingList.addAll(storedList)
                    persistingList.add(badgeStorageModel)
                    Log.d("BADGES", "Adding Model :: $persistingList")
                    saveProperty(BADGES + "_$countryCode", GsonParser.getGson().toJson(persistingList.toList()))
                } ?: run {
                    Log.d("BADGES", "Adding Model :: ${listOf(badgeStorageModel)}")
                    saveProperty(BADGES + "_$countryCode", GsonParser.getGson().toJson(listOf(badgeStorageModel)))
                }
            }
        }
    }

    override fun getBadgeStoreModelList() : List<BadgeStorageModel>?{
        // The TypeToken keeps the generic list type, so Gson builds BadgeStorageModel elements
        // instead of raw maps.
        val type: Type = object : TypeToken<List<BadgeStorageModel?>?>() {}.type
        return GsonParser.getGson().fromJson<List<BadgeStorageModel>>(getProperty(BADGES + "_$countryCode"), type)
    }
}
