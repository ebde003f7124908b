/*
 * Handles links whose path ends in /logout by asking AuthApi to log out, and also serves as that
 * call's callback. canResolve only tests the link, and navigate ignores the link and starts the
 * logout. On success an AUTH/LOGOUT event is published on the application event bus and a debug
 * line is logged.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver

import android.content.Context
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.newrelic.agent.android.instrumentation.LogInstrumentation

object LogoutNavigation : NavigationResolver, BasicAuthCallback<Void?> {
    private val logoutRegex = "^.*/logout\$".toRegex()
    override fun canResolve(link: String?, context: Context?): Boolean {
        return link?.let { logoutRegex.containsMatchIn(it) } ?: false
    }

    override fun navigate(link: String?, context: Context) {
        AuthApi.get().logout(context, this, true, this.javaClass.name)
    }

    override fun onSuccess(result: Void?) {
        AbstractApplication.getInstance().applicationServices.eventBus.publish(
            Event(
                "AUTH",
                eventName = "LOGOUT"
            )
        )
        LogInstrumentation.d("LogoutNavigation", "logout callback onSuccess() called")
    }

    override fun onFailure(throwable: Throwable) {
    }

    override fun onDismiss() {
    }
}
