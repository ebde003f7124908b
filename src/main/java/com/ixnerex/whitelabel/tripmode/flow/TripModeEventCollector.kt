/*
 * Acts as the collector for a flow of trip mode view states and forwards each state to the
 * fragment it was built with.
 */
package com.ixnerex.whitelabel.tripmode.flow

import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.HeaderViewDelegate
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.TripModeViewState
import kotlinx.coroutines.flow.FlowCollector

internal class TripModeEventCollector(
    private val fragment: TripModeFragment
) : FlowCollector<TripModeViewState> {

    override suspend fun emit(value: TripModeViewState) {
        when (value) {
            is TripModeViewState.LoadTmHomeDto -> fragment.onModelReceived(value.model)
            is TripModeViewState.LoadConnectionErrorMessage -> fragment.binding.swipeToRefresh.isRefreshing = false
            is TripModeViewState.LoadTmSectionHeader -> fragment.headerDelegate?.inflate(value.model)
        }
    }

}
