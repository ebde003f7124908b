/*
 * Reports cart clicks to the app's interaction tracker as a CLICK in the "cart" category, with the
 * URL under the key "url".
 */
package com.ixnerex.whitelabel.commons.cart

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object CartTracker {

    /**
     * The tracker is fetched once, on the object's first use, so application services must already
     * exist by then.
     */
    private val mobileInteractionsTracker =
        AbstractApplication.instance.applicationServices.mobileInteractionsTracker

    private const val CART_CATEGORY = "cart"
    private const val URL_KEY = "url"

    fun logClick(url:String) {
        mobileInteractionsTracker.track(MobileInteractionsTracker.Action.CLICK, CART_CATEGORY, mapOf(URL_KEY to url))
    }
}
