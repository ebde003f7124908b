/*
 * One booked flight product: its Gson-mapped product id and its routes of segments.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

import com.google.gson.annotations.SerializedName

data class FlightInfo(
    @SerializedName("product_id")
    val productId: String? = null,
    val routes: List<Route>? = null
)
