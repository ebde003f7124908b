/*
 * Base class for component holders that, on every bind, sets vertical padding from the component's
 * padding list and triggers its "show_component" action. MessageComponentHolder fills its own
 * views first and then calls super.bind, so these two steps run after it.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType

abstract class BaseComponentHolder<VB : ViewBinding>(
    parent: ViewGroup,
    factory: (LayoutInflater, ViewGroup, Boolean) -> VB
) : BaseViewHolder<DespegarComponent, VB>(
    parent = parent,
    factory = factory
) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        setPaddingView(item)
        showComponentAction(item, invoker)
    }

    private fun setPaddingView(component: DespegarComponent) {
        // Null or empty padding leaves the root's current padding as it is. Otherwise left and
        // right are forced to 0, and a missing TOP or BOTTOM entry counts as 0 dp. When an entry
        // type appears more than once, the first one wins.
        if (component.padding?.isNotEmpty() == true) {
            val topPadding = component.padding.firstOrNull { it.type == PaddingType.TOP }
            val bottomPadding = component.padding.firstOrNull { it.type == PaddingType.BOTTOM }
            binding.root.setPadding(
                0,
                convertDpToPixels((topPadding?.length ?: 0)),
                0,
                convertDpToPixels((bottomPadding?.length ?: 0))
            )
        }
    }

    private fun showComponentAction(
        component: DespegarComponent,
        commandInvoker: CommandInvoker
    ) {
        // Only the first action whose actionType is "show_component" runs, once for each bind.
        component.actions?.firstOrNull { it.actionType == "show_component" }?.let {
            commandInvoker.execute(it)
        }
    }

    /**
     * Uses the system display metrics and truncates the result: 8 dp at density 2.625 gives 21.0,
     * so 21 px, and 3 dp gives 7.875, so 7 px.
     */
    private fun convertDpToPixels(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }
}
