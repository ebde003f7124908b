/*
 * Keeps a single content hash in a private SharedPreferences file. The create factory opens that
 * file from the application context and hides the internal implementation behind this interface.
 */
package com.ixnerex.whitelabel.conetentmanager.sotrage

import android.content.Context

interface ContentManagerKeyStorage {
    fun saveLastHash(hash: String)
    /**
     * Null until a hash is saved, and again after deleteData.
     */
    val lastHash: String?
    fun deleteData()

    companion object {

        private const val CONTENT_MANAGER_SHARED_PREFERENCES = "content_manager_shared_preferences"
        fun create(context: Context): ContentManagerKeyStorage {
            return ContentManagerKeyStorageImpl(
                context
                    .applicationContext
                    .getSharedPreferences(CONTENT_MANAGER_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            )
        }
    }
}
