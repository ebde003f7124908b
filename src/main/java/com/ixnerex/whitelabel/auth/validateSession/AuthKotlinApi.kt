package com.ixnerex.whitelabel.auth.validateSession

import android.content.pm.ApplicationInfo
import com.ixnerex.whitelabel.commons.core.api.client.ApiClient
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

object AuthKotlinApi {

    const val X_SESSION_TOKEN: String = "X-Session-Token"
    const val X_CLIENT_INFO: String = "X-ClientInfo"

    /**
     * All services made by create share this base URL and the single lazy client below.
     */
    private const val BASE_URL: String = "https://mobile.travel-app.example/"
    /**
     * Values are in milliseconds: 30000 is 30 seconds to connect, then 10 seconds each to read and
     * write.
     */
    private const val CONNECTION_TIMEOUT = 30000L
    private const val READ_TIMEOUT = 10000L
    private const val WRITE_TIMEOUT = 10000L

    internal val logInterceptor =  HttpLoggingInterceptor().apply {
        // BODY level logs full request and response bodies and headers, in a debuggable build
        // only; a release build logs nothing. Only the session token header is redacted.
        level = if (AbstractApplication.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        // Keep the session token out of the logs
        redactHeader(X_SESSION_TOKEN)
    }

    val client by lazy {
        OkHttpClient.Builder()
            .addInterceptor(ApiClient.localBackend)
            .addInterceptor(logInterceptor)
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .build()
    }

    fun <T> create(service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .build().create(service)
    }
}
