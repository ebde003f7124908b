/*
 * Process-wide holder of the last lifecycle state it was given; enteringForeground is true only
 * while that state is RESUMED, and false before any call.
 */
package com.ixnerex.whitelabel.tripmode.lifecycle

import androidx.lifecycle.Lifecycle

object TripModeAppLifecycleStateImpl : TripModeAppLifecycleState {

    private var state: Lifecycle.State? = null

    override fun newState(lifecycleState: Lifecycle.State) { state = lifecycleState }

    override val enteringForeground: Boolean get() = state == Lifecycle.State.RESUMED

}
