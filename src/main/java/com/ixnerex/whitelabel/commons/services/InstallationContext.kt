package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import java.util.UUID

/**
 * What identifies this installation: its unit-of-work id (a UUID made on the first start and kept
 * in preferences), the device id, where the app was installed from, and whether this process made
 * the id (a new installation).
 */
object InstallationContext {
    private const val PREFERENCES = "installation_context"
    private const val UOW_KEY = "uow"
    private const val GOOGLE_PLAY_INSTALLER = "com.android.vending"

    private val context: Context
        get() = AbstractApplication.instance.applicationContext

    /**
     * Read or made once per process; apply saves a new id asynchronously, so it is in memory
     * before it is on disk.
     */
    private val installationUow: String by lazy {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        preferences.getString(UOW_KEY, null) ?: UUID.randomUUID().toString().also {
            // Set only when no id was stored: the first start after install or after the app's
            // data is cleared.
            newInstallation = true
            preferences.edit().putString(UOW_KEY, it).apply()
        }
    }

    var newInstallation: Boolean = false
        get() {
            // Touching the id first makes the flag reflect the lookup, not its initial false.
            installationUow
            return field
        }
        private set

    fun getUow(): String = installationUow

    fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun getInstallationSource(): String {
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Throws NameNotFoundException where no install source is recorded (e.g. under Robolectric)
            try { context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName } catch (e: PackageManager.NameNotFoundException) { null }
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
        // Any other installer is returned as its package name; no installer gives "Unknown".
        return if (installer == GOOGLE_PLAY_INSTALLER) "GooglePlay" else installer ?: "Unknown"
    }
}
