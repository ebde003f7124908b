/*
 * Service locator contract that the concrete application returns from
 * AbstractApplication.applicationServices. It bundles identity strings, trackers, managers, the
 * environment, navigation and Firebase handles. Interceptors, the content manager accessors and
 * locale setup all reach their collaborators through it.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.derbia.DerbiaStatusManagerBridge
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
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

interface ApplicationServices {
    val brandName: String
    val partnerId: String
    /**
     * channel and upaId are sent on every request by HeaderInterceptor, as X-Channel and X-UpaId.
     */
    val channel: String
    val upaId: String
    val openAppTracker: OpenAppTracker
    val aBTestingManager: ABTestingManager
    val performanceTracker: PerformanceTracker
    fun defaultLanguage(): String
    fun onSplashFinishLoading()
    fun registerRisk()

    fun getDeviceCountry(): String
    fun updateCountry(countryCode: String, isUserAction: Boolean)
    /**
     * configureLocale logs its handled exceptions through this tracker.
     */
    val exceptionTracker: ExceptionTracker
    val firebaseManager: FirebaseManager
    val mobileGeoTracker: MobileGeoTracker
    /**
     * Its appDomainRegex backs AbstractAppEnvironment.webKitDomainRegex.
     */
    val uriHandlerManager: UriHandlerManager
    /**
     * Returned by getContentManagerBridge and by the contentManagerBridge property.
     */
    val contentManager: ContentManagerBridge
    val brandConfig: BrandConfig
    val eventBus: EventBus
    val userEnvironment: UserEnvironment
    /**
     * configureLocale reads this for the portal check and the locale to apply.
     */
    val environment: AbstractAppEnvironment
    val loyaltyManager: LoyaltyManager
    val derbiaManager: DerbiaStatusManagerBridge
    val tripModeManager: TripModeManager
    val homeManager: HomeManager
    val stringResourcesResolver: StringResourcesResolver
    /**
     * DebugHeaderInterceptor copies every entry of its getDebugHttpClientInterceptors map into
     * request headers.
     */
    val debugContext: DebugContextInterface
    val navigator: Navigator
    val firebaseRemoteConfig: FirebaseRemoteConfig
    val firebaseInAppMessaging: FirebaseInAppMessaging
    val enterForegroundLoader: StartLoader
    val startLoader: StartLoader
    val mobileInteractionsTracker: MobileInteractionsTracker
}
