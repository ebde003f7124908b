// Stand-in for the webkit library's sign-in hook (com.ixnerex.webkit.config.AuthApi), which no registry
// serves; the members the app's config/webkit/WebKitAuthApi implements.
package com.ixnerex.webkit.config

import android.content.Context

interface AuthApi {
    fun getAuthenticationCookies(): Map<String, String>?
    fun silentLogin(caller: String): Boolean
    fun startLoginActivity(context: Context, loginCallback: BasicCallback, referrer: String)

    interface BasicCallback {
        fun onSuccess()
        fun onFailure()
    }
}
