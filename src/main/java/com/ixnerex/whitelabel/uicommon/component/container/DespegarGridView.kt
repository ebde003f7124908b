/*
 * Lays out a list of components as a two-span RecyclerView grid whose shape depends on a
 * ComponentStyle. setComponents is the entry point: it builds a GridLayoutManager whose
 * orientation and per-item span come from the style, adds a SpacesItemDecoration for gaps, and
 * installs a GridAdapter that filters and binds the components. The same style goes to the span
 * lookup, the decoration and the adapter, so span sizes, gaps and holder shapes line up.
 * isEmptyView reports on the adapter installed by the last setComponents call.
 */
package com.ixnerex.whitelabel.uicommon.component.container

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.GridAdapter
import com.ixnerex.whitelabel.uicommon.component.container.adapter.SpacesItemDecoration
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.CARDS
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.LARGE
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.SMALL
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridBinding

class DespegarGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the grid layout becomes a child of this LinearLayout
     * at construction and binding.items exists before setComponents runs.
     */
    private val binding: DespegarGridBinding =
        DespegarGridBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each call sets a new layout manager and adapter on binding.items and adds one more
     * SpacesItemDecoration built from this style and list size.
     */
    fun setComponents(
        style: ComponentStyle,
        components: List<DespegarComponent>,
        invoker: CommandInvoker
    ) {
        // Two spans: in a vertical grid they are columns, and in the horizontal LARGE grid they
        // are rows. The final false means the layout is not reversed.
        val layoutManager = GridLayoutManager(
            context,
            MAX_SPAN_COUNT,
            getGridOrientation(style),
            false
        )

        // GridLayoutManager asks this for each adapter position; the answer is always 1 or 2, so
        // it never exceeds MAX_SPAN_COUNT.
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return getDistributionItem(
                        components[position],
                        style,
                        position,
                        components.size
                    )
                }
            }

        binding.items.layoutManager = layoutManager

        binding.items.addItemDecoration(
            SpacesItemDecoration(
                style,
                components.size
            )
        )
        binding.items.adapter = GridAdapter(context, components, style, invoker)
    }

    // Number of columns an item occupies in the grid
    private fun getDistributionItem(
        component: DespegarComponent,
        style: ComponentStyle,
        position: Int,
        total: Int
    ) =
        when (style) {
            // LARGE scrolls horizontally, so a span is a row: a DOUBLE_HEIGHT component fills both
            // rows, and any other layout, including null, takes one.
            LARGE -> {
                if (component.layout == ComponentLayout.DOUBLE_HEIGHT) DOUBLE_COLUMN else SINGLE_COLUMN
            }
            SMALL -> SINGLE_COLUMN
            CARDS -> {
                // A lone card fills the width. With 3 cards, the first fills the width and
                // positions 1 and 2 share the next row. With 2, 4 or more cards, each takes one
                // column, so 4 cards make two rows of two.
                if (total == 1 || (total == 3 && position == 0)) DOUBLE_COLUMN else SINGLE_COLUMN
            }
            else -> SINGLE_COLUMN
        }

    /**
     * Only LARGE scrolls horizontally; every other style is vertical.
     */
    private fun getGridOrientation(style: ComponentStyle) =
        when (style) {
            LARGE -> LinearLayoutManager.HORIZONTAL
            SMALL, CARDS -> LinearLayoutManager.VERTICAL
            else -> LinearLayoutManager.VERTICAL
        }

    /**
     * False until setComponents has installed an adapter, since null == 0 is false; afterwards
     * true when the availability filter left no components.
     */
    fun isEmptyView(): Boolean {
        return binding.items.adapter?.itemCount == 0
    }

    companion object {
        private const val SINGLE_COLUMN = 1
        private const val DOUBLE_COLUMN = 2
        /**
         * DOUBLE_COLUMN equals this span count, so a double item fills a whole row or column of
         * the grid.
         */
        private const val MAX_SPAN_COUNT = 2
    }
}
