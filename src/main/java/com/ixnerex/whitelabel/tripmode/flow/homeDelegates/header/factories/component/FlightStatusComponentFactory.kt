/*
 * Builds the header card entry for live flight status of one segment, with a live driver label and
 * online-only availability. create() records a show event through the tracker every time it runs.
 * It then returns a component whose actions log a click and navigate to the flight status path on
 * the configured domain. The query string carries the segment's flight number, marketing carrier
 * code and departure date.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripLocation
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.domain.Driver
import java.util.UUID

internal class FlightStatusComponentFactory(
  private val segment: Segment,
  private val tripModeConfig: TripModeConfig,
  private val stringResolver: StringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver,
  private val tracker: TripModeFlightStatusTracker = TripModeFlightStatusTracker
) : DespegarComponentFactory {

  override fun create(): DespegarComponent {
    // The show event is logged once per create() call, before the component is returned, so
    // building the section twice logs it twice.
    tracker.trackShowComponent()
    return DespegarComponent(
      id = UUID.randomUUID().toString(),
      title = stringResolver.resolveLocale("KEY_FLIGHT_STATUS_TITLE"),
      icon = FLIGHT_ICON,
      driver = Driver(
        type = DriverType.DEFAULT.type,
        label = stringResolver.resolveLocale("KEY_FLIGHT_STATUS_LIVE")
      ),
      availability = Availability.ONLINE,
      layout = ComponentLayout.SINGLE,
      actions = listOf(
        Action(
          type = "track",
          value = FLIGHT_STATUS_TRACK
        ),
        Action(
          type = "navigate",
          value = "https://${tripModeConfig.domain}/flightStatus?" +
            "flightNumber=${segment.flightNumber}&" +
            "carrierCode=${segment.marketingCarrierCode}&" +
            "date=${segment.departureLocation?.date?.let { TripLocation.FLIGHT_STATUS_DATE_FORMAT.format(it) }.orEmpty()}"
        )
      )
    )
  }

  companion object {
    private const val FLIGHT_ICON =
      "https://assets.example/eva-core/assets/icons/brand/0.0.1/flights-ui.svg"
    private const val FLIGHT_STATUS_TRACK =
      "https://track?category=tripMode&action=click&id=flight_status_item"
  }
}
