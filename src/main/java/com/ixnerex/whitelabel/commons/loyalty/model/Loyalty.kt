package com.ixnerex.whitelabel.commons.loyalty.model

import androidx.annotation.ColorInt

/** The signed-in user's loyalty balance and tier. */
data class Loyalty(
    val points: Long?,
    val tierCode: TierCode?
) {
    /** The colours the tier is shown with. */
    data class TierCode(
        @ColorInt val bgColor: Int?,
        @ColorInt val imageTintColor: Int?
    )
}
