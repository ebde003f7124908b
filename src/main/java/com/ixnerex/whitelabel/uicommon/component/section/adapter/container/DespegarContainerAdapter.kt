/*
 * Shows a section's containers in a RecyclerView. Each container's template ordinal becomes its
 * view type, and that type picks a list, grid or custom holder. Binding hands the container and
 * the shared command invoker to that holder.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.container

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseContainerViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders.DespegarCustomContainerHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders.DespegarGridContainerHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders.DespegarListContainerHolder
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer

/**
 * The containers of a section, each drawn by the holder of its template.
 */
class DespegarContainerAdapter(
    private val containers: List<DespegarContainer>,
    private val invoker: CommandInvoker
) : RecyclerView.Adapter<BaseContainerViewHolder>() {

    override fun getItemViewType(position: Int): Int = containers[position].template.ordinal

    /**
     * Any type other than LIST or GRID, CUSTOM included, gets the custom holder; for example, type
     * 2 maps to DespegarCustomContainerHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseContainerViewHolder =
        when (viewType) {
            ContainerTemplate.LIST.ordinal -> DespegarListContainerHolder(parent)
            ContainerTemplate.GRID.ordinal -> DespegarGridContainerHolder(parent)
            else -> DespegarCustomContainerHolder(parent)
        }

    override fun onBindViewHolder(holder: BaseContainerViewHolder, position: Int) {
        holder.bind(containers[position], invoker)
    }

    /**
     * No method here changes the list, so the rows follow whatever containers it holds.
     */
    override fun getItemCount(): Int = containers.size
}
