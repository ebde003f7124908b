/*
 * Supplies FlightStatusViewModel instances to the lifecycle ViewModelProvider, passing in the use
 * case and a loading section factory.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel.flightStatus

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.section.FlightStatusLoadingSectionFactory
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCase

class FlightStatusViewModelFactory(
    private val flightStatusUseCase: FlightStatusUseCase,
    private val factoryLoading: FlightStatusLoadingSectionFactory = FlightStatusLoadingSectionFactory()
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a FlightStatusViewModel; the cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        FlightStatusViewModel(flightStatusUseCase, factoryLoading) as T
}
