/*
 * Hosts a Compose product tile in a RecyclerView holder. A ComposeView is wrapped in a hand-built
 * ViewBinding so it fits the base holder's binding factory.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.componse.ProductComponent
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BaseComponentHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * PRODUCT grid tile: the Compose [ProductComponent] in a ComposeView; a click runs its actions.
 */
class ItemProductHolder(parent: ViewGroup) :
    BaseComponentHolder<ItemProductHolder.ComposeBinding>(parent, { inflater, _, _ -> ComposeBinding(inflater) }) {

    // The inflater is used only for its context. The parent and attach flag are ignored, so the
    // ComposeView starts unattached.
    class ComposeBinding(inflater: LayoutInflater) : ViewBinding {
        private val view = ComposeView(inflater.context)
        override fun getRoot(): ComposeView = view
    }

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        // setContent replaces the previous composition, so a recycled holder shows only the
        // current item.
        binding.root.setContent {
            ProductComponent(product = item, textColor = Color.Black) { invoker.execute(it) }
        }
        super.bind(item, invoker)
    }
}
