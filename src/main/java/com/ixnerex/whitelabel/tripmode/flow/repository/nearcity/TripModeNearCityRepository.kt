package com.ixnerex.whitelabel.tripmode.flow.repository.nearcity

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

interface TripModeNearCityRepository {
    /** The near-cities screen for the current city, or null when the backend gives none. */
    suspend fun getNearCityModel(): DespegarScreen?
}
