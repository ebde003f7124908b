/*
 * Builds every service that the shared code reaches through ApplicationServices and keeps the
 * country-dependent ones current. Most services are created eagerly in declaration order, which
 * matters because later ones take the exceptionTracker built above them. userEnvironment,
 * derbiaManager, tripModeManager and loyaltyManager wait until first use, while homeManager is
 * rebuilt on every read. The environment and content manager come from the country saved in
 * SiteSharedPreferences. updateCountry saves a new code, rebuilds the environment and drops the
 * cached content manager, so the next read is built for the new country.
 */
package com.ixnerex.whitelabel.app

import android.app.Application
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.derbia.DerbiaStatusManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.FirebaseManager
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.domain.environment.Portal
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.home.HomeManager
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.MobileGeoTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.services.StartLoader
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.domain.AppEnvironment
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryFactory
import com.ixnerex.whitelabel.home.newHome.provider.HomeManagerImpl
import com.ixnerex.whitelabel.services.AppExceptionTracker
import com.ixnerex.whitelabel.services.AppNavigator
import com.ixnerex.whitelabel.services.AppOpenAppTracker
import com.ixnerex.whitelabel.services.AppStringResourcesResolver
import com.ixnerex.whitelabel.services.SiteSharedPreferences
import com.ixnerex.whitelabel.services.contentManager.ContentManagerBridgeImpl
import com.ixnerex.whitelabel.services.derbia.DerbiaStatusManagerBridgeImpl
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepositoryFactory
import com.ixnerex.whitelabel.services.eventbus.AppEventBus
import com.ixnerex.whitelabel.services.firebase.AppFirebaseManager
import com.ixnerex.whitelabel.services.geo.AppMobileGeoTracker
import com.ixnerex.whitelabel.services.performance.AppPerformanceTracker
import com.ixnerex.whitelabel.services.interactions.AppMobileInteractionsTracker
import com.ixnerex.whitelabel.services.uri.handler.UriHandlerManagerImpl
import com.ixnerex.whitelabel.tripmode.services.TripModeManagerImpl
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.upa.tracker.UpaTracker
import com.ixnerex.whitelabel.userEnvironment.UserEnvironmentImpl
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The app's services, built from the app's own classes when the Application starts. */
class AppApplicationServices(private val application: Application) : ApplicationServices {

    /**
     * Shared by buildEnvironment and userEnvironment; it holds the saved country code that
     * buildEnvironment reads back.
     */
    private val siteSharedPreferences = SiteSharedPreferences(application)

    override val brandName: String = "travel"
    override val partnerId: String = AppBrandConfig.companyID
    override val channel: String = "partner-app"
    /**
     * A getter, so each read asks UpaTracker again rather than keeping the first value.
     */
    override val upaId: String get() = UpaTracker.getUpaId()
    override val debugContext: DebugContextInterface = DebugContext
    /**
     * Kotlin runs property initialisers in order, and navigator and stringResourcesResolver below
     * take this tracker; declaring it after them would hand them null.
     */
    override val exceptionTracker = AppExceptionTracker(debugContext, application, NEW_RELIC_TOKEN)
    override val brandConfig: BrandConfig = AppBrandConfig
    override val eventBus: EventBus = AppEventBus()
    override val openAppTracker: OpenAppTracker = AppOpenAppTracker
    override val aBTestingManager: ABTestingManager = ABTestingManager()
    override val performanceTracker: PerformanceTracker = AppPerformanceTracker()
    override val firebaseManager: FirebaseManager = AppFirebaseManager
    override val mobileGeoTracker: MobileGeoTracker = AppMobileGeoTracker
    override val mobileInteractionsTracker: MobileInteractionsTracker = AppMobileInteractionsTracker
    override val uriHandlerManager: UriHandlerManager = UriHandlerManagerImpl(application)
    override val navigator: Navigator = AppNavigator(uriHandlerManager, exceptionTracker)
    override val stringResourcesResolver: StringResourcesResolver = AppStringResourcesResolver(exceptionTracker)
    /**
     * Lazy, so the repository factory runs only when something first reads the user environment.
     */
    override val userEnvironment: UserEnvironment by lazy { UserEnvironmentImpl(DerbiaRepositoryFactory.create(application), siteSharedPreferences) }
    override val derbiaManager: DerbiaStatusManagerBridge by lazy { DerbiaStatusManagerBridgeImpl(application) }
    /**
     * A getter with no cache: each read creates a new HomeManagerImpl together with a new
     * repository.
     */
    override val homeManager: HomeManager get() = HomeManagerImpl(HomeRepositoryFactory.create(application))
    override val tripModeManager: TripModeManager by lazy { TripModeManagerImpl(application) }
    override val loyaltyManager: LoyaltyManager by lazy { AppLoyaltyManager() }
    override val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    override val firebaseInAppMessaging: FirebaseInAppMessaging = FirebaseInAppMessaging.getInstance()
    /**
     * Anonymous objects with no overrides, so both the start and the return to the foreground use
     * only what StartLoader itself declares.
     */
    override val startLoader: StartLoader = object : StartLoader {}
    override val enterForegroundLoader: StartLoader = object : StartLoader {}

