package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

/**
 * What the trip-mode entry button on the home shows: its sections.
 */
data class HomeTopEntryModel(val sections: List<DespegarSection>? = null)
