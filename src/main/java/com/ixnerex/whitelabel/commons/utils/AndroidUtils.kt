/*
 * Reads the app's version name and version code from the package manager on each call, and the
 * device model and Android release from Build.
 */
package com.ixnerex.whitelabel.commons.utils

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/** The app's version and the device's model and Android version. */
object AndroidUtils {
    private val packageInfo
        get() = AbstractApplication.instance.let { it.packageManager.getPackageInfo(it.packageName, 0) }

    /**
     * Returns an empty string when the package has no version name.
     */
    fun getAppVersion(): String = packageInfo.versionName.orEmpty()

    fun getAppVersionCode(): Long = PackageInfoCompat.getLongVersionCode(packageInfo)

    fun getDeviceModel(): String = Build.MODEL

    fun getPlatformVersion(): String = Build.VERSION.RELEASE

    /**
     * These properties mirror the getters. Their JVM getter names avoid a clash with getAppVersion
     * and getPlatformVersion, which a plain val would produce.
     */
    @get:JvmName("appVersionValue")
    val appVersion: String get() = getAppVersion()

    @get:JvmName("platformVersionValue")
    val platformVersion: String get() = getPlatformVersion()
}
