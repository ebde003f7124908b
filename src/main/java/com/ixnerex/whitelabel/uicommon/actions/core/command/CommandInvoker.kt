package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Runs actions through the commands that the manager builds for their types; an action whose type
 * has no factory is skipped.
 */
class CommandInvoker(private val commandManager: CommandManager) {

    fun execute(action: Action) {
        commandManager.getCommand(action)?.execute(action)
    }

    /**
     * A null list does nothing; actions run in list order, and each one is looked up on its own.
     */
    fun execute(actions: List<Action>?) {
        actions?.forEach { execute(it) }
    }
}
