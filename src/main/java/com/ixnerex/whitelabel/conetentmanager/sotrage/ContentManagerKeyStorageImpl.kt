package com.ixnerex.whitelabel.conetentmanager.sotrage

import android.content.SharedPreferences

/**
 * Stores the hash under one fixed key. Every read goes back to the preferences, so there is no
 * cached copy to go stale.
 */
internal class ContentManagerKeyStorageImpl(
    private val sharedPreferences: SharedPreferences,
) : ContentManagerKeyStorage {

    override fun saveLastHash(hash: String) {
        // apply updates memory right away and writes to disk in the background, so lastHash sees
        // the new value at once.
        sharedPreferences.edit()?.putString(
            CONTENT_MANAGER_HASH_KEY, hash
        )?.apply()
    }

    override val lastHash: String?
        get() = sharedPreferences.getString(
            CONTENT_MANAGER_HASH_KEY,
            null
        )

    override fun deleteData() {
        // Only the hash key is removed; any other entries in the same preferences file stay as
        // they are.
        sharedPreferences.edit()?.remove(
            CONTENT_MANAGER_HASH_KEY
        )?.apply()
    }

    private companion object {

        const val CONTENT_MANAGER_HASH_KEY = "CONTENT_MANAGER_HASH_KEY"
    }
}
