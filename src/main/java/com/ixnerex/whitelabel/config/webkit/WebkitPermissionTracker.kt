/*
 * Turns each permission answer from a web page into one response event of the app's permission
 * tracker.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.PermissionTracker
import com.ixnerex.whitelabel.commons.permissions.PermissionConstants
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.permissions.PermissionTracker as AppPermissionTracker

/** A web page's permission answer is tracked as the app's permission responses are, from the web view flow. */
object WebkitPermissionTracker : PermissionTracker {
    override fun trackPermission(permission: String, granted: Boolean) {
        // The permission name goes under the type key and the answer under the status key:
        // authorized when granted, rejected otherwise. The third argument is passed as null.
        AppPermissionTracker.logEvent(
            MobileInteractionsTracker.Action.RESPONSE,
            PermissionConstants.PERMISSION_FLOW_WEB_VIEW,
            null,
            mapOf(
                PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_TYPE to permission,
                PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS to
                    if (granted) PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS_AUTHORIZED
                    else PermissionConstants.TRACK_PERMISSION_EXTRA_DATA_STATUS_REJECTED
            )
        )
    }
}
