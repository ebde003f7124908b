/*
 * Holds the home screen state as a StateFlow of HomeDto and fills it from the repository in up to
 * three stages: cached, refreshed, then with loyalty balance. A login event repeats the whole
 * load, while a trip-mode event only swaps in the cached header button.
 */
package com.ixnerex.whitelabel.home.newHome.flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver.AuthenticationListener
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver.TripModeListener
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class HomeViewModel(
    private val repository: HomeRepository,
    authenticationObserver: AuthenticationObserver,
    tripModeObserver: TripModeObserver
) : ViewModel(), AuthenticationListener, TripModeListener {

    private val _uiState = MutableStateFlow(HomeDto())
    val uiState = _uiState.asStateFlow()

    init {
        authenticationObserver.setAuthenticationListener(this)
        tripModeObserver.tripModeListener = this
    }

    /**
     * Swallows every exception from loadView, so a failing repository call ends that load
     * silently, leaving whatever state was last emitted.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    fun loadView() {
        viewModelScope.launch(coroutineExceptionHandler) {
            // Becomes true only once the loyalty-balance DTO is emitted, so a missing cached DTO
            // or balance triggers the null-DTO trace.
            var isHomeDto = false
            val homeLastDto = repository.getHomeLastDto()
            if (homeLastDto != null) {
                _uiState.emit(homeLastDto)
                val homeDto = repository.getHomeDto()
                // A null refreshed DTO keeps the cached one on screen, and the load still goes on
                // to the balance step.
                if (homeDto != null) _uiState.emit(homeDto)
                val homeDtoLoyaltyBalance = repository.getHomeDtoLoyaltyBalance()
                if (homeDtoLoyaltyBalance != null) {
                    isHomeDto = true
                    _uiState.emit(homeDtoLoyaltyBalance)
                }
            }
            if (!isHomeDto) HomeTraceTracker.trackHomeDtoIsNull()
        }
    }

    override fun onAuthenticationEvent() {
        loadView()
    }

    override fun onTripModeEvent() {
        viewModelScope.launch {
            _uiState.update {
                // Keeps all other fields and sets headerButton to null if no cached DTO exists.
                it.copy(headerButton = repository.getHomeLastDto()?.headerButton)
            }
        }
    }
}
