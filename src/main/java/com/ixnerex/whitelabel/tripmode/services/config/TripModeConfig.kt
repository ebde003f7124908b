/*
 * Trip-mode settings: the web domain and whether the voucher manager is enabled.
 */
package com.ixnerex.whitelabel.tripmode.services.config

interface TripModeConfig {
    val domain: String

    fun isEnabledTripModeVoucherManager(): Boolean
}
