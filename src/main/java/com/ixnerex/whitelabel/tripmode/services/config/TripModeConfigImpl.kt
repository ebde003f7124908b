package com.ixnerex.whitelabel.tripmode.services.config

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity

/**
 * Trip-mode settings read from the app's environment, brand config and remote config.
 */
class TripModeConfigImpl : TripModeConfig {

    private val applicationServices
        get() = AbstractApplication.instance.applicationServices

    override val domain: String
        get() = applicationServices.environment.webKitDomain().orEmpty()

    val countryCode: String?
        get() = applicationServices.environment.countryCode

    val companyId: String
        get() = applicationServices.brandConfig.companyID

    /** Hours the stored trip-mode home stays fresh before it is fetched again. */
    val refreshIntervalInHours: Int
        get() = RemoteConfig.getObject(TRIP_MODE_REFRESH_INTERVAL_IN_HOURS, Int::class.java) ?: DEFAULT_REFRESH_HOURS

    /** Days after the last product that the trip still counts as in progress; null adds none. */
    val daysAfterTripEnd: Int?
        get() = RemoteConfig.getObject(TRIP_MODE_DAYS_AFTER_TRIP_END, Int::class.java)

    override fun isEnabledTripModeVoucherManager(): Boolean =
        RemoteConfig.getBoolean(TRIP_MODE_VOUCHER_MANAGER_ENABLED, true)

    companion object {
        private const val TRIP_MODE_VOUCHER_MANAGER_ENABLED = "TRIP_MODE_VOUCHER_MANAGER_ENABLED"
        private const val TRIP_MODE_REFRESH_INTERVAL_IN_HOURS = "TRIP_MODE_REFRESH_INTERVAL_IN_HOURS"
        private const val TRIP_MODE_DAYS_AFTER_TRIP_END = "TRIP_MODE_DAYS_AFTER_TRIP_END"
        private const val DEFAULT_REFRESH_HOURS = 1

        /** The city the traveller is in, picked from the trip-mode model's cities. */
        var currentCity: TripModeCity? = null
    }
}
