package com.ixnerex.whitelabel.account.repository.loyalty

import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto

/**
 * The account screen's loyalty card source. AppLoyaltyManager also maps its result to the app's
 * Loyalty.
 */
interface LoyaltyRepository {
    /** The loyalty card to show, or null when nobody is signed in, loyalty is off or the call fails. */
    suspend fun getLoyalty(): LoyaltyDto?
}
