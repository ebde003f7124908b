package com.ixnerex.whitelabel.app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

/**
 * Asks for the runtime permission that a permission link names in its last path segment
 * ("location" or "notification") and closes; an unknown name closes at once.
 */
class PermissionTransparentActivity : AppCompatActivity() {

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.data?.lastPathSegment) {
            "location" -> launcher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
            "notification" -> launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            else -> finish()
        }
    }

    companion object {
        private const val EXTRA_REFERRER = "com.ixnerex.whitelabel.permission.REFERRER"

        fun getIntent(context: Context, uri: Uri, referrer: String): Intent =
            Intent(context, PermissionTransparentActivity::class.java).setData(uri).putExtra(EXTRA_REFERRER, referrer)
    }
}
