/*
 * Handles an action by opening a TripModeBottomSheet for the screen named in the action's link,
 * handing it the screen list this command was built with. Nothing is shown when the link is null,
 * the context is not an AppCompatActivity, or the screen list is null.
 */
package com.ixnerex.whitelabel.tripmode.actions.bottomsheet

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

internal class TripModeBottomSheetCommand(
    private val context: Context,
    private val despegarScreenList: List<DespegarScreen>?,
) : Command {
    override fun execute(action: Action) {
        inflateBottomSheet(action.link)
    }

    private fun inflateBottomSheet(
        viewReference: String?,
    ) {
        // A null link ends here without showing anything.
        viewReference ?: return
        (context as? AppCompatActivity)?.supportFragmentManager?.inflateBottomSheet(viewReference)
    }

    /**
     * The view reference is both the screen to look up and the fragment tag, so sheets for
     * different screens get different tags.
     */
    private fun FragmentManager.inflateBottomSheet(viewReference: String) =
        despegarScreenList?.let { despegarScreenList ->
            TripModeBottomSheet.newInstance(viewReference, despegarScreenList).show(this, viewReference)
        }
}
