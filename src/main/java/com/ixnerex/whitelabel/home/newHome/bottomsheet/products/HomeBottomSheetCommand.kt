/*
 * Handles an action by opening the local products web page through the manager, but only when the
 * action carries a link and the context is an AppCompatActivity; otherwise nothing happens.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

class HomeBottomSheetCommand(
    private val context: Context?,
    private val localShifuManager: LocalShifuManager = LocalShifuManager
) : Command {

    override fun execute(action: Action) {
        inflateBottomSheet(action.link)
    }

    private fun inflateBottomSheet(viewReference: String?) {
        // Only whether the link is non-null matters; its value is never read or passed on.
        viewReference?.let {
            if (context is AppCompatActivity) {
                localShifuManager.showLocalShifu(context)
            }
        }
    }

}
