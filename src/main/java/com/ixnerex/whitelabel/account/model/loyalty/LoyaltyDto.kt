package com.ixnerex.whitelabel.account.model.loyalty

import androidx.annotation.ColorInt

/** The loyalty card: tier icon, title, points text and the tier's colours. */
data class LoyaltyDto(
    val style: LoyaltyStyleDto?,
    val icon: String?,
    val title: String?,
    val points: String?
)

/**
 * Colours already parsed to ARGB ints. Each is null when the tier's style lacks that colour.
 */
data class LoyaltyStyleDto(
    @ColorInt val backgroundColor: Int?,
    @ColorInt val textColor: Int?
)
