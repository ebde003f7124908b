/*
 * Builds Retrofit service implementations that share one base URL, Gson JSON conversion and the
 * HTTP client from ApiClient.
 */
package com.ixnerex.whitelabel.commons.core.api.service

import com.ixnerex.whitelabel.commons.core.api.client.ApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates Retrofit services backed by the shared API client.
 */
object CallServiceFactory : ServiceFactory {

    private const val BASE_URL = "https://mobile.travel.example/"

    /**
     * Each call builds a new Retrofit instance, so the OkHttp client is the only object shared by
     * the services it returns.
     */
    override fun <T> create(service: Class<T>): T {
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(ApiClient.client)
            .build()
        return retrofit.create(service)
    }
}
