/*
 * The factory makes a new command on each create call. The command copies the action's link as
 * plain text, using the clipboard action type as the clip label.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.action.ActionType
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

/**
 * Handles "clipboard" actions by copying the action's link to the clipboard.
 */
class ClipboardCommandFactory(private val context: Context?) : CommandFactory {
    override val actionType: String = ActionType.CLIPBOARD
    override fun create(): Command = ClipboardCommand(context)
}

class ClipboardCommand(private val context: Context?) : Command {
    override fun execute(action: Action) {
        // Without a link, a context or a clipboard service, nothing is copied and no error is
        // raised.
        val text = action.link ?: return
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Replaces whatever the clipboard held.
        clipboard?.setPrimaryClip(ClipData.newPlainText(ActionType.CLIPBOARD, text))
    }
}
