/*
 * Runs a flight status lookup in the view model's coroutine scope and queues the resulting screen
 * states in a channel that the UI reads as a flow. Each lookup first emits a loading section, then
 * either the flight info section or a connection error that carries a fallback URI.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel.flightStatus

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.section.FlightStatusLoadingSectionFactory
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FlightStatusViewModel(
    private val flightStatusUseCase: FlightStatusUseCase,
    private val flightStatusLoadingSectionFactory: FlightStatusLoadingSectionFactory
) : ViewModel() {
    /**
     * The buffer is unlimited, so send never suspends and states queue up until the UI collects
     * them.
     */
    private val _state = Channel<FlightStatusViewState>(Channel.UNLIMITED)
    val state: Flow<FlightStatusViewState>
        get() = _state.consumeAsFlow()

    fun getFlightStatus(flightNumber: String, carrierCode: String, flightDate: String) {
        viewModelScope.launch {
            _state.send(FlightStatusViewState.Loading(flightStatusLoadingSectionFactory.create()))
            val flightStatusDto = flightStatusUseCase.getFlightStatusDto(flightNumber, carrierCode, flightDate)
            // Because send returns Unit, the elvis branch runs only when model is null; a null
            // fallbackUri becomes Uri.EMPTY.
            flightStatusDto.model?.let {
                _state.send(FlightStatusViewState.LoadFlightInfo(it))
            } ?: _state.send(
                FlightStatusViewState.LoadConnectionErrorMessage(
                    flightStatusDto.fallbackUri ?: Uri.EMPTY
                )
            )
        }
    }
}
