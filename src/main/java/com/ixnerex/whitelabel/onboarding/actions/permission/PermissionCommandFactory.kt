/*
 * Creates permission commands for the "permission" action type and hands each one the whole
 * resolver set.
 */
package com.ixnerex.whitelabel.onboarding.actions.permission

import com.ixnerex.whitelabel.onboarding.actions.permission.command.PermissionCommand
import com.ixnerex.whitelabel.onboarding.actions.permission.command.PermissionResolver
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * JvmSuppressWildcards keeps the JVM parameter type as Set<PermissionResolver> rather than a
 * wildcard type.
 */
internal class PermissionCommandFactory(
    private val permissionResolvers: Set<@JvmSuppressWildcards PermissionResolver>
) : CommandFactory {

    /**
     * Every command created shares this same resolver set.
     */
    override fun create(): Command = PermissionCommand(permissionResolvers = permissionResolvers)

    override val actionType: String = "permission"
}
