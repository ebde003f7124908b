package com.ixnerex.whitelabel.commons.domain

/** Brand resources beyond BrandConfig: notification icon and onboarding animations. */
interface BrandConfigExtras {
    fun getNotificationIcon(): Int
    /**
     * Values are resource ids of the onboarding animations.
     */
    fun getOnBoardingLotties(): Map<String, Int>
}
