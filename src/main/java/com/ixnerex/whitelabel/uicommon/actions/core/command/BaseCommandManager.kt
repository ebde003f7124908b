/*
 * Keeps the registry of command factories and builds a command for each action by matching its
 * action type. The default factories start the set, and callers can extend it through
 * addCommandFactories or addCommandFactory.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.showComponent.ShowComponentFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.trigger.TriggerCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

open class BaseCommandManager(context: Context) : CommandManager {
    /**
     * mutableSetOf keeps insertion order, and getCommand takes the first factory whose type
     * matches.
     */
    protected open val commandList: MutableSet<CommandFactory> = mutableSetOf(
        NavigateCommandFactory(context),
        TrackCommandFactory(),
        ClipboardCommandFactory(context),
        TriggerCommandFactory(),
        ShowComponentFactory()
    )

    /**
     * Nothing is removed here, so when a factory for the same type is already present, that
     * earlier one keeps winning in getCommand.
     */
    override fun addCommandFactories(commands: Set<CommandFactory>) {
        commandList.addAll(commands)
    }

    override fun addCommandFactory(command: CommandFactory) {
        // Replaces any factory already registered for the same action type
        commandList.removeIf { it.actionType == command.actionType }
        commandList.add(command)
    }

    override val commands: Set<CommandFactory>
        get() = commandList

    override fun getCommand(action: Action): Command? {
        // Returns null when no factory has the action's type; create is called on every lookup.
        return this.commandList.firstOrNull { it.actionType == action.actionType }?.create()
    }
}
