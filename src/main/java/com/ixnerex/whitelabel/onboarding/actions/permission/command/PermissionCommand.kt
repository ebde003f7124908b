/*
 * Sends a permission action to the first resolver whose canResolver accepts the action's link. If
 * the link is null or no resolver matches, nothing happens.
 */
package com.ixnerex.whitelabel.onboarding.actions.permission.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

class PermissionCommand(
    private val permissionResolvers: Set<PermissionResolver>
) : Command {

    override fun execute(action: Action) {
        action.link?.let { link ->
            permissionResolvers.firstOrNull {
                it.canResolver(link)
            }?.execute()
        }
    }
}
