package com.ixnerex.whitelabel.onboarding.services.config

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.derbia.DerbiaStatusManagerBridge

/**
 *
 * OnBoarding Configuration used to provide config data for onboarding module.
 */
interface OnBoardingConfig {
    /**
     * Provides login state plus the shared managers to the onboarding module, so callers don't
     * reach into the application directly.
     */
    fun isUserLoggedIn(): Boolean
    fun getDerbiaManager(): DerbiaStatusManagerBridge
    fun getABTestingManager(): ABTestingManager
}
