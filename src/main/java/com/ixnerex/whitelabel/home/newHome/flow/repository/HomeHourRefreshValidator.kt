package com.ixnerex.whitelabel.home.newHome.flow.repository

import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorageData
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig

import java.util.Calendar
import java.util.Date

class HomeHourRefreshValidator(private val homeConfig: HomeConfig) {

    companion object {
        private const val DEFAULT_VALUE_IN_HOURS = 1
    }

    /**
     * Returns true when there is no previous call, when the configured refresh hours
     * have elapsed since the last call, or when the country has changed.
     */
    fun isTimeToRefresh(today: Date, homeStorageData: HomeStorageData?): Boolean {
        // Null storage or a missing timestamp always forces a refresh.
        if (homeStorageData?.lastTimeCalledLong != null) {
            val refreshTimeInMillis = homeStorageData.lastTimeCalledLong ?: 0
            val calendar = Calendar.getInstance()
            calendar.time = Date(refreshTimeInMillis)
            // Example: last call at 10:00 with a null config value adds one hour, so refresh from
            // 11:00 on.
            val totalHours = homeConfig.timeToRefreshInHours ?: DEFAULT_VALUE_IN_HOURS
            calendar.add(Calendar.HOUR, totalHours)
            // A country change refreshes even when the time window has not elapsed.
            return (today.compareTo(calendar.time) >= 0 || !isSameCountry(homeStorageData))
        }
        return true
    }

    private fun isSameCountry(homeStorageData: HomeStorageData?) =
        (homeStorageData?.countryCode == homeConfig.countryCode)

}
