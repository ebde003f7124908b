package com.ixnerex.whitelabel.app

import androidx.work.Configuration
import com.ixnerex.whitelabel.commons.core.api.interceptor.HeaderInterceptor
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.services.AppStringResourcesResolver
import com.ixnerex.whitelabel.services.AuthInitializer
import com.ixnerex.whitelabel.services.eventbus.timer.RecurringEventTrigger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The app's Application: builds the ApplicationServices from the app's classes and runs the
 * initialisers before the first screen. WorkManager initialises on demand from this configuration.
 */
class WhitelabelApplication : AbstractApplication(), Configuration.Provider {

    override lateinit var applicationServices: ApplicationServices
        private set

    private var started = false

    /** True once the app has been in the foreground, so a later start is a return to it. */
    override val isEnteringForeground: Boolean
        get() = started

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        RemoteConfig.setDefaults(remoteConfigDefaults())
        val services = AppApplicationServices(this)
        applicationServices = services
        configureLocale(this)
        HeaderInterceptor.initializeExceptionTracker(services.exceptionTracker)
        CommunicationsApi.init(this)
        RecurringEventTrigger(RemoteConfig, services.eventBus).start()
        GlobalScope.launch {
            (services.stringResourcesResolver as AppStringResourcesResolver).load()
            AuthInitializer.load()
        }
    }

    override fun onStartApplication() {
        if (!started || applicationServices.openAppTracker.shouldTrackOpenAppForAppLifecycleOnStart()) {
            applicationServices.openAppTracker.trackOpenApp(null, null, !started, this)
        }
        started = true
    }

    override fun onStopApplication() {}

    /** The app's remote config defaults, shipped as assets/remote_config_defaults.json. */
    private fun remoteConfigDefaults(): Map<String, String> {
        val json = JSONObject(assets.open(REMOTE_CONFIG_DEFAULTS).bufferedReader().use { it.readText() })
        return json.keys().asSequence().associateWith { json.get(it).toString() }
    }

    companion object {
        private const val REMOTE_CONFIG_DEFAULTS = "remote_config_defaults.json"
    }
}
