package com.ixnerex.whitelabel.app.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.app.WhitelabelApplication
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.launch

/**
 * Receives the app's links (notifications, the web, other apps): tracks the open and starts the
 * link's screen above home, through the app's navigator and its URI handlers.
 */
class DeepLinkDispatcherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val services = AbstractApplication.instance.applicationServices
        (application as WhitelabelApplication).startedFromLink = true
        // Runs on lifecycleScope, so if the activity is destroyed while waiting, nothing is
        // tracked or started.
        lifecycleScope.launch {
            // The app's domains come with the country list, which the start's loading loads
            (application as WhitelabelApplication).loading.join()
            // Without data, nothing is tracked or opened, though the activity still finishes. An
            // unresolved link is tracked but opens nothing.
            intent.data?.let { uri ->
                services.openAppTracker.trackOpenApp(uri, referrer, isTaskRoot, applicationContext)
                services.navigator.getIntent(this@DeepLinkDispatcherActivity, uri)?.let {
                    // With no country yet the splash takes the link's screen through the country picker
                    if (services.environment.hasCountry) services.navigator.startActivityWithHomeInStack(this@DeepLinkDispatcherActivity, it)
                    else services.navigator.safeStartActivity(this@DeepLinkDispatcherActivity, services.navigator.getSplashIntent(this@DeepLinkDispatcherActivity, it))
                }
            }
            // Finishes in every case, after any screen has been started.
            finish()
        }
    }
}
