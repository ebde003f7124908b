/*
 * Builds the display component for one airport endpoint of a flight status segment from a
 * LocationAirport, or nothing when the airport is null. The parent component carries the airport
 * label and holds three labelled text children, for time, terminal and gate. Label texts come from
 * the string resolver, and the time value comes from FlightStatusDateAdapter.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.FlightStatusDateAdapter
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Padding
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType
import java.util.UUID

/**
 * The key argument is the string resource key for the time label, so the same class can serve
 * different time captions.
 */
class FlightStatusSegmentComponent(
    private val stringResourcesResolver: StringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver,
    private val model: LocationAirport?, private val key: String) : DespegarComponentFactory {

    /**
     * Returns null when model is null. Otherwise every call builds a new tree with fresh random
     * UUIDs, so two calls never produce equal ids.
     */
    override fun create(): DespegarComponent? {
        return model?.let {
            // For a model with name "Lima" and iata "LIM" the title is "Lima (LIM)". A null part
            // prints as "null" through string interpolation.
            DespegarComponent(
                id = UUID.randomUUID().toString(),
                title = "${it.name} (${it.iata})",
                type = ComponentType.FLIGHT_SEGMENT.type,
                availability = Availability.ALWAYS,
                paddings = listOf(Padding(PaddingType.TOP, 16)),
                components = mapOf(
                    TIME_COMPONENT_KEY_NAME to DespegarComponent(
                        id = UUID.randomUUID().toString(),
                        title = stringResourcesResolver.resolveLocale(key),
                        description = FlightStatusDateAdapter.getDepartureDateHour(model),
                        type = ComponentType.TEXT.type,
                        availability = Availability.ALWAYS,
                    ),
                    TERMINAL_COMPONENT_KEY_NAME to DespegarComponent(
                        id = UUID.randomUUID().toString(),
                        title = stringResourcesResolver.resolveLocale("KEY_TERMINAL"),
                        description = it.terminal ?: "-",
                        type = ComponentType.TEXT.type,
                        availability = Availability.ALWAYS,
                    ),
                    GATE_COMPONENT_KEY_NAME to DespegarComponent(
                        id = UUID.randomUUID().toString(),
                        title = stringResourcesResolver.resolveLocale("KEY_GATE"),
                        description = it.gate ?: "-",
                        type = ComponentType.TEXT.type,
                        availability = Availability.ALWAYS,
                    )
                )
            )
        }
    }

    /**
     * These map keys are how renderers find each child inside the parent's components map.
     * Changing them breaks that lookup.
     */
    companion object {
        private const val TIME_COMPONENT_KEY_NAME ="time"
        private const val TERMINAL_COMPONENT_KEY_NAME ="terminal"
        private const val GATE_COMPONENT_KEY_NAME ="gate"
    }
}
