/*
 * Stores the push token and a flag for created notification channels in the
 * "communications_preferences" file, reading and writing through the base preference manager.
 */
package com.ixnerex.whitelabel.communications.services

import android.content.Context
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

/** The push token and whether the notification channels were created. */
class CommunicationsSharedPreferences(context: Context) : PreferenceManager(context) {

    override fun getPreferenceName(): String = "communications_preferences"

    val token: String?
        get() = getProperty(TOKEN)

    fun saveToken(token: String) = saveProperty(TOKEN, token)

    fun setChannelsCreated() {
        editor.putBoolean(CHANNELS_CREATED, true).apply()
    }

    private companion object {
        /**
         * Renaming either key leaves values already saved under the old key unread.
         */
        const val TOKEN = "fcm_token"
        const val CHANNELS_CREATED = "channels_created"
    }
}
