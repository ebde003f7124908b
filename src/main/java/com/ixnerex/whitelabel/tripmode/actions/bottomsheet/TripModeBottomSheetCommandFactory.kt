/*
 * Command factory for the "bottomsheet" action type that builds trip-mode bottom sheet commands
 * from its stored context and screen list.
 */
package com.ixnerex.whitelabel.tripmode.actions.bottomsheet

import android.content.Context
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

class TripModeBottomSheetCommandFactory(
    private val context: Context,
    private val despegarScreenList: List<DespegarScreen>?,
) : CommandFactory {
    override val actionType: String = "bottomsheet"

    /**
     * Each call returns a new command, and a null screen list is passed through unchanged.
     */
    override fun create(): Command {
        return TripModeBottomSheetCommand(context, despegarScreenList)
    }
}
