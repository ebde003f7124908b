/*
 * Supplies grid view holders for a list of DespegarComponent items, choosing the holder class from
 * the adapter-wide ComponentStyle and, for some styles, from the item view type. The context and
 * components go to DespegarComponentGridAdapter along with ConnectionCheckImpl. Binding hands each
 * component and the shared CommandInvoker to its holder, which runs any actions itself.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemCardHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemDoubleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemProductHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemSingleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.reels.ItemReelViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

/**
 * The style is fixed for the adapter's whole life, so every item in one grid comes from the same
 * family of holders; the invoker is the one command sink given to every bound holder.
 */
class DespegarGridAdapter(
    context: Context,
    components: List<DespegarComponent>,
    private val style: ComponentStyle,
    private val invoker: CommandInvoker
) : DespegarComponentGridAdapter(
    context = context,
    connectionCheck = ConnectionCheckImpl,
    components = components
) {
    /**
     * This when has no else branch on style, so it must list every ComponentStyle value, and
     * adding a style will not compile until it is given a holder here; viewType is compared with
     * ComponentLayout ordinals.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DespegarComponent, *> =
        when (style) {
            // Under LARGE, the SINGLE and DOUBLE_HEIGHT ordinals each pick their own holder, and
            // any other view type, REEL for example, falls back to the single-height holder.
            ComponentStyle.LARGE -> when (viewType) {
                ComponentLayout.SINGLE.ordinal -> ItemSingleHeightHolder(parent)
                ComponentLayout.DOUBLE_HEIGHT.ordinal -> ItemDoubleHeightHolder(parent)
                else -> ItemSingleHeightHolder(parent)
            }
            ComponentStyle.SMALL -> ItemSingleHeightHolder(parent)
            ComponentStyle.CARDS -> ItemCardHolder(parent)
            ComponentStyle.PRODUCT -> ItemProductHolder(parent)
            // Both branches build ItemReelViewHolder, so every CARROUSEL item gets the reel holder
            // whatever its viewType.
            ComponentStyle.CARROUSEL -> when (viewType) {
                ComponentLayout.REEL.ordinal -> ItemReelViewHolder(parent)
                else -> ItemReelViewHolder(parent)
            }
        }

    override fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int
    ) {
        // The holder gets the invoker so that click and show actions run through the adapter's
        // shared CommandInvoker.
        holder.bind(component, invoker)
    }
}
