/*
 * Gives the onboarding module login state and shared managers from the application singleton.
 */
package com.ixnerex.whitelabel.onboarding.services.config

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.derbia.DerbiaStatusManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices

object OnBoardingConfigImpl : OnBoardingConfig {

    /**
     * This getter reads the singleton again on each access instead of caching it.
     */
    private val applicationServices: ApplicationServices
        get() = AbstractApplication.getInstance().applicationServices

    override fun isUserLoggedIn(): Boolean {
        // AuthApi.get() is only called after AuthApi reports it is initialized. Before that, the
        // user is treated as not logged in.
        if (AuthApi.isInitialized()) {
            return AuthApi.get().isUserLoggedIn()
        }
        return false
    }

    override fun getDerbiaManager(): DerbiaStatusManagerBridge {
        return applicationServices.derbiaManager
    }

    override fun getABTestingManager(): ABTestingManager {
        return applicationServices.aBTestingManager
    }
}
