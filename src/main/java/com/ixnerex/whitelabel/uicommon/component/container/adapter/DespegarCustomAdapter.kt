package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.FlightComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.MessageComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.TextComponentHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.country.CountrySelectorComponentHolder
import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * Adapter of a CUSTOM container: the country selector for "countrySelection" components, a text
 * row (with its loader) for "text", the flight row for the flight types, a message (chosen by the
 * component layout) for the others.
 */
class DespegarCustomAdapter(
    context: Context,
    components: MutableList<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentGridAdapter(context, components = components) {

    override fun getItemViewType(position: Int): Int =
        ComponentType.fromType(componentAt(position).type)?.ordinal ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarComponent, *> =
        when (viewType) {
            ComponentType.COUNTRY_SELECTION.ordinal -> CountrySelectorComponentHolder(parent)
            ComponentType.TEXT.ordinal -> TextComponentHolder(parent)
            ComponentType.FLIGHT_STATUS.ordinal, ComponentType.FLIGHT_SEGMENT.ordinal,
            ComponentType.FLIGHT_DURATION.ordinal -> FlightComponentHolder(parent)
            else -> MessageComponentHolder(parent)
        }

    override fun onBindView(holder: BaseViewHolder<DespegarComponent, *>, component: DespegarComponent, position: Int) {
        holder.bind(component, invoker)
    }
}
