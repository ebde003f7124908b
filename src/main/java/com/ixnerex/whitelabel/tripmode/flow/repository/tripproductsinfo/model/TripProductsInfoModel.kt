/*
 * Trip products response root; Gson reads the flight list from "flights_info".
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

data class TripProductsInfoModel(
    @SerializedName("flights_info")
    val flightsInfoList: List<FlightInfo>? = null
)
