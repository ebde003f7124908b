/*
 * Builds the placeholder section for the flight status screen, shown while data is loading. A
 * FlightStatusLoadingComponent is always present, and callers may append further component
 * factories. create turns each factory's output into one custom container and attaches a tracking
 * action.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.section

import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components.FlightStatusLoadingComponent
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section.DespegarSectionFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import java.util.UUID

class FlightStatusLoadingSectionFactory : DespegarSectionFactory {

    /**
     * Starts with the loading component, so create never yields an empty container unless that
     * factory returns null.
     */
    private var componentBuilders: MutableList<DespegarComponentFactory> = mutableListOf(
        FlightStatusLoadingComponent()
    )

    /**
     * Always returns a section. Null components are dropped by mapNotNull, and the order of
     * additions is kept.
     */
    override fun create(): DespegarSection {
        return DespegarSection(
            id = UUID.randomUUID().toString(),
            method = "",
            style = SectionStyle.BLANK,
            containers = mutableListOf(
                DespegarContainer(
                    template = ContainerTemplate.CUSTOM,
                    components = componentBuilders.mapNotNull { it.create() }.toMutableList(),
                )
            ),
            actions = listOf(
                Action(type = "track", value = TRACK_SHOW_SCREEN),
            ),
        )
    }

    /**
     * Function to support add the components to factory by implementation
     */
    override fun addComponentFactory(componentFactory: DespegarComponentFactory) {
        componentBuilders.add(componentFactory)
    }

    /**
     * The tracking value marks the placeholder screen, which is distinct from the loaded screen's
     * value.
     */
    companion object {
        private const val TRACK_SHOW_SCREEN = "https://track?category=flight-status&action=show&screen=flight_status_placeholder"
    }

}
