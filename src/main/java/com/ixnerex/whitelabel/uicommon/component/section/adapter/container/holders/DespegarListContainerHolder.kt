/*
 * Binds a container whose components appear as a vertical list with dividers in the nested items
 * RecyclerView, and hands the invoker to DespegarListAdapter. A container whose items are null
 * hides the whole view.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarListAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.list.DividerListItemDecoration
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseContainerViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.databinding.DespegarContainerBinding

class DespegarListContainerHolder(parent: ViewGroup) : BaseContainerViewHolder(parent) {

    override fun bind(item: DespegarContainer, invoker: CommandInvoker) {
        val containerBinding: DespegarContainerBinding = binding
        val components: MutableList<DespegarComponent>? = item.items

        components?.let {
            // A reused holder may have been hidden by a container without items.
            containerBinding.root.visibility = View.VISIBLE
            // The divider is added only when no decoration exists, so recycled holders do not
            // stack dividers on each bind. The first decoration added stays for the holder's
            // lifetime.
            if (containerBinding.items.itemDecorationCount == 0) {
                containerBinding.items.addItemDecoration(
                    DividerListItemDecoration(containerBinding.root.context))
            }
            // A new layout manager and adapter replace those from the holder's previous container
            // on every bind.
            containerBinding.items.layoutManager =
                LinearLayoutManager(containerBinding.root.context, RecyclerView.VERTICAL, false)
            containerBinding.items.adapter =
                DespegarListAdapter(containerBinding.root.context, it, invoker)
        } ?: kotlin.run {
            // Only a null list hides the view. An empty list stays visible with an adapter holding
            // zero items.
            containerBinding.root.visibility = View.GONE
        }
    }
}
