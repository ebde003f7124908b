/*
 * Retrofit interface for the loyalty balance request. It returns the raw body, which the caller
 * parses itself, and the companion builds an instance through the shared call service factory.
 */
package com.ixnerex.whitelabel.account.service.loyalty

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LoyaltyService {
    /** The signed-in user's loyalty balance: `{"tier": "...", "points": 123}`. */
    @GET("backend-mobile/{apiVersion}/loyalty/balance")
    suspend fun getLoyaltyBalance(
        @Path("apiVersion") version: String,
        @Query("channel_id") channelId: String,
        @Query("site") site: String
    ): Response<ResponseBody>

    companion object Factory {
        fun create(): LoyaltyService = CallServiceFactory.create(LoyaltyService::class.java)
    }
}
