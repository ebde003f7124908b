/*
 * Supplies commands for the "dismiss_view" action type. Running one ignores the action's contents
 * and only calls the close callback it was given, and each call to create returns a new command.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.customAction

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class AutoCloseCommandFactory(private val closeListener: () -> Unit) : CommandFactory {

    override val actionType = "dismiss_view"

    override fun create() = object : Command {
        override fun execute(action: Action) {
            closeListener()
        }


    }
}
