/*
 * Adds JSON content headers, session credentials, and installation, client, upa and channel
 * identifiers to every request, then forwards it. Session headers are added only when
 * UserSessionApi has a current session. If building or proceeding throws an Exception, it is
 * reported to the tracker set through initializeExceptionTracker, or printed when none was set.
 * The caller then receives a synthetic HTTP 500 response instead of the exception.
 */
package com.ixnerex.whitelabel.commons.core.api.interceptor

import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class HeaderInterceptor : Interceptor {
    companion object {
        /**
         * Shared by all instances and null until initializeExceptionTracker runs. While it is
         * null, failures are only printed.
         */
        private var exceptionTracker: ExceptionTracker? = null

        fun initializeExceptionTracker(exceptionTracker: ExceptionTracker) {
            this.exceptionTracker = exceptionTracker
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val httpRequest = chain.request()
        val requestBuilder = httpRequest.newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")

        val userSession = UserSessionApi.get().userSession

        userSession?.let {
            val accessToken = it.accessToken
            requestBuilder.addHeader("X-Session-Token", accessToken)
            // The same access token also goes out as the value of the dss2 cookie.
            requestBuilder.addHeader("Cookie", "dss2=${it.accessToken}")
            requestBuilder.addHeader("X-Social-Id", it.user.id)
        }
        requestBuilder.addHeader("X-UOW", InstallationContext.getUow())
        requestBuilder.addHeader("X-ClientInfo", WLClientInfoProvider
                .getClientInfo(AbstractApplication.instance.applicationContext)
                .toString())
        requestBuilder.addHeader("X-UpaId", AbstractApplication.instance.applicationServices.upaId)
        requestBuilder.addHeader("X-Channel", AbstractApplication.instance.applicationServices.channel)

        // Captured before the try so the URL can still be attached to the tracked exception when
        // building or proceeding fails.
        val url = httpRequest.url
        return try {
            val request = requestBuilder.build()
            chain.proceed(request)
        } catch(e: Exception) {
            if (exceptionTracker != null) {
                exceptionTracker?.trackException(
                        e, HeaderInterceptor::class.simpleName, message = "HeaderInterceptor throws an exception", attributes = mapOf<String, Any>("URL" to url))
            } else {
                e.printStackTrace()
            }

            // The synthetic response reuses the original request, has an empty body, and uses the
            // exception message, or "Connection Error" when that message is null.
            return Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(500)
                    .message(e.message ?: "Connection Error")
                    .body("".toResponseBody())
                    .build()
        }
    }
}
