/*
 * Turns optional extra flight details into a single duration row for the flight status screen, or
 * into nothing when those details are absent. The title comes from the localized duration key and
 * the subtitle from the flight duration text.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.AdditionalFlightInfo
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Padding
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType
import java.util.UUID

class FlightStatusDurationComponent(
    private val stringResourcesResolver: StringResourcesResolver =
        AbstractApplication.instance.applicationServices.stringResourcesResolver,
    private val model: AdditionalFlightInfo?
) : DespegarComponentFactory {
    override fun create(): DespegarComponent? {

        return if (model != null) {
            // Each call makes a fresh random id, so two create calls on the same model give
            // components that differ by id. A missing duration shows as a dash instead of dropping
            // the row.
            DespegarComponent(
                id = UUID.randomUUID().toString(),
                title = stringResourcesResolver.resolveLocale("KEY_DURATION"),
                subtitle = model.flightDuration ?: "-",
                type = ComponentType.FLIGHT_DURATION.type,
                paddings = listOf(Padding(PaddingType.TOP, 16), Padding(PaddingType.BOTTOM, 24))
            )
        } else {
            null
        }
    }

}
