/*
 * Ties the TRACK action type to TrackCommand and hands out a new command on every create call.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.track

import com.ixnerex.whitelabel.uicommon.actions.core.action.ActionType
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class TrackCommandFactory : CommandFactory {
    override val actionType: String = ActionType.TRACK
    override fun create(): Command = TrackCommand()
}
