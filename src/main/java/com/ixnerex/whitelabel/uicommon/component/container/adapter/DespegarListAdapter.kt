/*
 * Picks one of two row holders by view type and passes the adapter's invoker into every bind, so
 * each row receives it.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.list.ItemListDoubleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.list.ItemListHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * Adapter of a LIST container: double-height rows for DOUBLE_HEIGHT components, plain rows
 * otherwise.
 */
class DespegarListAdapter(
    context: Context,
    components: MutableList<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentGridAdapter(context, components = components) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarComponent, *> =
        when (viewType) {
            // getItemViewType is not overridden here, so the view type comes from the parent
            // adapter. Only a value equal to the DOUBLE_HEIGHT ordinal gives the taller row; every
            // other value gives a plain row.
            ComponentLayout.DOUBLE_HEIGHT.ordinal -> ItemListDoubleHeightHolder(parent)
            else -> ItemListHolder(parent)
        }

    override fun onBindView(holder: BaseViewHolder<DespegarComponent, *>, component: DespegarComponent, position: Int) {
        holder.bind(component, invoker)
    }
}
