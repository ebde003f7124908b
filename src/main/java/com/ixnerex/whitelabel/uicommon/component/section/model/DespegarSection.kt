package com.ixnerex.whitelabel.uicommon.component.section.model

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.domain.Driver

/**
 * A server-driven section: header (title, subtitle, image, driver, refresh status), its containers
 * and the actions run when it is shown.
 */
data class DespegarSection(
    val id: String? = null,
    val method: String? = null,
    val style: SectionStyle? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val img: String? = null,
    val refreshStatus: String? = null,
    @SerializedName("driver")
    val driverModel: Driver? = null,
    val containers: MutableList<DespegarContainer>? = null,
    val actions: List<Action>? = null,
)
