/*
 * Builds the campaigns service with Retrofit on its own OkHttp client, reading bodies with Gson;
 * each create call builds a new client and service.
 */
package com.ixnerex.inappmessages.api

import com.ixnerex.whitelabel.commons.core.api.client.ApiClient
import com.ixnerex.inappmessages.domain.InAppHeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the campaigns service on its own client, which sends the in-app headers
 * (InAppHeaderInterceptor).
 */
object ApiProviderService {

    private const val BASE_URL = "https://mobile.travel.example/"

    fun create(): InAppMessagesServices {
        // Interceptors run in the order added, so ApiClient.localBackend gets each request before
        // the in-app headers are added.
        val client = OkHttpClient.Builder()
            .addInterceptor(ApiClient.localBackend)
            .addInterceptor(InAppHeaderInterceptor())
            .build()
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(InAppMessagesServices::class.java)
    }
}
