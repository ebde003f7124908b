/*
 * Tells whether trip mode is available and can be shown, and reloads its data from a coroutine.
 */
package com.ixnerex.whitelabel.commons.tripMode

import kotlinx.coroutines.CoroutineScope

interface TripModeManager {
    fun canTripModeBeShown(): Boolean
    fun tripModeIsAvailable(): Boolean
    suspend fun reloadData(externalScope: CoroutineScope?)
}
