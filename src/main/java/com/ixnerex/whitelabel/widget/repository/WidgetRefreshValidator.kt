package com.ixnerex.whitelabel.widget.repository

import com.ixnerex.whitelabel.widget.cache.WidgetCacheData
import java.util.Calendar
import java.util.Date

/**
 * Stored widget data is reused for as long as the periodic update's interval, 12 hours.
 */
class WidgetRefreshValidator {

    companion object {
        private const val TIME_TO_REFRESH_IN_HOURS = 12
    }

    fun isTimeToRefresh(today: Date, cacheData: WidgetCacheData?): Boolean {
        val lastTimeCalled = cacheData?.lastTimeCalled() ?: return true
        val calendar = Calendar.getInstance()
        calendar.time = lastTimeCalled
        calendar.add(Calendar.HOUR, TIME_TO_REFRESH_IN_HOURS)
        return today >= calendar.time
    }
}
