package com.ixnerex.whitelabel.commons.domain

/** The brand the app is built for: its company id, sign-in logo and app name resources. */
interface BrandConfig {
    val companyID: String
    /**
     * Both are Android resource ids, not the values themselves.
     */
    val authLogoResId: Int
    val appNameResID: Int
}
