/*
 * Checks that WebviewTrackJavascriptCommand turns a JavaScript track payload into exactly one
 * MobileInteractionsTracker call. The action comes from the payload's action field and the
 * category from the command. Every payload field becomes a string in the data map, with url
 * replaced by the command's own URL.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker.Action
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WebviewTrackJavascriptCommandTest {
    /**
     * Each recorded call is kept as (action, category, data).
     */
    private val tracked = mutableListOf<Triple<Action, String, Map<String, String?>?>>()

    @Test
    fun aPageEventIsTrackedWithTheCommandsUrl() {
        TestApp.services["mobileInteractionsTracker"] = object : MobileInteractionsTracker {
            override fun track(action: Action, category: String, data: Map<String, String?>?) {
                tracked += Triple(action, category, data)
            }
            // The overload that builds its data lazily records nothing, so the assertion also
            // shows that the command used the map overload.
            override fun track(action: Action, category: String, buildEventData: (suspend () -> Map<String, String?>)?) {}
        }
        // The payload's url differs from the command's and step is a number, which shows both the
        // URL replacement and the conversion of 2 to "2".
        WebviewTrackJavascriptCommand("track", "checkout", "https://www.travel.example/pay")
            .execute("track", JSONObject("""{"action":"CLICK","url":"https://elsewhere.example","step":2}"""))
        assertEquals(
            listOf(Triple(Action.CLICK, "checkout",
                mapOf("action" to "CLICK", "url" to "https://www.travel.example/pay", "step" to "2"))),
            tracked
        )
    }
}
