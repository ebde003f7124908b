package com.ixnerex.whitelabel.account.model.loyalty

/** How a loyalty tier's card looks ("#RRGGBB" colours, icon URL), from remote config. */
data class AccountLoyaltyTierStyle(
    val tier: String?,
    val title: String?,
    val icon: String?,
    val backgroundColor: String?,
    val textColor: String?
)
