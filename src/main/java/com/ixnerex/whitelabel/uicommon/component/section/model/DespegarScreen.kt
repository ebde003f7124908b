package com.ixnerex.whitelabel.uicommon.component.section.model

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * A server-driven screen: its name, sections and the actions run when it opens.
 */
data class DespegarScreen(
    val name: String? = null,
    val sections: List<DespegarSection>? = null,
    val actions: List<Action>? = null,
)
