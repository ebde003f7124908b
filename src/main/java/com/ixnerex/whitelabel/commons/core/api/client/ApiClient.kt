package com.ixnerex.whitelabel.commons.core.api.client

import com.ixnerex.whitelabel.commons.core.api.interceptor.DebugHeaderInterceptor
import com.ixnerex.whitelabel.commons.core.api.interceptor.HeaderInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's shared HTTP client: the app's headers, the debug headers, and its timeouts. */
object ApiClient {
    /**
     * Used separately for connecting, reading and writing, each 30 seconds.
     */
    private const val TIMEOUT_SECONDS = 30L

    /**
     * The one setting that points every backend at a server on this machine: the system property
     * `whitelabel.backend` (for example http://127.0.0.1:8080/). When it is set, each request keeps
     * its path and query and goes to that scheme, host and port; the code's URLs stay as they are.
     */
    val localBackend = Interceptor { chain ->
        val backend = System.getProperty("whitelabel.backend")?.toHttpUrl()
        // The property is read on every request, so setting it later takes effect without a new
        // client; a malformed value throws from toHttpUrl.
        val request = chain.request()
        chain.proceed(
            if (backend == null) request
            else request.newBuilder().url(request.url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()).build()
        )
    }

    /**
     * Built on first use; every caller shares this one client and its connection pool.
     */
    val client: OkHttpClient by lazy {
        // Added first, so the later interceptors see the rewritten URL.
        OkHttpClient.Builder()
            .addInterceptor(localBackend)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(DebugHeaderInterceptor())
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }
}
