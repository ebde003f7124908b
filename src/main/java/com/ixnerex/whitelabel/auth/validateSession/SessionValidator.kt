package com.ixnerex.whitelabel.auth.validateSession

import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.auth.validateSession.AuthKotlinApi.X_CLIENT_INFO
import com.ixnerex.whitelabel.auth.validateSession.AuthKotlinApi.X_SESSION_TOKEN

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.future.future

/**
 * Asks the backend whether a session token is still valid, treating any 2xx response as valid and
 * ignoring the body. The suspend function makes the call on the IO dispatcher. validateUserSession
 * wraps it in a CompletableFuture for callers that can't suspend.
 */
object SessionValidator {

    internal suspend fun validate(userSession: UserSession, clientInfo: String?): Boolean = withContext(Dispatchers.IO) {
        // A null clientInfo is sent as an empty header value.
        val clientInfoAux = clientInfo ?: ""

        val service = ValidateSessionService.create()
        val headerMap = mapOf(
            X_SESSION_TOKEN to  userSession.accessToken,
            X_CLIENT_INFO to clientInfoAux
        )
        val response = service.validateSession(headerMap)
        // isSuccessful covers codes 200 to 299.
        return@withContext response.isSuccessful
    }

    fun validateUserSession(userSession: UserSession, clientInfo: String?): CompletableFuture<Boolean>  {
        return GlobalScope.future {
            runBlocking { validate(userSession, clientInfo) }
        }
    }
}
