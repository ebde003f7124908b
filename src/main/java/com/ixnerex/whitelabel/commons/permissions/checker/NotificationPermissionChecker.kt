package com.ixnerex.whitelabel.commons.permissions.checker

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the user lets the app post notifications. */
object NotificationPermissionChecker {
    /**
     * Reads the app-level notification setting, not whether a given channel is blocked.
     */
    fun isPermissionGranted(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
