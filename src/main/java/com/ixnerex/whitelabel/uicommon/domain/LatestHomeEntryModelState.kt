package com.ixnerex.whitelabel.uicommon.domain

/**
 * State of the trip-mode entry button on the home: hidden (Idle) or shown with its model.
 */
sealed class LatestHomeEntryModelState {
    object Idle : LatestHomeEntryModelState()
    data class Show(val model: HomeTopEntryModel) : LatestHomeEntryModelState()
}
