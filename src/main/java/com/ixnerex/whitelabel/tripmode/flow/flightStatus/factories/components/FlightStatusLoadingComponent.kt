/*
 * Produces a placeholder text component flagged as loading. It carries the localized flight status
 * loading message and fixed paddings of 60 above and 10 below.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Padding
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType
import java.util.UUID

class FlightStatusLoadingComponent(
    private val stringResourcesResolver: StringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver,
) : DespegarComponentFactory {
    override fun create(): DespegarComponent? {
        // Unlike the other factories, this never returns null and needs no model. The type is the
        // literal text string rather than a ComponentType value, and each call gets a new random
        // id.
        return DespegarComponent(
            id = UUID.randomUUID().toString(),
            title = stringResourcesResolver.resolveLocale("KEY_FLIGHT_STATUS_LOADING"),
            paddings = listOf(
                Padding(PaddingType.TOP, 60),
                Padding(PaddingType.BOTTOM, 10),
            ),
            type = "text",
            loading = true
        )
    }
}
