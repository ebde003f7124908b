/*
 * Rebuilds each outgoing OkHttp request with JSON Accept and Content-Type headers, optional X-UOW
 * and X-ClientInfo headers and an X-UpaId header, then passes it down the chain.
 */
package com.ixnerex.inappmessages.domain

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import okhttp3.Interceptor
import okhttp3.Response

class InAppHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()

        builder.addHeader("Accept", "application/json")
        builder.addHeader("Content-Type", "application/json")

        // X-UOW and X-ClientInfo are left out, not sent empty, when the in-app context or the
        // value is null.
        InAppMessages.inAppContext?.uow?.let {
            builder.addHeader("X-UOW", it)
        }
        InAppMessages.inAppContext?.clientInfo?.let {
            builder.addHeader("X-ClientInfo", it)
        }
        builder.addHeader("X-UpaId", AbstractApplication.instance.applicationServices.upaId)
        val request = builder.build()
        return chain.proceed(request)
    }

}
