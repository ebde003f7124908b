/*
 * Runs the login step by opening the login bottom sheet with the "onboarding" referrer and turning
 * its outcome into a step result string for the callback. A non-null session yields "logged_in"
 * with the completion flag set, while a null session or a dismissal yields "not_logged_in" with
 * the flag cleared.
 */
package com.ixnerex.whitelabel.onboarding.actions.login.command

import android.content.Context

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

internal class LoginCommand(
    private val context: Context,
    private val onStepCompleted: (result: String, notifyCompleted: Boolean) -> Unit
) : Command {

    /**
     * The action argument is not read; only the context and the callback drive this flow.
     */
    override fun execute(action: Action) {
        AuthApi.get().startLoginBottomSheetActivity(
            context,
            object : BasicAuthCallback<UserSession> {
                override fun onSuccess(result: UserSession?) {
                    // Example: onSuccess(null) leads to onStepCompleted("not_logged_in", false).
                    val step = if (result == null) {
                        NOT_LOGGED_IN
                    } else {
                        LOGGED_IN
                    }
                    onStepCompleted(step, result != null)
                }

                override fun onFailure(throwable: Throwable?) {}

                // Dismissing the sheet reports the same result as a null session.
                override fun onDismiss() {
                    onStepCompleted(NOT_LOGGED_IN, false)
                }
            },
            REFERRER
        )
    }

    companion object {
        private const val NOT_LOGGED_IN = "not_logged_in"
        private const val LOGGED_IN = "logged_in"
        private const val REFERRER = "onboarding"
    }
}
