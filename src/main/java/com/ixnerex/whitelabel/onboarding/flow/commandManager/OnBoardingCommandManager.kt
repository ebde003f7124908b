/*
 * Extends the base command manager with the onboarding login and permission command factories. The
 * login factory gets the context and the onStepCompleted callback, which takes a step ID and
 * whether going back is allowed. The permission factory gets notification and location resolvers
 * that share one launcher for permission requests. commandList takes the base class's set and adds
 * both factories to it.
 */
package com.ixnerex.whitelabel.onboarding.flow.commandManager

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import com.ixnerex.whitelabel.onboarding.actions.login.LoginCommandFactory
import com.ixnerex.whitelabel.onboarding.actions.permission.PermissionCommandFactory
import com.ixnerex.whitelabel.onboarding.actions.permission.command.PermissionResolver
import com.ixnerex.whitelabel.onboarding.actions.permission.resolver.PermissionLocationResolver
import com.ixnerex.whitelabel.onboarding.actions.permission.resolver.PermissionNotificationResolver
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class OnBoardingCommandManager(context: Context, permissionLauncher: ActivityResultLauncher<String>, onStepCompleted: (stepId: String, canGoBack: Boolean) -> Unit) :
    BaseCommandManager(context) {

    private val loginCommandFactory = LoginCommandFactory(context, onStepCompleted)
    private val permissionCommandFactory = PermissionCommandFactory(
        permissionResolvers = mutableSetOf<PermissionResolver>(
            PermissionNotificationResolver(permissionLauncher),
            PermissionLocationResolver(permissionLauncher)
        )
    )

    /**
     * Kotlin initializes properties in declaration order, so this block must stay below the two
     * factory properties, or it would add them before they are assigned.
     */
    override val commandList: MutableSet<CommandFactory> = run {
        val commands = super.commandList
        commands.add(loginCommandFactory)
        commands.add(permissionCommandFactory)

        commands
    }
}
