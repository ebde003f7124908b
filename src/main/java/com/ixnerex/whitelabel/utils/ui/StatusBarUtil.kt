package com.ixnerex.whitelabel.utils.ui

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

object StatusBarUtil {
    /** Paints the status bar and picks dark icons (for light colours) or light icons. */
    fun setStatusBarColor(activity: Activity, isIconsDarkerMode: Boolean, @ColorInt color: Int) {
        val window = activity.window ?: return
        @Suppress("DEPRECATION")
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isIconsDarkerMode
    }
}
