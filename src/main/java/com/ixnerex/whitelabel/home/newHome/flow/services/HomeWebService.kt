/*
 * Retrofit endpoint for the home resource. The optional partner id and eTag default to null, and
 * Retrofit then omits them. The eTag travels as If-None-Match, and the raw Response exposes status
 * and headers.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface HomeWebService {

    @GET("backend-mobile/{apiVersion}/resource/shifu")
    suspend fun getShifu(
        @Path("apiVersion") apiVersion: String,
        @Query("channel_id") channelId: String,
        @Query("locale") locale: String,
        @Query("partner_id") partnerId: String? = null,
        @Header("If-None-Match") eTag :String? = null
    ): Response<ResponseBody>

    companion object Factory {
        fun create() = CallServiceFactory.create(HomeWebService::class.java)
    }

}
