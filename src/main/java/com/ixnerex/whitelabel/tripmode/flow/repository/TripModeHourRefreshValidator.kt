package com.ixnerex.whitelabel.tripmode.flow.repository

import com.ixnerex.whitelabel.tripmode.lifecycle.TripModeAppLifecycleState
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import java.util.concurrent.TimeUnit

/**
 * A stored model must be fetched again once the configured hours have passed since it was saved,
 * or when the app is entering the foreground.
 */
class TripModeHourRefreshValidator(
    private val tripModeConfig: TripModeConfigImpl,
    private val appLifecycleState: TripModeAppLifecycleState
) {
    fun needsRefresh(savedAtMillis: Long?, nowMillis: Long = System.currentTimeMillis()): Boolean {
        savedAtMillis ?: return true
        if (appLifecycleState.enteringForeground) return true
        return nowMillis - savedAtMillis >= TimeUnit.HOURS.toMillis(tripModeConfig.refreshIntervalInHours.toLong())
    }
}
