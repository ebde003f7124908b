/*
 * One flight leg read by Gson from snake_case keys: flight number, marketing carrier code,
 * departure and arrival locations, and whether it is international; all fields are nullable.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

data class Segment(
    @SerializedName("flight_number")
    val flightNumber: String? = null,
    @SerializedName("marketing_carrier_code")
    val marketingCarrierCode: String? = null,
    @SerializedName("departure")
    val departureLocation: TripLocation? = null,
    @SerializedName("arrival")
    val arrivalLocation: TripLocation? = null,
    @SerializedName("is_international")
    val isInternational: Boolean? = null
)
