/*
 * Declares the suspending Retrofit call that gets resources by API version, channel, locale and
 * site, and builds it on a ContentManagerApi client.
 */
package com.ixnerex.whitelabel.conetentmanager.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentManagerFetchService {

    /**
     * A null eTag leaves If-None-Match off the request; the raw Response gives callers the status
     * code.
     */
    @GET("backend-mobile/{apiVersion}/resources")
    suspend fun fetchResources(
        @Path("apiVersion") version: String,
        @Query("channel_id") channelId: String,
        @Query("locale") locale: String,
        @Query("site") site: String,
        @Header("If-None-Match") eTag: String? = null
    ): Response<ResponseBody>

    companion object {
        fun create(headers: Map<String, String>?): ContentManagerFetchService {
            return ContentManagerApi(headers).create(ContentManagerFetchService::class.java)
        }
    }
}
