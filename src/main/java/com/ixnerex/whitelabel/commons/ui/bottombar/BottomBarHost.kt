package com.ixnerex.whitelabel.commons.ui.bottombar

/** An activity with a bottom bar that its fragments show or hide. */
interface BottomBarHost {
    /**
     * True shows the bar, false hides it.
     */
    fun showBottomBar(show: Boolean)
}
