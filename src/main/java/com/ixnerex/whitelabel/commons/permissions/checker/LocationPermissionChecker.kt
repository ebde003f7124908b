package com.ixnerex.whitelabel.commons.permissions.checker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app may read the device's location (coarse or fine). */
object LocationPermissionChecker {
    /**
     * Either grant is enough; approximate-only location still counts as granted.
     */
    fun isPermissionGranted(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
}
