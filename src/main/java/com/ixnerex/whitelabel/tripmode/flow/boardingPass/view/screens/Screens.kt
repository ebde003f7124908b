/*
 * Names the navigation routes; the detail route takes jsonCardList and selectedIndex as path
 * arguments.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.screens

internal enum class Screens(val route: String) {
    BOARDING_PASS_MENU("boarding-pass-menu"),
    BOARDING_PASS_DETAIL("boarding-pass-detail/{jsonCardList}/{selectedIndex}")
}
