/*
 * Only the right offset is set, read from a dimension resource on every call.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.R

/**
 * Horizontal gaps between the [count] main actions; the last one has none.
 */
class MainActionSpacesItemDecoration(private val count: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: count 3 gives positions 0 and 1 a right gap and position 2 none. Count 1 or 0
        // adds no gap.
        if (parent.getChildLayoutPosition(view) < count - 1) {
            outRect.right = view.resources.getDimension(R.dimen.wl_grid_space_item_decoration_8).toInt()
        }
    }
}
