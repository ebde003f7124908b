/*
 * Retrofit endpoints for trip mode: home, near cities, reels, flight status, any absolute URL, and
 * voucher downloads. Every call suspends and returns the raw Response<ResponseBody>, so the caller
 * does the status checks and parsing. Retrofit leaves null query values out of the request, so a
 * missing city id or country code drops that parameter rather than sending it empty.
 */
package com.ixnerex.whitelabel.tripmode.flow.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface TripModeService {

    @GET("backend-mobile/v1/trip-mode/home")
    suspend fun getTripModeHome(
        @Query("site") countryCode: String?,
        @Query("company_id") companyId: String
    ): Response<ResponseBody>

    @GET("backend-mobile/v1/trip-mode/near-cities")
    suspend fun getNearCities(
        @Query("city_id") cityId: String?,
        @Query("site") countryCode: String?
    ): Response<ResponseBody>

    @GET("backend-mobile/v1/trip-mode/reels")
    suspend fun getReels(
        @Query("city_id") cityId: String?,
        @Query("site") countryCode: String?
    ): Response<ResponseBody>

    @GET
    suspend fun getGenericApiContent(@Url url: String): Response<ResponseBody>

    @GET("backend-mobile/{apiVersion}/flight-status")
    suspend fun getFlightStatus(
        @Path("apiVersion") version: String,
        @Query("carrier_code") carrierCode: String?,
        @Query("flight_number") flightNumber: String?,
        @Query("flight_date") flightDate: String?
    ): Response<ResponseBody>

    /** The voucher PDF. */
    @GET
    suspend fun downloadVoucher(@Url url: String): Response<ResponseBody>
}
