/*
 * Builds the flight status header from a flight status model: carrier and flight number as title,
 * time until or since take-off (or since landing) as subtitle, a colored status label, and child
 * text rows for the last update and any delay. The model goes from create to three private
 * helpers, and each one rechecks the status codes C, S, A and L case-insensitively. Localized
 * texts come from the injected resolver.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.component.DespegarComponentFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.FlightStatusDateAdapter
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.Status
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Padding
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType
import com.ixnerex.whitelabel.uicommon.domain.Driver
import java.util.UUID
import kotlin.math.abs

class FlightStatusInfoComponent(
    private val stringResourcesResolver: StringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver,
    private val model: FlightStatusModel?,
) : DespegarComponentFactory {

    override fun create(): DespegarComponent? {
        if (model == null) return null
        // Without a status the whole header is dropped, not just the label or delay parts.
        val flightStatus = model.status ?: return null

        // The title puts the carrier's fs and flight number together in parentheses after the
        // carrier name. The id is random on each call.
        return DespegarComponent(
            id = UUID.randomUUID().toString(),
            title = "${model.ticketHeader?.carrier?.name} (${model.ticketHeader?.carrier?.fs}${model.ticketHeader?.flightNumber})",
            subtitle = getRemainingTimeToDeparture(model),
            type = ComponentType.FLIGHT_STATUS.type,
            driver = getFlightStatusDriver(flightStatus),
            paddings = listOf(Padding(PaddingType.BOTTOM, 16)),
            subComponents = mutableMapOf(
                "text" to DespegarComponent(
                    id = "",
                    title = flightStatus.lastUpdatedText.toString(),
                    type = ComponentType.TEXT.type
                ),
            ).also { subcomponent ->
                val timeDelayedComp = getTimeDelayedComponent(model)
                // The map keeps insertion order, so the last-update text comes first. The delay
                // row is added after it only when the helper returns one.
                timeDelayedComp?.let { time ->
                    subcomponent["delayed"] = time
                }
            }
        )
    }

    /**
     * Returns a delay row only when a departure or arrival delay is above zero, after ruling out
     * cancelled flights and on-schedule cases. Status S with departure 0 and arrival 15 stops at
     * the S check, while status L with departure 10 yields a row.
     */
    private fun getTimeDelayedComponent(model: FlightStatusModel?): DespegarComponent? {
        if (model == null) return null
        val flightStatus = model.status ?: return null

        if (flightStatus.statusCode.equals("C", true)) return null

        if (
            flightStatus.statusCode.equals("S", true) &&
            flightStatus.delay?.departure?.minutes == 0
        ) return null

        if (
            flightStatus.statusCode.equals("A", true) &&
            flightStatus.delay?.arrival?.minutes == 0
        ) return null

        if (flightStatus.delay?.arrival?.minutes == null &&
            flightStatus.delay?.departure?.minutes == null
        ) return null

        val arrivalDelayed = flightStatus.delay?.arrival?.minutes
        val departureDelayed = flightStatus.delay?.departure?.minutes

        // Negative or zero delays, such as departure -5 with no arrival value, end in null.
        return if ((departureDelayed != null && departureDelayed > 0) ||
            (arrivalDelayed != null && arrivalDelayed > 0)
        ) {
            DespegarComponent(
                id = UUID.randomUUID().toString(),
                title = FlightStatusDateAdapter.getTimeDelayed(model),
                type = ComponentType.TEXT.type
            )
        } else {
            null
        }
    }

    private fun getRemainingTimeToDeparture(model: FlightStatusModel): String? {
        val flightStatus = model.status ?: return null
        if (flightStatus.statusCode.equals("C", true)) return null

        // This branch always returns, so landed flights never reach the take-off wording. Values
        // are shown as absolute: (0, 25) gives 25m, (2, 10) gives 2h 10m, and (0, -5) gives 0h 5m.
        if (flightStatus.statusCode.equals("L", true)) {
            val schedule = model.schedule ?: return null
            return FlightStatusDateAdapter.getTimeFromLanding(schedule)?.let {
                stringResourcesResolver.resolveLocale(
                    "KEY_TIME_SINCE_LANDING",
                    if (it.first.toInt() == 0 && it.second.toInt() > 0)
                        "${abs(it.second.toInt())}m"
                    else
                        "${abs(it.first.toInt())}h ${abs(it.second.toInt())}m"
                )
            }
        }

        val schedule = model.schedule ?: return null
        return FlightStatusDateAdapter.getRemainingTimeToDeparture(schedule)?.let { time ->
            val hours = time.first.toInt()
            val minutes = time.second.toInt()
            // The sign picks the wording: positive means take-off has passed, and negative means
            // it is still ahead. (0, 30) reads 30m since take-off, (-1, -20) reads 1h 20m until
            // take-off, and (0, 0) gives no subtitle.
            when {
                hours == 0 && minutes > 0 -> stringResourcesResolver.resolveLocale(
                    "KEY_TIME_SINCE_TAKE_OFF",
                    "${minutes}m"
                )
                hours == 0 && minutes < 0 -> stringResourcesResolver.resolveLocale(
                    "KEY_TIME_UNTIL_TAKE_OFF",
                    "${abs(minutes)}m"
                )
                hours < 0 -> stringResourcesResolver.resolveLocale(
                    "KEY_TIME_UNTIL_TAKE_OFF",
                    "${abs(hours)}h ${abs(minutes)}m"
                )
                hours > 0 -> stringResourcesResolver.resolveLocale(
                    "KEY_TIME_SINCE_TAKE_OFF",
                    "${hours}h ${minutes}m"
                )
                else -> null
            }
        }
    }

    private fun getFlightStatusDriver(flightStatus: Status?): Driver? {
        if (flightStatus == null) return null

        val onTime: Boolean
        // Order matters: cancelled wins first. Next, a positive arrival delay on A or a positive
        // departure delay on S shows delayed, with a missing delay taken as 0. Unmatched codes,
        // including S or A without a delay, show on time.
        return when {
            flightStatus.statusCode.equals("C", true) -> {
                Driver(
                    label = stringResourcesResolver.resolveLocale("KEY_FLIGHT_STATUS_CANCELLED"),
                    type = DriverType.ERROR.type
                )
            }
            ((flightStatus.statusCode.equals("A", true) && flightStatus.delay?.arrival?.minutes ?: 0 > 0) ||
                    (flightStatus.statusCode.equals("S", true) && flightStatus.delay?.departure?.minutes ?: 0 > 0))
            -> {
                Driver(
                    label = stringResourcesResolver.resolveLocale("KEY_FLIGHT_STATUS_DELAYED"),
                    type = DriverType.WARNING.type
                )
            }
            flightStatus.statusCode.equals("L", true)
            -> {
                // A landed flight counts as on time only if its description contains On Time in
                // any case. No description means delayed.
                onTime = flightStatus.statusDescription?.contains("On Time", ignoreCase = true) == true
                Driver(
                    label = if (onTime) stringResourcesResolver.resolveLocale("KEY_FLIGHT_STATUS_ON_TIME") else stringResourcesResolver.resolveLocale(
                        "KEY_FLIGHT_STATUS_DELAYED"
                    ),
                    type = if (onTime) DriverType.SUCCESS.type else DriverType.WARNING.type
                )
            }
            else -> {
                Driver(
                    label = stringResourcesResolver.resolveLocale("KEY_FLIGHT_STATUS_ON_TIME"),
                    type = DriverType.SUCCESS.type
                )
            }
        }
    }

}
