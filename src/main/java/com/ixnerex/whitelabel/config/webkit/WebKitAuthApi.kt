/*
 * Adapts the whitelabel AuthApi to webkit's AuthApi, so webkit code can read authentication
 * cookies, start a silent login and open the login screen. Every call is delegated to the instance
 * returned by AuthApiWl.get().
 */
package com.ixnerex.whitelabel.config.webkit

import android.content.Context
import com.ixnerex.webkit.config.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl
import com.ixnerex.whitelabel.auth.api.AuthApi as AuthApiWl

object WebKitAuthApi : AuthApi {
    /**
     * Turns each cookie into a name-to-value entry; when two cookies share a name, the later one
     * wins. A null cookie list gives null.
     */
    override fun getAuthenticationCookies(): Map<String, String>? =
            AuthApiWl.get().authenticationCookies?.associate { it.name to it.value }

    /**
     * Counts any non-null silentLogin result as success, and passes the current page view id from
     * PageViewIdRepositoryImpl along with the caller.
     */
    override fun silentLogin(caller: String): Boolean = AuthApiWl.get().silentLogin(caller, true, null, PageViewIdRepositoryImpl.getInstance().value) != null

    override fun startLoginActivity(context: Context, loginCallback: AuthApi.BasicCallback, referrer: String) {
        AuthApiWl.get().startLoginActivity(context, loginCallbackAdapter(loginCallback), referrer)
    }

    // Forwards the whitelabel login result to the webkit callback
    private fun loginCallbackAdapter(loginCallback: AuthApi.BasicCallback): BasicAuthCallback<UserSession> =
        object : BasicAuthCallback<UserSession> {
            override fun onSuccess() {
                loginCallback.onSuccess()
            }

            override fun onFailure() {
                loginCallback.onFailure()
            }
        }
}
