package com.ixnerex.whitelabel.utils.screeninfo

import android.content.Context

object ScreenInfo {
    /** "tablet" from 600dp of smallest width, else "phone". */
    fun getDeviceType(context: Context): String =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"
}
