/*
 * Receives lifecycle states and tells whether the app is entering the foreground.
 */
package com.ixnerex.whitelabel.tripmode.lifecycle

import androidx.lifecycle.Lifecycle

interface TripModeAppLifecycleState {
    fun newState(lifecycleState: Lifecycle.State)

    val enteringForeground: Boolean
}
