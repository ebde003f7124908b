/*
 * Adds debug headers to each outgoing OkHttp request and then passes it down the chain. When
 * ForcedSocialIdStorage holds a forced social id, that id is sent in a header and logged. After
 * that, every key/value pair from the application's debug context is added as a header. The code
 * relies on AbstractApplication.instance, which is set in onCreate.
 */
package com.ixnerex.whitelabel.commons.core.api.interceptor

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.forcedSocialId.ForcedSocialIdStorage
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DebugHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        var requestBuilder = chain.request().newBuilder()
        requestBuilder = initializeDebugHeaders(requestBuilder)
        val request = requestBuilder.build()
        return chain.proceed(request)
    }

    /**
     * addHeader appends rather than replaces, so a key already on the request, or also set by the
     * forced id, is sent more than once.
     */
    private fun initializeDebugHeaders(requestBuilder: Request.Builder): Request.Builder {
        val context = AbstractApplication.instance.applicationContext
        // ForceSocialIdInterceptor
        val forcedSocialIdStorage = ForcedSocialIdStorage.create(context)
        forcedSocialIdStorage.get()?.let { socialId ->
            requestBuilder.addHeader("xdesp-force-social-id", socialId)
            LogInstrumentation.d("DebugHeaderInterceptor", "Adding xdesp-force-social-id :: $socialId")
        }

        // Debug Headers
        AbstractApplication.instance.applicationServices.debugContext.getDebugHttpClientInterceptors().forEach {
            requestBuilder.addHeader(it.key, it.value)
        }
        return requestBuilder
    }
}
