/*
 * Holds the trip-mode entry button state as a single process-wide StateFlow. updateEntryButton
 * stores the latest HomeTopEntryModel, show publishes it as Show, and hide resets the state to
 * Idle. keepEntryHidden and showAgain gate show. Each mutator launches in the caller's scope, so
 * its effect lands when that coroutine runs, not when the function returns.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object TripModeButtonResolver {
    private val _uiState =
        MutableStateFlow<LatestHomeEntryModelState>(LatestHomeEntryModelState.Idle)
    val uiState: StateFlow<LatestHomeEntryModelState> = _uiState

    private var latestResult: HomeTopEntryModel? = null
    /**
     * Set true by show, or set by reloadTripModeData. While it is true, each updateEntryButton
     * republishes its new result right away.
     */
    private var showBeforeLoad = false
    private var keepHidden = false

    fun updateEntryButton(
        latestHomeEntryModel: HomeTopEntryModel?,
        externalScope: CoroutineScope
    ): Job {
        return externalScope.launch {
            latestResult = latestHomeEntryModel
            if (showBeforeLoad) {
                show(externalScope)
            }
        }
    }

    fun show(externalScope: CoroutineScope) {
        externalScope.launch {
            // While keepEntryHidden is in effect, show requests are dropped, not queued; showAgain
            // does not replay them. A stored result is published at once.
            if (!keepHidden) {
                showBeforeLoad = true
                latestResult?.let { _uiState.value = LatestHomeEntryModelState.Show(it) }
            }
        }
    }

    fun hide(externalScope: CoroutineScope) {
        externalScope.launch {
            _uiState.value = LatestHomeEntryModelState.Idle
        }
    }

    fun keepEntryHidden(externalScope: CoroutineScope) {
        externalScope.launch {
            keepHidden = true
        }
    }

    fun showAgain(externalScope: CoroutineScope) {
        externalScope.launch {
            keepHidden = false
        }
    }

    suspend fun reloadTripModeData(
        externalScope: CoroutineScope,
        showBeforeLoad: Boolean = false
    ) {
        AbstractApplication.instance.reloadTripModeData(externalScope)
        // Assigned only after the application's reload call has returned. A true value makes the
        // next updateEntryButton show its result.
        this.showBeforeLoad = showBeforeLoad
    }
}
