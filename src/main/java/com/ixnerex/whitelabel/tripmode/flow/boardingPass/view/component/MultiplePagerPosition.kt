/*
 * Process-wide store of the selected tab and each tab's last page index; tabs never recorded read
 * as page 0.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

object MultiplePagerPosition {
    var currentTabIndex: Int = 0

    private val tabPositionMap = mutableMapOf<Int, Int>()

    fun setCurrentPosition(tabIndex: Int, currentPageIndex: Int) {
        tabPositionMap[tabIndex] = currentPageIndex
    }

    fun getCurrentPositionForTab(index: Int): Int {
        return tabPositionMap[index] ?: 0
    }
}
