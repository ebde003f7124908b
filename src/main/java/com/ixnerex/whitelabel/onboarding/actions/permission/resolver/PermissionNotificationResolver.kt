/*
 * Handles the "notification" link by logging a show event and then requesting POST_NOTIFICATIONS
 * through the given launcher, but only on TIRAMISU (Android 13) and later.
 */
package com.ixnerex.whitelabel.onboarding.actions.permission.resolver

import android.Manifest
import android.os.Build

import androidx.activity.result.ActivityResultLauncher

import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.onboarding.actions.permission.command.PermissionResolver

internal class PermissionNotificationResolver(
    private val permissionLauncher: ActivityResultLauncher<String>
) : PermissionResolver {

    /**
     * Below TIRAMISU this returns false even for a matching link, so PermissionCommand falls
     * through to another resolver or does nothing.
     */
    override fun canResolver(link: String): Boolean =
        link.equals(PERMISSION_NOTIFICATION, ignoreCase = true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    override fun execute() {
        PermissionTracker.logEvent(
            action = MobileInteractionsTracker.Action.SHOW,
            viewName = "onboarding",
            destination = null,
            customDimensions = mapOf("type" to PERMISSION_NOTIFICATION)
        )
        // Expects canResolver to have returned true first, because POST_NOTIFICATIONS is requested
        // at runtime only from TIRAMISU on.
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    companion object {
        private const val PERMISSION_NOTIFICATION = "notification"
    }
}
