/*
 * Grid adapter used by DespegarGridView. It inherits the availability filter, maps each style and
 * item view type to one of three holder classes, and binds by handing the component and the
 * CommandInvoker to the holder. DespegarGridView gives it the same style as its span lookup and
 * SpacesItemDecoration, so holder heights agree with the span each item gets.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemCardHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemDoubleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemSingleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.CARDS
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.LARGE
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.SMALL
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

internal class GridAdapter(
    context: Context,
    components: List<DespegarComponent>,
    private val style: ComponentStyle,
    private val invoker: CommandInvoker
) : DespegarComponentGridAdapter(context, ConnectionCheckImpl, components) {

    /**
     * viewType is the ComponentLayout ordinal from getItemViewType, or -1 for a component without
     * a layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DespegarComponent, *> {
        return when (style) {
            LARGE -> {
                // Only LARGE looks at the view type. DOUBLE_HEIGHT gets the taller holder,
                // matching its two-row span, while SINGLE, -1 or any other layout falls back to
                // the single-height holder.
                when (viewType) {
                    ComponentLayout.SINGLE.ordinal -> ItemSingleHeightHolder(parent)
                    ComponentLayout.DOUBLE_HEIGHT.ordinal -> ItemDoubleHeightHolder(parent)
                    else -> {
                        ItemSingleHeightHolder(parent)
                    }
                }
            }
            // SMALL and CARDS ignore the layout, giving every item of that style the same holder.
            SMALL -> ItemSingleHeightHolder(parent)
            CARDS -> ItemCardHolder(parent)
            else -> ItemSingleHeightHolder(parent)
        }
    }

    override fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int
    ) {
        // Binding is delegated entirely to the holder, which receives the component and the
        // invoker shared by the whole grid.
        holder.bind(component, invoker)
    }
}
