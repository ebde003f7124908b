/*
 * Lays out the adapter's views as children, removing and rebuilding them all on each reload and
 * skipping positions where the adapter returns null.
 */
package com.ixnerex.whitelabel.uicommon.component.mainaction

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ixnerex.whitelabel.uicommon.component.container.DespegarCustomContainerView

class MainActionContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DespegarCustomContainerView(context, attrs) {
    /**
     * Every child uses this one instance: wrap-content width, full height and 20-pixel left and
     * right margins.
     */
    private val layoutParams =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(20, 0, 20, 0)
        }

    override fun reloadChildViews() {
        removeAllViews()
        // With no adapter, the container stays empty and no layout pass is requested.
        adapter?.let {
            for (i in 0 until it.count) {
                val view = it.getView(i, null, this)
                if (view != null) {
                    addView(view, layoutParams)
                }
            }
            requestLayout()
        }
    }
}
