/*
 * Gives out a new HomeBottomSheetCommand, sharing the possibly null context, each time an action
 * of type "bottomsheet" is dispatched.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class HomeBottomSheetCommandFactory(private val context: Context?) : CommandFactory {
    override val actionType: String
        get() = "bottomsheet"

    override fun create(): Command {
        return HomeBottomSheetCommand(context)
    }
}
