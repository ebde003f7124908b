package com.ixnerex.whitelabel.app

import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.domain.BrandConfig

/** The brand this app is built for. */
object AppBrandConfig : BrandConfig {
    /**
     * Also serves as the app's partner ID through AppApplicationServices.partnerId.
     */
    override val companyID: String = "2875"
    override val authLogoResId: Int = R.drawable.ic_notification_small_icon
    override val appNameResID: Int = R.string.app_name
}
