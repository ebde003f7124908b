/*
 * Builds a new navigate command on each create call, and every command shares the factory's
 * resolver set. Resolvers are asked in the set's iteration order, which for the default set puts
 * logout before telephone.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate

import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.LogoutNavigation
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.TelephoneResolver
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.action.ActionType
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * Handles "navigate" actions: the first resolver that can resolve the link navigates; otherwise the
 * app's navigator opens the link.
 */
class NavigateCommandFactory(
    private val context: Context?,
    private val resolvers: MutableSet<NavigationResolver> = mutableSetOf(LogoutNavigation, TelephoneResolver)
) : CommandFactory {
    override val actionType: String = ActionType.NAVIGATE
    /**
     * The command gets the same mutable set, so resolvers added to the factory later also reach
     * commands already made.
     */
    override fun create(): Command = NavigateCommand(context, resolvers)
}

class NavigateCommand(
    private val context: Context?,
    private val resolvers: Set<NavigationResolver>
) : Command {
    override fun execute(action: Action) {
        // A missing link or context ends the action without navigating.
        val link = action.link ?: return
        val ctx = context ?: return
        // Resolvers after the first match are never asked; with no match the link is parsed as a
        // Uri and handed to the navigator.
        resolvers.firstOrNull { it.canResolve(link, ctx) }?.navigate(link, ctx)
            ?: AbstractApplication.instance.applicationServices.navigator.startWithDeepLink(ctx, Uri.parse(link))
    }
}
