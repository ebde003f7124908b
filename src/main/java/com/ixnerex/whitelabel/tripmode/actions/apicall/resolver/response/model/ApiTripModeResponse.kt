/*
 * Response payloads for trip mode API calls, each carrying an optional section or screen plus the
 * name it was requested under.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model

import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

/**
 * The nested payloads extend ApiResponseContent directly, so code must match them by their nested
 * names, as TripModeBottomSheet does for NearCity.
 */
sealed class ApiTripModeResponse : ApiResponseContent() {
    data class GenericSection(val data: DespegarSection?, val sectionName: String?): ApiResponseContent()
    data class NearCity(val data: DespegarScreen?, val screenName: String?) : ApiResponseContent()
    data class Reels(val data: DespegarSection?, val sectionName: String): ApiResponseContent()
}
