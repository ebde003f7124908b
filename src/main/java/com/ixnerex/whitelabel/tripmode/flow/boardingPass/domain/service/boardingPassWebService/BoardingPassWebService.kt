/*
 * Retrofit definition of the boarding-pass information endpoint, built through CallServiceFactory.
 * It returns the raw ResponseBody, so callers branch on the HTTP status and parse the JSON
 * themselves.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.boardingPassWebService

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BoardingPassWebService {

    @GET("backend-mobile/{apiVersion}/boarding-pass/information")
    suspend fun getBoardingPassInformation(
        @Path("apiVersion") version: String,
        @Query("product_id") productId: String,
        @Query("carrier_code") carrierCode: String? = null
    ): Response<ResponseBody>

    companion object Factory {
        fun create(): BoardingPassWebService = CallServiceFactory.create(BoardingPassWebService::class.java)
    }
}
