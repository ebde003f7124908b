/*
 * Retrofit interface that fetches trip products info with or without a trip id, returning the raw
 * body for callers to parse. Its companion builds the interface through CallServiceFactory.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface TripProductInfoWebService {

    @GET("backend-mobile/{apiVersion}/trip-products-info/{tripId}")
    suspend fun getTripProductsInfo(
        @Path("apiVersion") version: String,
        @Path ("tripId")tripId:String
    ): Response<ResponseBody>

    /**
     * Shares its name with the method above, and Kotlin picks the overload by whether a tripId is
     * passed.
     */
    @GET("backend-mobile/{apiVersion}/trip-products-info")
    suspend fun getTripProductsInfo(
        @Path("apiVersion") version: String
    ): Response<ResponseBody>

    companion object TripProductInfoWebServiceFactory {
        fun create(): TripProductInfoWebService {
            return CallServiceFactory.create(TripProductInfoWebService::class.java)
        }
    }
}
