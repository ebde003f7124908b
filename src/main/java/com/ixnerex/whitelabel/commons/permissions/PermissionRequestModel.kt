package com.ixnerex.whitelabel.commons.permissions

/** A runtime permission to ask for: the Android permission, its tracking name, flow and referrer. */
class PermissionRequestModel(
    private val androidPermissionName: String,
    val permissionNameTracking: String,
    private val flow: String,
    private val referrer: String
) {
    /**
     * Getters for the private fields; the tracking name stays a plain property.
     */
    fun getAndroidPermissionName(): String = androidPermissionName
    fun getFlow(): String = flow
    fun getReferrer(): String = referrer
}
