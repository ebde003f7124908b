/*
 * Picks the city with the latest date_2 that is not after today, and an empty list gives null.
 */
package com.ixnerex.whitelabel.tripmode.domain

import java.util.Date

class CurrentCityCalculator(private var today: Date = Date()) {

    /**
     * If every date is in the future, the first city after sorting is returned.
     */
    fun getCurrentCity(cities: List<TripModeCity>): TripModeCity? =
        cities.sortedBy { it.date_2 }
            .reduceOrNull { intersectedCity, city ->
                city.date_2?.let { date ->
                    if (today >= date && (intersectedCity.date_2 == null || date >= intersectedCity.date_2)) city else intersectedCity
                } ?: city
            }

}
