/*
 * Persists the account model through the content manager as JSON bytes under a fixed file name,
 * while SharedPreferences hold the etag and a JSON record of country code and save time. The
 * getters read those same entries back, and a null SharedPreferences turns preference reads into
 * null and preference writes into no-ops.
 */
package com.ixnerex.whitelabel.account.storage

import android.content.SharedPreferences
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

class AccountStorageImpl(
        private var sharedPreferences: SharedPreferences?, private var contentManager: ContentManagerBridge
) : AccountStorage {
    override fun getLastUpdateDate(): AccountStorageData? {
        // A missing key and null preferences both return null before Gson parsing is attempted.
        val dataString = sharedPreferences?.getString(ACCOUNT_STORAGE_DATA_KEY, null) ?: return null
        return Gson().fromJson(dataString, AccountStorageData::class.java)
    }

    override fun getLastEtag(): String? = sharedPreferences?.getString(ACCOUNT_CONFIG_ETAG_KEY, null)

    override suspend fun getAccountModelData(countryCode: String?): MyAccountModel? {
        // The country code only gates the read: the call receives just the fixed file name, so
        // every non-null code loads the same file.
        if (countryCode != null) {
            val type = object : TypeToken<MyAccountModel>() {}.type
            return contentManager.localizedModel(type, ACCOUNT_CONFIG_PREFIX_NAME_FILE)
        }
        return null
    }

    override suspend fun saveAccountModelData(countryCode: String?, etag: String?, data: MyAccountModel?) {
        val gson = Gson()
        val dataString = gson.toJson(data)
        contentManager.write(ACCOUNT_CONFIG_PREFIX_NAME_FILE, dataString.toByteArray())
        // The stored time is epoch milliseconds at the moment of saving, kept together with the
        // country code.
        val newDate = AccountStorageData(countryCode, Calendar.getInstance().time.time)
        val lastExecution = gson.toJson(newDate)
        sharedPreferences?.edit()?.apply {
            putString(ACCOUNT_CONFIG_ETAG_KEY, etag)
            putString(ACCOUNT_STORAGE_DATA_KEY, lastExecution)
        }?.apply()
    }

    companion object {
        private const val ACCOUNT_STORAGE_DATA_KEY = "account_storage_data_key"
        private const val ACCOUNT_CONFIG_ETAG_KEY = "account_config_etag_key"
        private const val ACCOUNT_CONFIG_PREFIX_NAME_FILE = "ACCOUNT_CONFIG"

    }
}
