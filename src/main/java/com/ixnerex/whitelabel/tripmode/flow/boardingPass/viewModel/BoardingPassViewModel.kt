/*
 * Drives the boarding-pass screen. Construction starts a single load that emits a loading state,
 * then a state built from stored data, then a state refreshed from the web service when online.
 * Observers collect boardingPassViewState, and each emission replaces the previous state whole.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity.BoardingPassConnectionCheck
import com.ixnerex.whitelabel.tripmode.log.Log
import com.google.gson.Gson

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class BoardingPassViewModel(
    private val connectionCheck: BoardingPassConnectionCheck,
    private val boardingPassViewUseCase: BoardingPassViewUseCase,
    private val boardingPassProductInfoUseCase: BoardingPassProductInfoUseCase
) : ViewModel() {

    private val _boardingPassViewState = MutableStateFlow(BoardingPassViewState(loading = true))

    val boardingPassViewState: StateFlow<BoardingPassViewState>
        get() = _boardingPassViewState

    init {
        getBoardingPasses()
    }

    private fun getBoardingPasses() {
        viewModelScope.launch {
            // Connectivity is sampled once; that same value feeds the local load and decides
            // whether the network refresh runs.
            val isInternetAvailable = connectionCheck.isInternetAvailable()
            _boardingPassViewState.emit(BoardingPassViewState(loading = true))
            // With no stored relation, the local step is skipped and the loading state stays until
            // a network result arrives.
            boardingPassProductInfoUseCase.getRelationProductIdCarrierCodeFromStorage()?.let { relation ->
                val boardingPassViewStateFromLocal = boardingPassViewUseCase.loadLocalStorageData(relation, isInternetAvailable)
                _boardingPassViewState.emit(boardingPassViewStateFromLocal)
            }
            if (!isInternetAvailable) return@launch
            val relation = boardingPassProductInfoUseCase.getRelationProductIdCarrierCode() ?: return@launch
            // A null result leaves the last emitted state in place.
            boardingPassViewUseCase.updateInformationWithWS(relation)?.let {
                val json: String = Gson().toJson(it)
                Log.d("BoardingPassViewModel", "BoardingPass new state: $json")
                _boardingPassViewState.emit(it)
            }
        }
    }
}
