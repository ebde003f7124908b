/*
 * Gives every item in a section list the same left and right inset, read from a dimension
 * resource, and does not set top or bottom.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.section.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R

/**
 * Side margins of the sections in a section list.
 */
class SectionSpacesItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The value is in pixels, and toInt drops any fraction, so 16.5 becomes 16.
        val space = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_16).toInt()
        outRect.left = space
        outRect.right = space
    }
}
