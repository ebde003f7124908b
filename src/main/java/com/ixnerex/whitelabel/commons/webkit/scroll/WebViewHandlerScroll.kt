package com.ixnerex.whitelabel.commons.webkit.scroll

import android.view.View

/** Scroll callbacks of a web view (View.OnScrollChangeListener's form). */
interface WebViewHandlerScroll {
    interface WebViewOnScrollChange {
        /**
         * New positions come first, then the old ones.
         */
        fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }
}
