/*
 * Builds the header card entry that opens the boarding pass page. Its title depends on how many
 * boarding passes there are, and it uses a fixed icon, a single layout and always-on availability.
 * create() attaches three actions in order: a show tracking event, a click tracking event, and
 * navigation to the boarding pass path on the configured domain with a TripMode referrer.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import java.util.UUID

internal class BoardingPassComponentFactory(
  private val tripModeConfig: TripModeConfig,
  private val numberOfBoardingPass: Int,
  private val stringResolver: StringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver
) : DespegarComponentFactory {

  /**
   * Each call returns a new component with a fresh random id, so repeated calls give components
   * with different ids. A count of 1 picks the singular title key; 0, 2 or any other count,
   * negative included, picks the plural key.
   */
  override fun create(): DespegarComponent {
    return DespegarComponent(
      id = UUID.randomUUID().toString(),
      title = stringResolver.resolveLocale(
        if (numberOfBoardingPass == 1) "KEY_BOARDING_PASS_SEE_SINGULAR" else "KEY_BOARDING_PASS_SEE_PLURAL"
      ),
      layout = ComponentLayout.SINGLE,
      icon = "https://assets.example/eva-core/assets/icons/brand/0.0.2/flight-check-in.svg",
      availability = Availability.ALWAYS,
      actions = listOf(
        Action(
          type = "show_component",
          value = BOARDING_PASS_SHOW_TRACK
        ),
        Action(
          type = "track",
          value = BOARDING_PASS_CLICK_TRACK
        ),
        Action(
          type = "navigate",
          value = "https://${tripModeConfig.domain}/app/boardingpass?referrer=TripMode"
        )
      )
    )
  }

  companion object {
    private const val BOARDING_PASS_CLICK_TRACK =
      "https://track?category=tripMode&action=click&id=boarding_pass_item"
    private const val BOARDING_PASS_SHOW_TRACK =
      "https://track?category=tripMode&action=show_component&id=boarding_pass_item"
  }
}
