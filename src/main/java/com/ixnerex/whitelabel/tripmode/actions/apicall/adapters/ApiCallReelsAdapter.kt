package com.ixnerex.whitelabel.tripmode.actions.apicall.adapters

import com.ixnerex.whitelabel.tripmode.flow.repository.reels.ReelsModel
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

/** Turns the reels model into a body section: one component per video, each opening the reels page. */
class ApiCallReelsAdapter(private val config: TripModeConfig) {

    fun getSection(reelsModel: ReelsModel, sectionName: String): DespegarSection? {
        // A null or empty reel list gives no section at all, not an empty container.
        val reels = reelsModel.reels?.takeIf { it.isNotEmpty() } ?: return null
        // One custom container, named after the section, holds every reel. Each action navigates
        // to the reels page on the configured domain with reels= set to that reel's id. A reel
        // without an id still gets a component, with an empty id.
        return DespegarSection(
            id = sectionName,
            style = SectionStyle.BLANK,
            title = reelsModel.title,
            containers = mutableListOf(
                DespegarContainer(
                    sectionName,
                    template = ContainerTemplate.CUSTOM,
                    components = reels.map { reel ->
                        DespegarComponent(
                            id = reel.id.orEmpty(),
                            title = reel.title,
                            icon = reel.img,
                            actions = listOf(
                                Action(type = "navigate", value = "https://${config.domain}/app/videos-de-viaje?reels=${reel.id}")
                            )
                        )
                    }.toMutableList()
                )
            )
        )
    }
}
