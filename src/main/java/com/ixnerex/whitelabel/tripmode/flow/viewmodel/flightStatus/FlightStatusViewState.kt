/*
 * Lists the three screen states that FlightStatusViewModel emits: a loading section, a loaded
 * flight info section, or a connection error with a fallback URI.
 */
package com.ixnerex.whitelabel.tripmode.flow.viewmodel.flightStatus

import android.net.Uri
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

sealed class FlightStatusViewState {
    data class Loading(val loadingSection: DespegarSection) : FlightStatusViewState()
    data class LoadFlightInfo(val section: DespegarSection) : FlightStatusViewState()
    data class LoadConnectionErrorMessage(val fallbackUri: Uri) : FlightStatusViewState()
}
