/*
 * Maps the show_component action type to a TrackCommand, so those actions run exactly like
 * tracking commands; each create call returns a new instance.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.showComponent

import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommand
import com.ixnerex.whitelabel.uicommon.actions.core.action.ActionType
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class ShowComponentFactory : CommandFactory {
    override val actionType: String = ActionType.SHOW_COMPONENT
    override fun create(): Command {
        return TrackCommand()
    }
}
