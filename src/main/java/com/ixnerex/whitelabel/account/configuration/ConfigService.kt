/*
 * Declares the read-only configuration the account feature reads: partner, channel, country and
 * language identifiers, session data, login and loyalty flags, and default loyalty text and
 * styles.
 */
package com.ixnerex.whitelabel.account.configuration

import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto

interface ConfigService {

    val partnerId: String
    val sessionDto: AccountUserSessionDto
    val defaultLoyaltyTitle: String
    val defaultLoyaltySubtitle: String
    val isLoggedIn: Boolean
    val isLoyaltyEnabled: Boolean
    val channelId: String
    val countryCode: String
    val language: String
    /**
     * Nullable, so an implementation may report no refresh interval.
     */
    val timeToRefreshInHours: Int?
    val loyaltyRemoteStyles: List<AccountLoyaltyTierStyle>

}
