/*
 * Holds the command factories and finds the command for an action. A null from getCommand makes
 * the invoker skip that action.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

interface CommandManager {
    fun addCommandFactories(commands: Set<CommandFactory>)
    fun addCommandFactory(command: CommandFactory)
    val commands: Set<CommandFactory>
    fun getCommand(action: Action): Command?
}
