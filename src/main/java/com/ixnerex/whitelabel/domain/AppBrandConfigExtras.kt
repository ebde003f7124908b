/*
 * Supplies brand extras: the small notification icon drawable, and an empty map of onboarding
 * animations.
 */
package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.BrandConfigExtras

class AppBrandConfigExtras : BrandConfigExtras {
  override fun getNotificationIcon() = R.drawable.ic_notification_small_icon

  override fun getOnBoardingLotties(): Map<String, Int> = emptyMap()
}
