/*
 * Sends permission events to the application's mobile interactions tracker under the permission
 * category. It adds the view name, and the destination when one is given, to the caller's
 * dimensions.
 */
package com.ixnerex.whitelabel.commons.permissions

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

/** Permission prompts and answers, tracked as mobile interactions of the "permission" category. */
object PermissionTracker {
    private const val VIEW_NAME = "view_name"
    private const val DESTINATION = "destination"

    fun logEvent(
        action: MobileInteractionsTracker.Action,
        viewName: String,
        destination: String?,
        customDimensions: Map<String, String>
    ) {
        // The added pairs override caller keys of the same name; a null destination adds no key.
        val data = customDimensions + listOfNotNull(VIEW_NAME to viewName, destination?.let { DESTINATION to it })
        AbstractApplication.instance.applicationServices.mobileInteractionsTracker.track(
            action, PermissionConstants.TRACK_PERMISSION_CATEGORY, data
        )
    }
}
