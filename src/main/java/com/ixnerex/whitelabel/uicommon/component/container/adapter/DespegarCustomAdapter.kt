/*
 * Maps each component in a custom container to a holder through its ComponentType ordinal. Flight
 * ordinals get the flight row. Types the component inflater accepts get an empty frame that is
 * refilled on every bind. Anything else falls back to the message holder. Every holder is bound
 * with the same invoker that the inflater was built with.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.FlightComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.MessageComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.inflater.DespegarComponentInflater
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * Adapter of a CUSTOM container: each type that DespegarComponentInflater can inflate is drawn by
 * it (into a frame, again on each bind), the flight row for the flight types, a message (chosen by
 * the component layout) for the others.
 */
class DespegarCustomAdapter(
    context: Context,
    components: MutableList<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentGridAdapter(context, components = components) {

    private val inflater = DespegarComponentInflater(context, invoker)

    /**
     * Example: type "button" gives BUTTON.ordinal. A type that ComponentType does not list gives
     * -1, and getOrNull(-1) is null, so onCreateViewHolder picks the message holder.
     */
    override fun getItemViewType(position: Int): Int =
        ComponentType.fromType(componentAt(position).type)?.ordinal ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarComponent, *> =
        when (viewType) {
            // The flight types are checked first, so they get the flight row even if the inflater
            // could also inflate them.
            ComponentType.FLIGHT_STATUS.ordinal, ComponentType.FLIGHT_SEGMENT.ordinal,
            ComponentType.FLIGHT_DURATION.ordinal -> FlightComponentHolder(parent)
            else -> if (ComponentType.values().getOrNull(viewType)?.let { inflater.canInflate(it.type) } == true) InflatedHolder(parent)
            else MessageComponentHolder(parent)
        }

    override fun onBindView(holder: BaseViewHolder<DespegarComponent, *>, component: DespegarComponent, position: Int) {
        holder.bind(component, invoker)
    }

    private inner class InflatedHolder(parent: ViewGroup) : BaseViewHolder<DespegarComponent, ViewBinding>(
        parent, { _, p, _ -> FrameLayout(p.context).apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT) }.let { ViewBinding { it } } }
    ) {
        // Earlier views are removed first because recycled holders keep their frame. A null from
        // inflateModel leaves the frame empty.
        override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
            (binding.root as ViewGroup).run { removeAllViews(); inflater.inflateModel(item)?.let { addView(it) } }
        }
    }
}
