/*
 * Checks that the cart shows only when it is enabled and the URL matches no pattern in the
 * NO_SHOW_CART remote config list. The config value is cleared at the end so later tests start
 * without it.
 */
package com.ixnerex.whitelabel.commons.cart

import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartStateWorkaroundTest {

    @Test
    fun cartShowsOnlyOffTheBlacklistedPaths() {
        RemoteConfig.setValue("NO_SHOW_CART", """["/checkout/.*"]""")
        CartStateWorkaround.setCartEnabled(true)
        assertTrue(CartStateWorkaround.shouldShowCart("https://www.travel.example/hotels"))
        assertFalse(CartStateWorkaround.shouldShowCart("https://www.travel.example/checkout/123"))
        // about:blank is refused as well, even though the pattern list names only checkout paths.
        assertFalse(CartStateWorkaround.shouldShowCart("about:blank"))
        CartStateWorkaround.setCartEnabled(false)
        assertFalse(CartStateWorkaround.shouldShowCart("https://www.travel.example/hotels"))
        RemoteConfig.setValue("NO_SHOW_CART", null)
    }
}