    /**
     * Built during construction from siteSharedPreferences, partnerId and channel, which are all
     * initialised above; updateCountry is the only place that replaces it.
     */
    override var environment: AbstractAppEnvironment = buildEnvironment()
        private set

    init {
        // This block runs after the properties above it, so environment already holds the saved
        // country; currentContentManager, declared below, is not yet assigned here.
        exceptionTracker.setUpaId(upaId)
        exceptionTracker.setCountryCode(environment.countryCode)
        // A sign-in reloads trip mode (its manager, built on first use, starts from the stored trip).
        eventBus.subscribeToTopic("AUTH") { if (it.eventName == "LOGIN") GlobalScope.launch { tripModeManager.reloadData(null) } }
    }

    /**
     * Cache behind contentManager. It is null until the first read and becomes null again after
     * each updateCountry.
     */
    private var currentContentManager: ContentManagerBridge? = null

    /** Built on first use for the current country (its load and fetch start then), again after a country change. */
    override val contentManager: ContentManagerBridge
        get() = currentContentManager ?: ContentManagerBridgeImpl(environment, application, exceptionTracker)
            .also { currentContentManager = it }

    /**
     * This is the only place environments are built, so the constructor and updateCountry produce
     * them the same way. The country is whatever SiteSharedPreferences returns, and defaultCountry
     * is always null.
     */
    private fun buildEnvironment() = AppEnvironment(
        portalName = Portal.DESPEGAR.stringValue,
        siteSharedPreferences = siteSharedPreferences,
        countryCode = siteSharedPreferences.getCountryCode(),
        defaultLanguage = defaultLanguage(),
        defaultCountry = null,
        partnerId = partnerId,
        channelId = channel
    )

    override fun defaultLanguage(): String = "es"

    /**
     * Returns an empty string when CountryDetector finds no country.
     */
    override fun getDeviceCountry(): String = CountryDetector(application).getDetectedCountry(null).orEmpty()

    /**
     * Keeps the country, then rebuilds what depends on it (environment, content) and tells the rest
     * of the app on the event bus's COUNTRY topic.
     */
    override fun updateCountry(countryCode: String, isUserAction: Boolean) {
        // Read before saving, because hasCountry on the old environment tells CommunicationsApi
        // whether this is the first country chosen.
        val isInitialCountrySelection = !environment.hasCountry
        siteSharedPreferences.saveCountry(countryCode)
        // The country must be saved first, because buildEnvironment reads it back from
        // SiteSharedPreferences; rebuilding before saving would keep the old country.
        environment = buildEnvironment()
        exceptionTracker.setCountryCode(environment.countryCode)
        // The next contentManager read builds an instance for the new environment; a caller still
        // holding the old instance keeps using it.
        currentContentManager = null
        CommunicationsApi.onCountryUpdate(isUserAction, isInitialCountrySelection)
        // Published last, so subscribers see the rebuilt environment and content cache;
        // countryCode goes in as the event's third argument.
        eventBus.publish(Event(COUNTRY_TOPIC, null, countryCode))
    }

    override fun onSplashFinishLoading() {
        CommunicationsApi.onSplashFinish()
    }

    /** No risk-assessment service is part of this app. */
    override fun registerRisk() {}

    companion object {
        /**
         * Has the same value as ChangeCountryObserver.TOPIC; the two must stay equal for the
         * account screen to hear country changes.
         */
        const val COUNTRY_TOPIC = "COUNTRY"
        private const val NEW_RELIC_TOKEN = "AA-local-no-token"
    }
}
