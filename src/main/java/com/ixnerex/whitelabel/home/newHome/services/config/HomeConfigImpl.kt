/*
 * Serves home settings from a singleton whose getters read the running application's services,
 * environment, auth state and remote config on each access, so results follow current app state;
 * only the content-manager bridge is stored.
 */
package com.ixnerex.whitelabel.home.newHome.services.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.contentmanager.getContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

object HomeConfigImpl : HomeConfig {

    /**
     * [HOME_SHIFU_REFRESH_INTERVAL_IN_HOURS] Time in hour which is used for the refresh
     * */
    private const val HOME_SHIFU_REFRESH_INTERVAL_IN_HOURS = "HOME_SHIFU_REFRESH_INTERVAL_IN_HOURS"

    /**
     * [LOYALTY_ENABLED_COUNTRIES] Remote config that lists the countries in which the loyalty program is enabled
     * */
    private const val LOYALTY_ENABLED_COUNTRIES = "AND_LOYALTY_ENABLED_COUNTRIES"

    /**
     * Fetched once when the object initialises, and replaceable through the interface's var.
     */
    override var contentManagerBridge: ContentManagerBridge = getContentManagerBridge()

    private val appServices: ApplicationServices
        get() = AbstractApplication.getInstance().applicationServices

    override val countryCode: String?
        get() = environment.countryCode

    override val isUserLoggedIn: Boolean
        get() = if (AuthApi.isInitialized()) {
            AuthApi.get().isUserLoggedIn
        } else {
            false
        }

    override val userInfo: User?
        get() {
            return AuthApi.get().userLogged
        }

    override val tripModeIsAvailable: Boolean
        get() {
            return AbstractApplication.getInstance()
                .applicationServices.tripModeManager.tripModeIsAvailable()
        }

    override val partnerId: String
        get() = appServices.partnerId

    override val locale: String
        get() = environment.language

    override val channelId: String
        get() = environment.channelId

    override val isLoyaltyEnabled: Boolean
        get() {
            // No country code gives false; otherwise the uppercased code is looked up in the
            // remote list, so country "es" matches an entry "ES", and a missing list also gives
            // false.
            return countryCode?.let { country ->
                RemoteConfig.getStringList(LOYALTY_ENABLED_COUNTRIES, true)
                    ?.contains(country.uppercase()) ?: false
            } ?: return false
        }

    /**
     * Nullable, so callers must cope with no interval being returned.
     */
    override val timeToRefreshInHours: Int?
        get() = RemoteConfig.getObject(HOME_SHIFU_REFRESH_INTERVAL_IN_HOURS, Int::class.java)

    private val environment: AbstractAppEnvironment
        get() = AbstractApplication.getInstance().applicationServices.environment

}
