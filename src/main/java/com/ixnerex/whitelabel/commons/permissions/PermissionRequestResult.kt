/*
 * Receives the permission request that was answered and whether it was granted.
 */
package com.ixnerex.whitelabel.commons.permissions

fun interface PermissionRequestResult {
    fun onPermissionResult(permission: PermissionRequestModel, granted: Boolean)
}
