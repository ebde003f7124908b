package com.ixnerex.whitelabel.tripmode.domain

import android.net.Uri
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

/**
 * A flight status section and a fallback link; either may be null.
 */
data class FlightStatusDto(val model: DespegarSection?, val fallbackUri: Uri?)
