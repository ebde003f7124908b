/*
 * Declares a Retrofit endpoint that fetches the my-account resource as a raw response body, and a
 * companion that builds its implementation through CallServiceFactory.
 */
package com.ixnerex.whitelabel.account.service.myaccount

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountService {
    /**
     * Sending a stored ETag in If-None-Match lets the server answer 304 with no body, and the raw
     * Response keeps that status visible. A null partner_id is left out of the query by Retrofit.
     */
    @GET("backend-mobile/{apiVersion}/resources/my-account")
    suspend fun getMyAccount(
        @Header("If-None-Match") etag: String?,
        @Path("apiVersion") version: String,
        @Query("channel_id") channelId: String,
        @Query("site") site: String,
        @Query("partner_id") partnerId: String? = null
    ): Response<ResponseBody>

    companion object Factory {
        fun create() = CallServiceFactory.create(MyAccountService::class.java)
    }
}
