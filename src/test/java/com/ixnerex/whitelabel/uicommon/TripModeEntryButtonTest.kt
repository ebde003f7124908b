package com.ixnerex.whitelabel.uicommon

import com.ixnerex.whitelabel.uicommon.domain.HomeTopEntryModel
import com.ixnerex.whitelabel.uicommon.domain.LatestHomeEntryModelState
import com.ixnerex.whitelabel.uicommon.domain.TripModeButtonResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

class TripModeEntryButtonTest {

    @Test
    fun entryButtonShowsOnceItsModelArrivesHidesAndStaysHiddenWhenKept() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val state = TripModeButtonResolver.uiState
        val model = HomeTopEntryModel(emptyList())

        TripModeButtonResolver.show(scope)
        assertEquals(LatestHomeEntryModelState.Idle, state.value)
        // A show asked for before the model arrived shows it when it does.
        TripModeButtonResolver.updateEntryButton(model, scope)
        assertEquals(LatestHomeEntryModelState.Show(model), state.value)

        TripModeButtonResolver.hide(scope)
        TripModeButtonResolver.keepEntryHidden(scope)
        TripModeButtonResolver.show(scope)
        assertEquals(LatestHomeEntryModelState.Idle, state.value)
        TripModeButtonResolver.showAgain(scope)
        TripModeButtonResolver.show(scope)
        assertEquals(LatestHomeEntryModelState.Show(model), state.value)
    }
}
