/*
 * Tells whether loyalty is enabled, and fetches the loyalty data from a coroutine; the result may
 * be null.
 */
package com.ixnerex.whitelabel.commons.loyalty

import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty

interface LoyaltyManager {
    fun isEnableLoyalty(): Boolean
    suspend fun getLoyalty(): Loyalty?
}
