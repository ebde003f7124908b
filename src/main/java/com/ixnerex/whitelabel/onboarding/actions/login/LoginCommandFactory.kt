/*
 * Builds login commands for the "login" action type.
 */
package com.ixnerex.whitelabel.onboarding.actions.login

import android.content.Context

import com.ixnerex.whitelabel.onboarding.actions.login.command.LoginCommand
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

internal class LoginCommandFactory(
    private val context: Context,
    private val onStepCompleted: (result: String, notifyCompleted: Boolean) -> Unit
) : CommandFactory {

    /**
     * Each call returns a new LoginCommand carrying this factory's context and step callback,
     * which takes the step result and a flag for notifying completion.
     */
    override fun create(): Command = LoginCommand(context = context, onStepCompleted = onStepCompleted)

    override val actionType: String = "login"
}
