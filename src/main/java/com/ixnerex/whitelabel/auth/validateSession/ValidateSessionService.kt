/*
 * Retrofit interface for the session check; create() builds a new Retrofit instance on
 * AuthKotlinApi's shared client each time it is called.
 */
package com.ixnerex.whitelabel.auth.validateSession

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface ValidateSessionService {

    @GET("backend-mobile/session")
    suspend fun validateSession(@HeaderMap headers: Map<String, String>): Response<ResponseBody>

    companion object {
        fun create(): ValidateSessionService {
            return AuthKotlinApi.create(ValidateSessionService::class.java)
        }
    }
}
