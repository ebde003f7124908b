/*
 * Exposes application-wide services as top-level read-only properties, so callers need not fetch
 * the application object themselves. Every getter except badgeManager reads through
 * AbstractApplication.getInstance().applicationServices on each access and keeps no copy, so a
 * read always reflects the services object current at that moment. The application instance must
 * therefore be set up before any of these properties is read.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.home.HomeManager
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.commons.tripMode.TripModeManager
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import kotlinx.coroutines.CoroutineScope

/**
 * Evaluated on every read, so repeated reads in a hot loop each repeat the getInstance() lookup;
 * cache the value in a local if needed.
 */
val exceptionTracker: ExceptionTracker
    get() = AbstractApplication.getInstance().applicationServices.exceptionTracker

val environment: AbstractAppEnvironment
    get() = AbstractApplication.getInstance().applicationServices.environment

val debugContext: DebugContextInterface
    get() = AbstractApplication.getInstance().applicationServices.debugContext

val brandConfig: BrandConfig
    get() = AbstractApplication.getInstance().applicationServices.brandConfig

val brandName: String
    get() = AbstractApplication.getInstance().applicationServices.brandName

val navigator: Navigator
    get() = AbstractApplication.getInstance().applicationServices.navigator

val startLoader: StartLoader
    get() = AbstractApplication.getInstance().applicationServices.startLoader

val stringResourcesResolver: StringResourcesResolver
    get() = AbstractApplication.getInstance().applicationServices.stringResourcesResolver

val uriHandlerManager: UriHandlerManager
    get() = AbstractApplication.getInstance().applicationServices.uriHandlerManager

val upaId: String
    get() = AbstractApplication.getInstance().applicationServices.upaId

val channel: String
    get() = AbstractApplication.getInstance().applicationServices.channel

val aBTestManager: ABTestingManager
    get() = AbstractApplication.getInstance().applicationServices.aBTestingManager

val mobileInteractionsTracker: MobileInteractionsTracker
    get() = AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker

val mobileGeoTracker: MobileGeoTracker
    get() = AbstractApplication.getInstance().applicationServices.mobileGeoTracker

val openAppTracker: OpenAppTracker
    get() = AbstractApplication.getInstance().applicationServices.openAppTracker

val performanceTracker: PerformanceTracker
    get() = AbstractApplication.getInstance().applicationServices.performanceTracker

val eventBus: EventBus
    get() = AbstractApplication.getInstance().applicationServices.eventBus

val tripModeManager: TripModeManager
    get() = AbstractApplication.getInstance().applicationServices.tripModeManager

val homeManager: HomeManager
    get() = AbstractApplication.getInstance().applicationServices.homeManager

val loyaltyManager: LoyaltyManager
    get() = AbstractApplication.getInstance().applicationServices.loyaltyManager

/**
 * Inlined at each call site and suspends only as far as reloadData does; the externalScope, which
 * may be null, is passed through unchanged to tripModeManager.reloadData.
 */
suspend inline fun reloadTripMode(externalScope: CoroutineScope?) {
    AbstractApplication.getInstance().applicationServices.tripModeManager.reloadData(externalScope)
}

/**
 * Unlike the other properties, this returns the BadgeManagerImpl object directly and never goes
 * through applicationServices.
 */
val badgeManager: BadgeManagerImpl
    get() = BadgeManagerImpl
