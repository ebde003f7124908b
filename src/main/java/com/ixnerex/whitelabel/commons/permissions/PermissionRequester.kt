package com.ixnerex.whitelabel.commons.permissions

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Asks for one runtime permission at a time and reports the answer; create it before the
 * activity starts (it registers for the activity result).
 */
class PermissionRequester(activity: ComponentActivity) {
    private var result: PermissionRequestResult? = null
    private var pending: PermissionRequestModel? = null

    /**
     * Registering in a property initializer is why it must be constructed before the activity
     * starts.
     */
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        pending?.let { result?.onPermissionResult(it, granted) }
        pending = null
    }

    fun setPermissionRequestResult(result: PermissionRequestResult) {
        this.result = result
    }

    fun launchRequest(permission: PermissionRequestModel) {
        // A second launch before the answer replaces the pending model.
        pending = permission
        launcher.launch(permission.getAndroidPermissionName())
    }
}
