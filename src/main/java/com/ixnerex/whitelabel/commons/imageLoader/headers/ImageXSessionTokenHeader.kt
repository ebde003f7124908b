/*
 * Sends the current session's access token as X-Session-Token, or nothing when there is no session
 * or no token.
 */
package com.ixnerex.whitelabel.commons.imageLoader.headers

import com.ixnerex.whitelabel.auth.common.UserSessionApi

class ImageXSessionTokenHeader(private val userSessionApi: UserSessionApi) : ImageHeader {

    override fun getHeader(): Pair<String, String>? {
        return userSessionApi.userSession?.accessToken?.let { X_SESSION_TOKEN to it }
    }

    companion object {
        private const val X_SESSION_TOKEN = "X-Session-Token"
    }
}
