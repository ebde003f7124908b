/*
 * Turns flight-status and trip-mode events into two kinds of records. The first is an interaction
 * event, sent as an action, a category and a string map to the application's mobile interactions
 * tracker. The second is a breadcrumb named FLIGHT_STATUS, sent to the exception tracker. Each
 * public method builds its map from the fixed keys below and passes it to one of the two private
 * helpers, logEvent or track. logResponse feeds both paths for a received model, but only the
 * event path when the model is null.
 */
package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker.Action
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.FlightStatusDateAdapter
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import kotlin.math.abs

object TripModeFlightStatusTracker {

    /**
     * This is read once, when the object is initialized, so the application instance must exist
     * before the first call into this object.
     */
    private val tracker: ExceptionTracker = AbstractApplication.instance
        .applicationServices
        .exceptionTracker

    private const val BREADCRUMB_NAME = "FLIGHT_STATUS"
    private const val MESSAGE_KEY = "message"
    private const val DATA_KEY = "data"
    private const val CATEGORY = "flight-status"
    private const val CARRIER_CODE = "carrier_code"
    private const val FLIGHT_NUMBER = "flight_number"
    private const val FLIGHT_DATE = "flight_date"
    private const val STATUS = "status"
    private const val STATUS_SUCCESS = "success"
    private const val STATUS_ERROR = "error"
    private const val FLIGHT_STATUS = "flight_status"
    private const val FLIGHT_TIME_LEFT = "flight_time_left"
    private const val LAST_UPDATE_TIME = "last_update_time"
    private const val DEPARTURE_TERMINAL = "departure_terminal"
    private const val DEPARTURE_GATE = "departure_gate"
    private const val ARRIVAL_TERMINAL = "arrival_terminal"
    private const val ARRIVAL_GATE = "arrival_gate"
    private const val ID = "id"
    private const val URL = "url"
    private const val SCHEDULE_DATE = "scheduled_date"
    private const val IS_INTERNATIONAL = "is_international"
    private const val TRIP_ID_KEY = "trip_id"


    fun logShow(
        carrierCode: String,
        flightNumber: String,
        flightDate: String
    ) = logEvent(
        action = Action.SHOW,
        data = mapOf(
            CARRIER_CODE to carrierCode,
            FLIGHT_NUMBER to flightNumber,
            FLIGHT_DATE to flightDate,
        ),
    )

    /**
     * logEvent returns Unit, so run never yields null for a present model. The elvis branch
     * therefore runs only when flightStatusModel itself is null, and then sends a RESPONSE event
     * marked error that holds just the flight identifiers.
     */
    @Suppress("DEPRECATION")
    fun logResponse(
        carrierCode: String,
        flightNumber: String,
        flightDate: String,
        flightStatusModel: FlightStatusModel?
    ) = flightStatusModel?.run {

        val data = mutableMapOf(
            CARRIER_CODE to carrierCode,
            FLIGHT_NUMBER to flightNumber,
            FLIGHT_DATE to flightDate,
            STATUS to STATUS_SUCCESS
        )

        status?.let { statusData ->
            statusData.statusDescription?.let {
                data.put(FLIGHT_STATUS, it)
            }
        }

        // FLIGHT_TIME_LEFT is left out when there is no schedule or when the adapter returns null.
        schedule?.let { schedule ->
            FlightStatusDateAdapter.getRemainingTimeToDeparture(schedule)?.let { totalMinutes ->
                data[FLIGHT_TIME_LEFT] =
                    if (status?.statusCode == "S") {
                        // Integer division drops the remainder of second/60. For example, the pair
                        // (0, 150) gives "0.2", (3, 150) gives "3.2" and (-2, -150) gives "2.2"
                        // because abs is applied to both parts. Any status code other than "S"
                        // gives "0.0".
                        if (totalMinutes.first == 0 && totalMinutes.second > 0 ) {
                            "0.${abs(totalMinutes.second/60)}"
                        }else {
                            "${abs(totalMinutes.first)}.${abs(totalMinutes.second/60)}"
                        }
                    }else {
                        "0.0"
                    }
            }
        }

        // Each optional field is added only when its parent object and its value are both
        // non-null, so a missing key means missing data, never an empty string.
        status?.lastUpdatedText?.let { data.put(LAST_UPDATE_TIME, it) }

        departureAirport?.terminal?.let { data.put(DEPARTURE_TERMINAL, it) }
        departureAirport?.gate?.let { data.put(DEPARTURE_GATE, it) }

        arrivalAirport?.terminal?.let { data.put(ARRIVAL_TERMINAL, it) }
        arrivalAirport?.gate?.let { data.put(ARRIVAL_GATE, it) }

        // The breadcrumb is given the full map after every optional field has been added, so it
        // matches the RESPONSE event sent next.
        track("FlightStatusUseCaseImpl:: logResponse", data)

        logEvent(
            action = Action.RESPONSE,
            data = data,
        )
    } ?: logEvent(
        action = Action.RESPONSE,
        data = mapOf(
            CARRIER_CODE to carrierCode,
            FLIGHT_NUMBER to flightNumber,
            FLIGHT_DATE to flightDate,
            STATUS to STATUS_ERROR
        ),
    )

