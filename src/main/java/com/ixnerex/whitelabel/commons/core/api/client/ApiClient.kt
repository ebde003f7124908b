package com.ixnerex.whitelabel.commons.core.api.client

import com.ixnerex.whitelabel.commons.core.api.interceptor.DebugHeaderInterceptor
import com.ixnerex.whitelabel.commons.core.api.interceptor.HeaderInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's shared HTTP client: the app's headers, the debug headers, and its timeouts. */
object ApiClient {
    private const val TIMEOUT_SECONDS = 30L

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(DebugHeaderInterceptor())
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }
}
