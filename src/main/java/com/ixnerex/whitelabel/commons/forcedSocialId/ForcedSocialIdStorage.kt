package com.ixnerex.whitelabel.commons.forcedSocialId

import android.content.Context
import android.content.SharedPreferences

/** The social id that debug settings force on requests; none unless one was stored. */
class ForcedSocialIdStorage private constructor(private val preferences: SharedPreferences) {

    /**
     * A blank stored value reads as null, the same as no value.
     */
    fun get(): String? = preferences.getString(KEY, null)?.takeIf { it.isNotBlank() }

    companion object {
        private const val PREFERENCES = "forced_social_id"
        private const val KEY = "social_id"

        /**
         * A private preferences file; every instance reads the same stored value.
         */
        fun create(context: Context) =
            ForcedSocialIdStorage(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))
    }
}
