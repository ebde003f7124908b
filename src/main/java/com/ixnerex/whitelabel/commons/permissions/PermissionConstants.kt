/*
 * Holds string keys for permission flows, tracking category, extra data fields and statuses, and
 * permission types.
 */
package com.ixnerex.whitelabel.commons.permissions

object PermissionConstants {

    const val PERMISSION_FLOW_ON_BOARDING = "onboarding"

    const val PERMISSION_FLOW_WEB_VIEW = "webview"

    const val TRACK_PERMISSION_CATEGORY = "permission"
    const val TRACK_PERMISSION_EXTRA_DATA_TYPE = "type"
    const val TRACK_PERMISSION_EXTRA_DATA_STATUS = "status"

    const val TRACK_PERMISSION_EXTRA_DATA_STATUS_AUTHORIZED = "authorized"
    /**
     * The rejected status is tracked under the value denied.
     */
    const val TRACK_PERMISSION_EXTRA_DATA_STATUS_REJECTED = "denied"


    const val PERMISSION_NOTIFICATION = "notification"

    const val PERMISSION_LOCATION = "location"


    const val PERMISSION_SETTING  = "-setting"


}
