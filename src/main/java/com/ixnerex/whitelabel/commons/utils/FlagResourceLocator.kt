package com.ixnerex.whitelabel.commons.utils

import android.content.Context

/**
 * Finds a drawable by its resource name (e.g. "flag_ar"), or gives defaultRes when there is none.
 */
object FlagResourceLocator {
    fun getDrawableResId(name: String, context: Context, defaultRes: Int): Int {
        // getIdentifier returns 0 when no drawable has that name.
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        return if (id != 0) id else defaultRes
    }
}
