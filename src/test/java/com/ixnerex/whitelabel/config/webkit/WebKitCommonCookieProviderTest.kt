/*
 * Checks the cookie map that WebKitCommonCookieProvider builds for web views. The map draws on the
 * environment, the upaId, the extras in the AND_WEBVIEW_SETTINGS remote config and the debug
 * cookies, and the test also checks the tag string that summarises them. The config values and
 * debug cookies are shared state, so they are reset after each test.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.whitelabel.commons.WebKitDebugContext
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WebKitCommonCookieProviderTest {
    @After
    fun reset() {
        RemoteConfig.setValue("AND_APP_FEATURES", null)
        RemoteConfig.setValue("AND_WEBVIEW_SETTINGS", null)
        WebKitDebugContext.customDebugCookies = null
    }

    @Test
    fun commonCookiesCarryTheAppContextAndTheConfiguredExtras() {
        TestApp.services["environment"] = testEnvironment("br")
        TestApp.services["upaId"] = "upa-1"
        RemoteConfig.setValue("AND_WEBVIEW_SETTINGS", """{"commonExtraCookies":{"partner":"p1"}}""")
        // A debug cookie with the same name as a configured extra wins: partner reads "debug", not
        // "p1".
        WebKitDebugContext.customDebugCookies = mapOf("partner" to "debug")
        val cookies = WebKitCommonCookieProvider.commonCookies
        assertEquals("upa-1", cookies["trackerid"])
        assertEquals("BR", cookies["country"])
        assertEquals("pt", cookies["lang"])
        assertEquals("debug", cookies["partner"])
        // X-ClientInfo is URL-encoded JSON, and %7B is the encoded opening brace.
        assertTrue(cookies["X-ClientInfo"]!!.startsWith("%7B"))
        // With AND_APP_FEATURES unset, no app-features cookie is added.
        assertFalse(cookies.containsKey("xdesp-AppFeatures"))
        // The tag joins the country, the notification value taken from its own cookie, and the
        // location flag with "|".
        assertEquals("BR|notification:${cookies["AppAllowsNotifications"]}|location:false",
            WebKitCommonCookieProvider.getCommonCookiesTag())
    }
}
