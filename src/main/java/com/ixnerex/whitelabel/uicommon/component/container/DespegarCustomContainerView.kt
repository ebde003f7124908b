package com.ixnerex.whitelabel.uicommon.component.container

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Adapter
import android.widget.LinearLayout

/**
 * Vertical container that rebuilds every child from the adapter each time its data set changes;
 * views are never recycled.
 */
open class DespegarCustomContainerView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var adapter: Adapter? = null
        set(value) {
            // Assigning null is ignored, so the previous adapter and its observer registration
            // stay in place. Any other adapter, or the same one again, first releases the previous.
            value?.let {
                if (observing) field?.unregisterDataSetObserver(dataSetObserver)
                field = it
                it.registerDataSetObserver(dataSetObserver)
                observing = true
                reloadChildViews()
            }
        }

    var childLayoutParams: ViewGroup.LayoutParams? = null

    // Whether the adapter holds the observer; a detach releases it.
    private var observing = false

    // Any notifyDataSetChanged on the adapter triggers a full rebuild of the children.
    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            reloadChildViews()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistered on detach; reattaching does not register again unless the adapter is set
        // anew.
        if (observing) adapter?.unregisterDataSetObserver(dataSetObserver)
        observing = false
    }

    open fun reloadChildViews() {
        removeAllViews()
        adapter?.let {
            val count = it.count
            for (index in 0 until count) {
                val child = it.getView(index, null, this)
                // A null view from getView is skipped, so the child count can be lower than the
                // adapter count.
                child?.let {
                    childLayoutParams?.let {
                        addView(child, childLayoutParams)
                    } ?: addView(child)
                }
            }
            this.requestLayout()
        }
    }
}
