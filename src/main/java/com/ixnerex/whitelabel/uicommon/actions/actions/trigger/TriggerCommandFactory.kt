package com.ixnerex.whitelabel.uicommon.actions.actions.trigger

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.action.ActionType
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * Handles "trigger" actions by publishing an event on the app's event bus; the link is read as
 * "topic|event", like the pipe-separated api_call links.
 */
class TriggerCommandFactory : CommandFactory {
    override val actionType: String = ActionType.TRIGGER
    override fun create(): Command = TriggerCommand()
}

class TriggerCommand : Command {
    override fun execute(action: Action) {
        // Example: "trips|refresh" publishes topic "trips" and event "refresh". Parts after the
        // second are ignored, and a link without "|" publishes nothing.
        val parts = action.link?.split("|") ?: return
        val eventName = parts.getOrNull(1) ?: return
        AbstractApplication.instance.applicationServices.eventBus.publish(Event(parts.first(), null, eventName))
    }
}
