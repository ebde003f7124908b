/*
 * Loads the trip-mode home model through two use cases and delivers view states through a channel
 * that the view reads as a flow. `loadDto` sends the latest model and then calls `updateDto`.
 * `updateDto` sends the last model, then sends a copy whose header sections have one flight-info
 * section appended. Any exception in these coroutines is turned into a connection-error state.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightInfoUseCase
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCase
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class TripModeHomeViewModel(
    private val tripModeUseCase: TripModeUseCase,
    private val flightInfoUseCase: FlightInfoUseCase
) : ViewModel() {

    /**
     * Unlimited capacity means `send` never suspends for room, and `trySend` in the handler is not
     * refused because the buffer is full.
     */
    private val _state = Channel<TripModeViewState>(Channel.UNLIMITED)
    /**
     * receiveAsFlow may be collected again (e.g. by a recreated view); each state goes to one
     * collector.
     */
    val state: Flow<TripModeViewState>
        get() = _state.receiveAsFlow()

    // Any failure while loading is reported to the view as a connection error.
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ ->
            _state.trySend(TripModeViewState.LoadConnectionErrorMessage)
        }

    fun updateDto() {
        viewModelScope.launch(coroutineExceptionHandler) {
            tripModeUseCase.getTripModeLastModelDto()
                ?.let {
                    _state.send(TripModeViewState.LoadTmHomeDto(it))
                    // If there is no flight info, the coroutine ends after the first state, so no
                    // header update is sent.
                    val flightInfoDespegarSection = flightInfoUseCase.getFlightInfo() ?: return@launch
                    // If the header is null, the copy keeps it null and the flight section is
                    // dropped.
                    val tmDto = it.copy(
                        header = it.header?.let { header ->
                            val newSectionsHeader: ArrayList<DespegarSection> = arrayListOf()
                            // Existing sections keep their order and the flight section goes last,
                            // so with two existing sections it becomes the third.
                            it.header?.sectionsHeader?.let { section ->
                                newSectionsHeader.addAll(section)
                            }
                            flightInfoDespegarSection.create()?.let { newSection ->
                                newSectionsHeader.add(newSection)
                            }
                            header.copy(
                                sectionsHeader = newSectionsHeader
                            )
                        }
                    )
                    _state.send(TripModeViewState.LoadTmSectionHeader(tmDto))
                }
        }
    }

    fun loadDto() {
        viewModelScope.launch(coroutineExceptionHandler) {
            tripModeUseCase.getTripLatestModeDto()?.let {
                _state.send(TripModeViewState.LoadTmHomeDto(it))
            }
            // `updateDto` starts its own coroutine, so it runs even when the latest model is null.
            updateDto()
        }
    }
}
