/*
 * Builds Retrofit services for the content manager backend on one shared OkHttp client per
 * instance. Each request passes through ApiClient.localBackend, a body-level logger and then a
 * header interceptor, in the order they are added. The client is built lazily on first use, and
 * each create() call wraps it in a new Retrofit with the fixed base URL.
 */
package com.ixnerex.whitelabel.conetentmanager.api

import com.ixnerex.whitelabel.commons.core.api.client.ApiClient
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * If headers is null, requests go out with only the headers they already carry.
 */
internal class ContentManagerApi(headers: Map<String, String>?) {
    companion object {
        private const val BASE_URL = "https://mobile.example"

        /**
         * Timeouts are in milliseconds: 30000 allows 30 seconds to connect, and 10000 allows 10
         * seconds for reads and for writes.
         */
        private const val CONNECTION_TIMEOUT = 30000L
        private const val READ_TIMEOUT = 10000L
        private const val WRITE_TIMEOUT = 10000L
    }

    private val logInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    private val headerInterceptor by lazy {
        Interceptor { chain ->
            var builder = chain.request().newBuilder()

            // addHeader appends rather than replaces, so a header that is already on the request
            // gets a second value.
            headers?.forEach { (headerName, headerValue) ->
                builder = builder.addHeader(headerName, headerValue)
            }

            if (builder !is Request.Builder) {
                builder.build()
            } else {
                OkHttp3Instrumentation.build(builder)
            }.let(chain::proceed)
        }
    }
    /**
     * Lazy, so it is built once per ContentManagerApi and shared by every service that instance
     * creates.
     */
    val client by lazy {
        OkHttpClient.Builder()
            .addInterceptor(ApiClient.localBackend)
            .addInterceptor(logInterceptor)
            .addInterceptor(headerInterceptor)
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .build()
    }

    fun <T> create(service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .build()
            .create(service)
    }
}
