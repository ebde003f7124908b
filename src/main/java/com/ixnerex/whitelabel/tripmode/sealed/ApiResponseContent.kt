/*
 * Wraps an API response for the near-city case, holding a possibly null screen.
 */
package com.ixnerex.whitelabel.tripmode.sealed

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

sealed class ApiResponseContent {
    data class NearCity(val data: DespegarScreen?) : ApiResponseContent()
}
