/*
 * Describes the locale, channel, partner, user and feature settings that home code reads; every
 * member is read-only except the content-manager bridge, which callers may replace.
 */
package com.ixnerex.whitelabel.home.newHome.services.config

import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge

interface HomeConfig {
    val locale: String
    val channelId: String
    val countryCode: String?
    val partnerId: String
    val userInfo: User?
    var contentManagerBridge: ContentManagerBridge
    val isLoyaltyEnabled: Boolean
    val timeToRefreshInHours: Int?
    val tripModeIsAvailable: Boolean
    val isUserLoggedIn: Boolean
}
