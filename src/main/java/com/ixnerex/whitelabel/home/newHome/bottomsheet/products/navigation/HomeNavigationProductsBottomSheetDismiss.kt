package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation

/** Closes the products bottom sheet once one of its links has opened. */
interface HomeNavigationProductsBottomSheetDismiss {
    /**
     * The sheet's host implements this to close the sheet. It takes no argument and returns
     * nothing.
     */
    fun onDismiss()
}