    fun logFlightSchedule(
        identifier: String,
        url: String,
        scheduleDate: String,
        isInternational: Boolean
    ) = logEvent(
        action = Action.SCHEDULE,
        data = mapOf(
            ID to identifier,
            URL to url,
            SCHEDULE_DATE to scheduleDate,
            IS_INTERNATIONAL to isInternational.toString()
        ),
    )

    fun logFlightCancel(
        identifier: String,
    ) = logEvent(
        action = Action.CANCEL,
        data = mapOf(
            ID to identifier,
        ),
    )


    /**
     * The interactions tracker is looked up on each call. The category defaults to flight-status,
     * and trackShowComponent is the only caller that overrides it.
     */
    private fun logEvent(action: Action, category: String = CATEGORY, data: Map<String, String>) {
        AbstractApplication.instance
            .applicationServices
            .mobileInteractionsTracker
            .track(action = action, category = category, data = data)
    }

    /**
     * The whole data map is flattened with toString into a single data entry, so a breadcrumb
     * holds the message plus at most one data entry.
     */
    private fun track(message: String, data: Map<String, String>? = null) {
        val breadCrumbData = mutableMapOf(Pair(MESSAGE_KEY, message))
        data?.let { breadCrumbData.put(DATA_KEY, it.toString()) }
        tracker.trackBreadcrumb(BREADCRUMB_NAME, breadCrumbData.toMap())
    }

    fun tripIdIsNull() = track("TripProductsInfoRepositoryImpl :: tripId is null")
    /**
     * Called without an argument, the trip_id entry holds the literal text Empty.
     */
    fun callGetTripProductsInfo(tripId: String = "Empty") =
        track("TripProductsInfoRepositoryImpl :: GetTripProductsInfo", mapOf(TRIP_ID_KEY to tripId))

    fun callApiFlightStatusBackendMobile(
        carrierCode: String,
        flightNumber: String,
        flightDate: String
    ) = track(
        message = "TripModeFlightStatusRepositoryImpl :: ApiFlightStatusBackendMobile",
        data = mapOf(
            CARRIER_CODE to carrierCode,
            FLIGHT_NUMBER to flightNumber,
            FLIGHT_DATE to flightDate
        )
    )

    fun loadWebViewFlightStatus(
        url: String,
        carrierCode: String,
        flightNumber: String,
        flightDate: String
    ) = track(
        message = "TripModeFlightStatusRepositoryImpl :: loadWebViewFlightStatus",
        data = mapOf(
            URL to url,
            CARRIER_CODE to carrierCode,
            FLIGHT_NUMBER to flightNumber,
            FLIGHT_DATE to flightDate,
        )
    )

    fun showNotification(url: String?) {
        // A null url is stored as an empty string so the map stays String to String.
        track("FlightNotificationWorker:: showNotification", mapOf(URL_KEY to (url ?: "")))
    }

    fun trackException(exception: Exception) {
        tracker.trackException(exception)
    }

    private const val URL_KEY = "url"

    fun trackShowComponent() =
            logEvent(
                action = Action.SHOW_COMPONENT,
                category = "tripMode",
                data = mapOf(
                    "id" to "flight_status_item"
                )
            )


    /**
     * This overload labels the message "Call request fails" and always records wrapper_status. The
     * other overload labels it "try catch" and has no status.
     */
    fun callRequestFail(source: String, status: String, wrapperMessage: String?) {
        val log = "$source :: Call request fails"
        val data = mutableMapOf("wrapper_status" to status)
        wrapperMessage?.let{ data["wrapper_message"] = it}
        track(
                message = log,
                data = data
            )
        }

    fun callRequestFail(source: String, wrapperMessage: String?) {
        val log = "$source :: Call request fails try catch"
        // With no wrapper message this map stays empty but non-null, so the breadcrumb still gets
        // a data entry, holding "{}".
        val data = mutableMapOf<String, String>()
        wrapperMessage?.let { data["wrapper_message"] = it }
        track(
                message = log,
                data = data
            )
        }
}
