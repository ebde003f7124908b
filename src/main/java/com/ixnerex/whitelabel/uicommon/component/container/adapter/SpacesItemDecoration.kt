/*
 * Adds gaps around grid items according to the style and the item count given at construction.
 * getItemOffsets reads each child's layout position and sets only the sides that face a neighbour,
 * plus a bottom gap, using two dimension resources converted to whole pixels. The LARGE and CARDS
 * patterns follow the span sizes DespegarGridView picks for the same style and count.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.CARDS
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.LARGE
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle.SMALL

/**
 * total is fixed when the decoration is created and is compared only in CARDS mode.
 */
internal class SpacesItemDecoration(private val style: ComponentStyle, private val total: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // RecyclerView hands in a Rect with every side at zero, so any side not set here gets no
        // gap.
        when (style) {
            LARGE -> {
                // Only the first two items get offsets: position 0 gets space to its right and
                // below, and position 1 gets space only below. Later items sit flush.
                when (parent.getChildLayoutPosition(view)) {
                    0 -> {
                        outRect.right =
                            getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                        outRect.bottom =
                            getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                    }
                    1 -> {
                        outRect.bottom =
                            getSpace(view, R.dimen.wl_grid_space_item_decoration_16)
                    }
                }
            }
            SMALL -> {
                // In SMALL every item takes one of two vertical columns, so odd positions are in
                // the right column. Positions 1, 3 and 5 get a left gap that separates them from
                // 0, 2 and 4.
                if (parent.getChildLayoutPosition(view) != 0) {
                    if (parent.getChildLayoutPosition(view) % 2 != 0) {
                        outRect.left =
                            getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                    }
                }
                // Every SMALL item gets the same bottom gap, including those in the last row.
                outRect.bottom =
                    getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
            }
            CARDS -> {
                // Side gaps exist only for 2 or 3 cards; with 1 card, or 4 or more, items get only
                // the bottom gap.
                when (total) {
                    // Two cards share one row, so the left card gets a right gap and the right
                    // card a left gap, giving twice the 8 dimension between them.
                    2 -> {
                        if (parent.getChildLayoutPosition(view) == 0) {
                            outRect.right =
                                getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                        }
                        if (parent.getChildLayoutPosition(view) == 1) {
                            outRect.left =
                                getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                        }
                    }
                    // With three cards, position 0 spans the full row, so the split row is
                    // positions 1 and 2, which get the facing gaps.
                    3 -> {
                        if (parent.getChildLayoutPosition(view) == 1) {
                            outRect.right =
                                getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                        }
                        if (parent.getChildLayoutPosition(view) == 2) {
                            outRect.left =
                                getSpace(view, R.dimen.wl_grid_space_item_decoration_8)
                        }
                    }
                }

                // Each card gets the 16 bottom gap, whatever the count.
                outRect.bottom =
                    getSpace(view, R.dimen.wl_grid_space_item_decoration_16)
            }
            else -> {}
        }
    }

    /**
     * getDimension already returns pixels for the current density; toInt drops the fraction, so
     * 10.5 px becomes 10.
     */
    private fun getSpace(
        view: View,
        resourceId: Int
    ) = view.resources.getDimension(resourceId).toInt()
}
