/*
 * Looks up a drawable resource id by name in the app's package, returning 0 when none matches.
 */
package com.ixnerex.whitelabel.onboarding.utils

import android.content.Context

object DrawableUtils {
    fun getDrawable(context: Context, drawableName: String): Int {
        return context.resources.getIdentifier(
            drawableName, "drawable",
            context.packageName
        )
    }
}
