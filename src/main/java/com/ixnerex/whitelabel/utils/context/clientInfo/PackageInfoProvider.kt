package com.ixnerex.whitelabel.utils.context.clientInfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PackageInfoProvider {
    /** The app's own package info; null when the package manager can't find it. */
    fun getPackageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
