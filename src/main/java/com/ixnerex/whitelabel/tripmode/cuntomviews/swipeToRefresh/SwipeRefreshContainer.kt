/*
 * Allows pull-to-refresh only while an AppBarLayout is fully expanded; it works once registered as
 * that bar's offset listener, whose callbacks set the flag that canChildScrollUp reads.
 */
package com.ixnerex.whitelabel.tripmode.cuntomviews.swipeToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout

class SwipeRefreshContainer(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs), AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts true, so the pull works before the first offset callback arrives.
     */
    private var isCollapsingToolbarExpanded: Boolean = true

    init {
        // The spinner starts at 50 px and rests at 200 px while refreshing, without scaling.
        setProgressViewOffset(false, SPINNER_OFFSET_START_IN_PIXELS, SPINNER_OFFSET_END_IN_PIXELS)
    }

    override fun canChildScrollUp(): Boolean {
        // True makes SwipeRefreshLayout treat the child as still scrollable and ignore the pull.
        return isCollapsingToolbarExpanded.not()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // A null bar counts as expanded. Otherwise the bar must be visible with an offset of
        // exactly 0, so a partly collapsed offset of -40 gives false.
        isCollapsingToolbarExpanded = appBarLayout == null || appBarLayout.visibility == View.VISIBLE && verticalOffset == 0
    }

    private companion object {
        @Deprecated(message = "")
        const val SPINNER_OFFSET_START_IN_PIXELS = 50
        @Deprecated(message = "")
        const val SPINNER_OFFSET_END_IN_PIXELS = 200
    }
}
