/*
 * Immutable snapshot of the boarding-pass screen; lastUpdate defaults to the moment the state
 * object is created.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.TabModel

import java.util.Date

internal data class BoardingPassViewState(
    val tabs: List<TabModel> = emptyList(),
    val lastUpdate: Date = Date(),
    val loading: Boolean = false,
    val error: BoardingPassError? = null
)
