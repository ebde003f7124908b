package com.ixnerex.whitelabel.tripmode.flow.repository.apigeneric

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

/**
 * Interface for the TripModeApiGenericSectionRepositoryImpl.
 * @Method getSectionContent - A suspendable function that returns a Despegar Section if everything goes well,
 *                            or null if an error occurred during the process.
 * @param screenName Unique resource name of the current active screen.
 * @param endpoint Url of an API endpoint which returns a Despegar Section from Backend Mobile.
 */
interface TripModeApiGenericSectionRepository {
    /**
     * Callers must treat null as "no section", covering a missing city, missing country code, a
     * non-success response and a thrown exception alike.
     */
    suspend fun getSectionContent(screenName: String, endpoint: String): DespegarSection?
}
