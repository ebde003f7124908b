package com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle

/**
 * Gaps of the section grids, for the five container styles. [total] is the number of items, which
 * CARDS needs: with an odd count the first card fills its row.
 */
class SpacesItemDecoration(private val style: ComponentStyle, private val total: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        // Both sizes are read on every call; getDimension returns pixels, truncated to Int.
        val small = space(view, R.dimen.wl_grid_space_item_decoration_8)
        val large = space(view, R.dimen.wl_grid_space_item_decoration_16)
        when (style) {
            ComponentStyle.LARGE -> {
                outRect.right = small
                outRect.bottom = small
            }
            ComponentStyle.SMALL -> {
                // In SMALL, only odd positions get the small left gap.
                if (position % 2 != 0) outRect.left = small
                outRect.bottom = small
            }
            ComponentStyle.CARDS -> {
                // Cards after the full-row one are counted in pairs from zero.
                val paired = if (total % 2 == 1) position - 1 else position
                // Example with total 5: position 0, the full-row card, gets no side gap; 1 and 3
                // get a right gap, 2 and 4 a left gap. With total 4, positions 0 and 2 go right, 1
                // and 3 left.
                if (paired >= 0) {
                    if (paired % 2 == 0) outRect.right = small else outRect.left = small
                }
                outRect.bottom = large
            }
            ComponentStyle.PRODUCT -> outRect.bottom = large
            ComponentStyle.CARROUSEL -> outRect.right = small
        }
    }

    private fun space(view: View, resourceId: Int) = view.resources.getDimension(resourceId).toInt()
}
