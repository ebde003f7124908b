package com.ixnerex.whitelabel.services.derbia.repository

import java.util.Calendar
import java.util.Date

/** A stored Derbia status is refreshed once it is older than the given hours (or has no date). */
class DerbiaHourRefreshValidator(private val refreshHours: Int = DEFAULT_VALUE_IN_HOURS) {

    fun isTimeToRefresh(derbiaDate: Date?): Boolean {
        derbiaDate ?: return true
        val calendar = Calendar.getInstance()
        calendar.time = derbiaDate
        calendar.add(Calendar.HOUR, refreshHours)
        return Date() >= calendar.time
    }

    private companion object {
        const val DEFAULT_VALUE_IN_HOURS = 1
    }
}
