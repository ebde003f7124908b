/*
 * Decides whether a page URL should show the cart. It does so only when the feature is enabled,
 * the URL is not a blank loader page, and its path matches none of the regex patterns in the
 * NO_SHOW_CART remote list. getUrl builds the cart address from the current environment's domain.
 */
package com.ixnerex.whitelabel.commons.cart

import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.google.gson.reflect.TypeToken

object CartStateWorkaround {

    private val loaders = listOf("about:blank", "data:text/html;charset=utf-8;base64,")
    private const val FIREBASE_KEY = "NO_SHOW_CART"

    /**
     * Stays false until setCartEnabled is called, so the cart is hidden by default.
     */
    private var isEnabled = false

    fun setCartEnabled(isEnabled: Boolean) {
        CartStateWorkaround.isEnabled = isEnabled
    }

    fun shouldShowCart(url: String?): Boolean {
        if (isEnabled && url != null && !loaders.contains(url)) {
            val type = object : TypeToken<List<String>>() {}.type

            // A missing or non-list config value yields false, which hides the cart.
            val blackList = RemoteConfig.getListObject(FIREBASE_KEY, type) as? List<String>
            return blackList?.none {
               // A null path counts as no match; matches needs the whole path to fit, so
               // "/checkout.*" matches "/checkout/pay" but not "/en/checkout".
               Uri.parse(url).path?.matches(Regex(it)) ?: false
            } ?: false
        }

        return false
    }

    fun getUrl(): String {
        return "https://${AbstractApplication.instance.applicationServices.environment.webKitDomain()}/cart"
    }
}
