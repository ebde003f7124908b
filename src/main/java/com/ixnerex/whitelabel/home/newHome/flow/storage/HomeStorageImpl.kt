/*
 * Keeps the home model in the content manager and, per country, a JSON record of save time and
 * eTag in SharedPreferences. saveHomeModelData writes the model and then the record.
 * getLastUpdateDate reads only the record, and getHomeModelData reads only the model. Both reads
 * return null on a null country code.
 */
package com.ixnerex.whitelabel.home.newHome.flow.storage

import android.content.SharedPreferences
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeStorageImpl(
    private val sharedPreferences: SharedPreferences?,
    private val contentManager: ContentManagerBridge
) : HomeStorage {

    override fun getLastUpdateDate(countryCode: String?): HomeStorageData? {
        // Uppercasing on both read and save makes "es" and "ES" share one key, e.g.
        // home_storage_data_keyES.
        val countryKey = countryCode?.uppercase() ?: return null
        val json = sharedPreferences?.getString(HOME_STORAGE_DATA_KEY + countryKey, null)

        return json?.let {
            GsonParser.gson.fromJson(it, HomeStorageData::class.java)
        }
    }

    override suspend fun getHomeModelData(countryCode: String?): HomeDomainModel? =
        withContext(Dispatchers.IO) {
            countryCode ?: return@withContext null

            val type = object : TypeToken<HomeDomainModel>() {}.type
            // The file name is fixed, so countryCode only decides whether anything is read.
            contentManager.localizedModel(type, HOME_CONFIG_PREFIX_NAME_FILE)
        }

    override suspend fun saveHomeModelData(countryCode: String, data: HomeDomainModel, eTag: String?) {
        //save home
        val homeJson = GsonParser.gson.toJson(data)
        contentManager.write(HOME_CONFIG_PREFIX_NAME_FILE, homeJson.toByteArray())

        //save last data update
        val homeStorageData = HomeStorageData(countryCode, Calendar.getInstance().time.time, eTag)
        val homeStorageDataJson = GsonParser.gson.toJson(homeStorageData)
        sharedPreferences?.edit()?.putString(HOME_STORAGE_DATA_KEY + countryCode.uppercase(), homeStorageDataJson)?.apply()
    }

    companion object {
        private const val HOME_STORAGE_DATA_KEY = "home_storage_data_key"
        private const val HOME_CONFIG_PREFIX_NAME_FILE = "SHIFU_CONFIG"
    }
}
