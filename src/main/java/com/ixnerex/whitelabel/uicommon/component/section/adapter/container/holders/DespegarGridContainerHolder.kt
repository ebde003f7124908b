/*
 * Lays out a container's components in a nested grid. ComponentStyle decides the span count, the
 * orientation and each item's span size, and the items get one SpacesItemDecoration built from the
 * style and item count. The same list feeds both the span lookup and DespegarGridAdapter, so
 * positions in the two line up. A container whose items are null hides the whole view instead.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.container.holders

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarGridAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.grid.SpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseContainerViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.CARDS
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.CARROUSEL
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.LARGE
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.PRODUCT
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.SMALL
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.databinding.DespegarContainerBinding

class DespegarGridContainerHolder(parent: ViewGroup) : BaseContainerViewHolder(parent) {

    override fun bind(item: DespegarContainer, invoker: CommandInvoker) {
        val containerBinding: DespegarContainerBinding = binding
        val components: MutableList<DespegarComponent>? = item.items

        components?.let {
            // A reused holder may have been hidden by a container without items.
            containerBinding.root.visibility = View.VISIBLE
            // Examples: PRODUCT gives 3 spans, vertical, so items sit three to a row. CARROUSEL
            // gives 1 span, horizontal, so items form a single row that scrolls sideways. In a
            // horizontal grid the spans are rows rather than columns.
            containerBinding.items.layoutManager =
                GridLayoutManager(
                    containerBinding.root.context,
                    getSpanCount(item.style),
                    getGridOrientation(item.style),
                    /*reverseLayout*/ false
                ).apply {
                    // The lookup indexes the components list by adapter position. It only works
                    // while the adapter shows exactly these items in this order.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return getDistributionItem(
                                components[position],
                                item.style,
                                position,
                                it.size
                            )
                        }
                    }
                }
            // A reused holder drops the previous container's spacing, which has its style and size.
            if (containerBinding.items.itemDecorationCount > 0) {
                containerBinding.items.removeItemDecorationAt(0)
            }
            containerBinding.items.addItemDecoration(
                SpacesItemDecoration(
                    item.style,
                    it.size
                )
            )
            containerBinding.items.adapter = DespegarGridAdapter(
                containerBinding.root.context,
                components,
                item.style,
                invoker)
        } ?: kotlin.run {
            containerBinding.root.visibility = View.GONE
        }
    }

    /**
     * The result must not exceed the span count for the style. LARGE and CARDS return at most 2
     * against 2 spans, and the others return 1.
     */
    private fun getDistributionItem(
        component: DespegarComponent,
        style: ComponentStyle,
        position: Int,
        itemCount: Int
    ): Int {
        return when (style) {
            // LARGE is horizontal with 2 spans, so a DOUBLE_HEIGHT component takes both rows of
            // its column.
            LARGE -> if (component.layout == ComponentLayout.DOUBLE_HEIGHT) 2 else 1
            SMALL, PRODUCT -> 1
            CARDS -> {
                // With an odd number of cards the first one spans the whole row
                if (itemCount % 2 == 1 && position == 0) 2
                else 1
            }
            CARROUSEL -> 1
        }
    }

    /**
     * Each when over ComponentStyle has no else branch. A new style therefore fails to compile
     * until it is handled here, in getSpanCount and in getDistributionItem.
     */
    private fun getGridOrientation(style: ComponentStyle): Int {
        return when (style) {
            LARGE, CARROUSEL -> RecyclerView.HORIZONTAL
            SMALL, CARDS, PRODUCT -> RecyclerView.VERTICAL
        }
    }

    private fun getSpanCount(style: ComponentStyle): Int =
        when (style) {
            CARROUSEL -> 1
            LARGE, SMALL, CARDS -> 2
            PRODUCT -> 3
        }
}
