/*
 * States sent to the view: a home model, the same model with extended header sections, or a
 * connection error.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel

import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto

sealed class TripModeViewState {
    data class LoadTmHomeDto(val model: TmHomeDto) : TripModeViewState()

    data class LoadTmSectionHeader(val model: TmHomeDto) : TripModeViewState()

    object LoadConnectionErrorMessage : TripModeViewState()

}
