/*
 * Decides whether stored account data must be fetched again: it stays fresh only before the last
 * call time plus the configured hours, and only while its country matches the configured one.
 */
package com.ixnerex.whitelabel.account.repository.myaccount

import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.storage.AccountStorageData
import java.util.Calendar
import java.util.Date

internal class MyAccountHourRefreshValidator(private val accountConfig: AccountConfigService) {

    fun isTimeToRefresh(today: Date, storageData: AccountStorageData?): Boolean {
        // A null record or a null timestamp skips this check and forces a refresh.
        storageData?.lastTimeCalledLong?.let { lastTimeCalledLong ->
            val calendar = Calendar.getInstance()
            calendar.time = Date(lastTimeCalledLong)
            calendar.add(Calendar.HOUR, accountConfig.timeToRefreshInHours)
            if (today < calendar.time && accountConfig.countryCode == storageData.countryCode) {
                return false
            }
        }

        return true
    }
}
