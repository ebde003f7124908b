/*
 * Contract for building the trip header's flight section, or null when no trip is available.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section.DespegarSectionFactory

interface FlightInfoUseCase {

    suspend fun getFlightInfo(): DespegarSectionFactory?
}
