/*
 * Builds the loaded flight status section. Callers add component factories, and create wraps their
 * results in one small-style custom container with a screen-tracking action. The section exists
 * only once at least one factory has been added.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.section

import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section.DespegarSectionFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import java.util.UUID

class FlightStatusSectionFactory : DespegarSectionFactory {

    /**
     * Starts empty, so create returns null until addComponentFactory has been called.
     */
    private var componentBuilders: MutableList<DespegarComponentFactory> = mutableListOf()

    override fun create(): DespegarSection? {
        // The check counts factories, not results. If every factory returns null, a section with
        // an empty container is still produced.
        return if (componentBuilders.isNotEmpty()) {
            DespegarSection(
                id = UUID.randomUUID().toString(),
                method = "",
                style = SectionStyle.BLANK,
                containers = mutableListOf(
                    DespegarContainer(
                        template = ContainerTemplate.CUSTOM,
                        style = ComponentStyle.SMALL,
                        components = componentBuilders.mapNotNull { it.create() }.toMutableList(),
                    )
                ),
                actions = listOf(
                    Action(type = "track", value = TRACK_SHOW_SCREEN)
                )
            )
        } else null
    }

    /**
     * Appends in call order, and that order becomes the display order of the components.
     */
    override fun addComponentFactory(componentFactory: DespegarComponentFactory) {
        componentBuilders.add(componentFactory)
    }

    companion object {
        private const val TRACK_SHOW_SCREEN = "https://track?category=tripMode&action=show&screen=flight_status"
    }

}
