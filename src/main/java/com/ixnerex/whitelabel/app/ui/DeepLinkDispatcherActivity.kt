package com.ixnerex.whitelabel.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * Receives the app's links (notifications, the web, other apps): tracks the open and starts the
 * link's screen above home, through the app's navigator and its URI handlers.
 */
class DeepLinkDispatcherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val services = AbstractApplication.instance.applicationServices
        intent.data?.let { uri ->
            services.openAppTracker.trackOpenApp(uri, referrer, isTaskRoot, applicationContext)
            services.navigator.getIntent(this, uri)?.let { services.navigator.startActivityWhitHomeInStack(this, it) }
        }
        finish()
    }
}
