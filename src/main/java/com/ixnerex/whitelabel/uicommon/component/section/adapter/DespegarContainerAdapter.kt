/*
 * Builds one view per container model, choosing a layout from its template: a vertical list, a
 * grid styled by the container's style, or a vertical custom view. The list and custom layouts
 * hand their items to child adapters (ListAdapter and CustomViewAdapter), and those adapters
 * inflate each component. The invoker is passed down so that taps on nested components can run
 * their actions.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.DespegarCustomContainerView
import com.ixnerex.whitelabel.uicommon.component.container.DespegarGridView
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer

internal class DespegarContainerAdapter(
    context: Context,
    modelList: List<DespegarContainer?>,
    private val invoker: CommandInvoker
) : SectionBaseAdapter<DespegarContainer>(
    context,
    modelList
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // The cast fails if the model at this position is null.
        val container = this.modelList[position] as DespegarContainer
        // Each template value has its own branch, and each branch may return null as well as a
        // view.
        return when (container.template) {
            ContainerTemplate.LIST -> createListContainer(container.items)
            ContainerTemplate.GRID -> createGridContainer(container.items, container.style)
            ContainerTemplate.CUSTOM -> createCustomContainer(container.items)
        }
    }

    /**
     * The list container is returned even when it has no items or no adapter. The custom container
     * below is treated differently.
     */
    private fun createListContainer(components: List<DespegarComponent>?) =
        DespegarCustomContainerView(context).apply {
            orientation = LinearLayout.VERTICAL
            // When the item list is null, no adapter is set and the container stays empty.
            components?.let { adapter = ListAdapter(context, it, invoker) }
        }

    private fun createCustomContainer(components: List<DespegarComponent>?): View? {
        val container = DespegarCustomContainerView(context).apply {
            orientation = LinearLayout.VERTICAL
            components?.let { adapter = CustomViewAdapter(context, it, invoker) }
        }
        // A custom container with no child views gives no view at all, so nothing empty is added
        // to the section.
        if (container.childCount <= 0) return null
        return container
    }

    /**
     * Gives null only when the item list is null. An empty list still produces a grid.
     */
    private fun createGridContainer(
        components: List<DespegarComponent>?,
        style: ComponentStyle
    ): DespegarGridView? =
        components?.let {
            DespegarGridView(context).apply {
                setComponents(style, it, invoker)
            }
        }
}
