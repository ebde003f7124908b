/*
 * Binds a container whose components appear as a vertical list in the nested items RecyclerView,
 * with the invoker passed through to DespegarCustomAdapter. A container whose items are null hides
 * the whole view.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarCustomAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseContainerViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.databinding.DespegarContainerBinding

class DespegarCustomContainerHolder(parent: ViewGroup) : BaseContainerViewHolder(parent) {

    override fun bind(item: DespegarContainer, invoker: CommandInvoker) {
        val containerBinding: DespegarContainerBinding = binding
        val components: MutableList<DespegarComponent>? = item.items

        components?.let {
            // A reused holder may have been hidden by a container without items.
            containerBinding.root.visibility = View.VISIBLE
            // Each bind sets a new layout manager and adapter, replacing whatever the holder's
            // previous container left. No item decoration is added here.
            containerBinding.items.layoutManager =
                LinearLayoutManager(containerBinding.root.context, RecyclerView.VERTICAL, false)
            containerBinding.items.adapter =
                DespegarCustomAdapter(containerBinding.root.context, it, invoker)
        } ?: kotlin.run {
            // Only a null list hides the view. An empty list stays visible with an adapter holding
            // zero items.
            containerBinding.root.visibility = View.GONE
        }
    }
}
