/*
 * Handles the "location" link by logging a show event and then requesting coarse location through
 * the launcher it is given.
 */
package com.ixnerex.whitelabel.onboarding.actions.permission.resolver

import androidx.activity.result.ActivityResultLauncher

import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.onboarding.actions.permission.command.PermissionResolver

internal class PermissionLocationResolver(
    private val permissionLauncher: ActivityResultLauncher<String>
) : PermissionResolver {

    /**
     * Matching ignores case, so "Location" and "LOCATION" also match.
     */
    override fun canResolver(link: String): Boolean = link.equals(PERMISSION_LOCATION, ignoreCase = true)

    override fun execute() {
        // The event is logged before the request is launched and is tagged with type "location"
        // and view name "onboarding".
        PermissionTracker.logEvent(
            action = MobileInteractionsTracker.Action.SHOW,
            viewName = "onboarding",
            destination = null,
            customDimensions = mapOf("type" to PERMISSION_LOCATION)
        )
        // The permission result goes to whatever callback was registered with this launcher.
        permissionLauncher.launch(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    companion object {
        private const val PERMISSION_LOCATION = "location"
    }
}
