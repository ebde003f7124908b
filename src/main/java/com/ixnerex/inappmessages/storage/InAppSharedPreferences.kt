/*
 * Gives the app-private preferences file named in_app_messages, so every caller shares the same
 * stored values.
 */
package com.ixnerex.inappmessages.storage

import android.content.Context
import android.content.SharedPreferences

object InAppSharedPreferences {

    private const val PREFERENCES_NAME = "in_app_messages"

    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
