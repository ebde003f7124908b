package com.ixnerex.whitelabel.app

import androidx.lifecycle.Lifecycle
import androidx.work.Configuration
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.config.adjust.AdjustTrackerAppContext
import com.ixnerex.whitelabel.config.webkit.WebKitInitializer
import com.ixnerex.whitelabel.services.appContext.AppInAppMessageContext
import com.ixnerex.whitelabel.services.appContext.AppInAppMessagesServices
import com.ixnerex.whitelabel.services.appContext.AppUpaTrackerAppContext
import com.ixnerex.whitelabel.services.firebase.AppFirebaseAnalyticsHelper
import com.ixnerex.whitelabel.tripmode.lifecycle.TripModeAppLifecycleStateImpl
import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.ixnerex.whitelabel.commons.core.api.interceptor.HeaderInterceptor
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.services.AppStringResourcesResolver
import com.ixnerex.whitelabel.services.AuthInitializer
import com.ixnerex.whitelabel.services.eventbus.timer.RecurringEventTrigger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The app's Application: builds the ApplicationServices from the app's classes and runs the
 * initialisers before the first screen. WorkManager initialises on demand from this configuration.
 */
class WhitelabelApplication : AbstractApplication(), Configuration.Provider {

    override lateinit var applicationServices: ApplicationServices
        private set

    /**
     * Set on the first onStartApplication and never reset to false.
     */
    private var started = false

    /** The start's background loading (the country list, the push token, string resources, then sign-in and the start-up workers). */
    lateinit var loading: Job
        /**
         * Assigned in onCreate, which runs before any activity, so DeepLinkDispatcherActivity can
         * join it.
         */
        private set

    /** Set by the link dispatcher, which tracks the open of the start it makes, with its link. */
    var startedFromLink = false

    /** True once the app has been in the foreground, so a later start is a return to it. */
    override val isEnteringForeground: Boolean
        get() = started

    /**
     * The default configuration: WorkManager uses its default factory and executors.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Set before the services are built, so remote config reads during start already see the
        // defaults.
        RemoteConfig.setDefaults(remoteConfigDefaults())
        val services = AppApplicationServices(this)
        // Assigned before the initialisers below, so anything reaching the services through
        // AbstractApplication.instance finds them.
        applicationServices = services
        configureLocale(this)
        HeaderInterceptor.initializeExceptionTracker(services.exceptionTracker)
        UpaTracker.upaTrackerAppContext = AppUpaTrackerAppContext(services)
        AdjustTracker.init(AdjustTrackerAppContext(this))
        WebKitInitializer.init(services.environment.isProductionEnvironment, AppFirebaseAnalyticsHelper, services.eventBus)
        CommunicationsApi.init(this)
        InAppMessages.initInAppMessages(
            AppInAppMessageContext(AppInAppMessagesServices, AppInAppMessagesServices, this, AppInAppMessagesServices, services.userEnvironment)
        )
        RecurringEventTrigger(RemoteConfig, services.eventBus).start()
        // Read only to build the content manager now, which starts its load for the stored
        // country.
        services.contentManager
        // Runs in order, each step waiting for the one before, so sign-in loads last.
        loading = GlobalScope.launch {
            AppCountries.load()
            CommunicationsApi.preloadFirebaseFcmToken()
            (services.stringResourcesResolver as AppStringResourcesResolver).load()
            AuthInitializer.load()
        }
    }

    override fun onStartApplication() {
        TripModeAppLifecycleStateImpl.newState(Lifecycle.State.RESUMED)
        // && binds before ||. A first start is tracked unless a link made it, and any start the
        // tracker asks for is tracked too.
        if (!started && !startedFromLink || applicationServices.openAppTracker.shouldTrackOpenAppForAppLifecycleOnStart()) {
            // The third argument is true only on the first start.
            applicationServices.openAppTracker.trackOpenApp(null, null, !started, this)
        }
        // Set after tracking, so the call above still sees the first start.
        started = true
    }

    override fun onStopApplication() {
        TripModeAppLifecycleStateImpl.newState(Lifecycle.State.CREATED)
    }

    /** The app's remote config defaults, shipped as assets/remote_config_defaults.json. */
    private fun remoteConfigDefaults(): Map<String, String> {
        // A missing or malformed asset throws here and fails the app's start.
        val json = JSONObject(assets.open(REMOTE_CONFIG_DEFAULTS).bufferedReader().use { it.readText() })
        // Every value becomes text: {"a": true, "b": 3} gives "true" and "3". Nested objects
        // become their JSON text.
        return json.keys().asSequence().associateWith { json.get(it).toString() }
    }

    companion object {
        private const val REMOTE_CONFIG_DEFAULTS = "remote_config_defaults.json"
    }
}
