/*
 * Checks that WebKitInitializer installs the app's implementations into the global WebKit object.
 * Its analytics hook must both log to the helper and publish an event on the bus. Passing false as
 * the first argument gives the non-production setup, with the debug context and the
 * duplicate-cookie check enabled; the call that leaves it out gets the production setup. WebKit's
 * fields are global, so each test runs init itself before asserting.
 */
package com.ixnerex.whitelabel.config.webkit

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.whitelabel.commons.WebKitDebugContext
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.services.Subscriber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class WebKitInitializerTest {
    private val logged = mutableListOf<String>()
    private val published = mutableListOf<Event>()
    /**
     * Records only event names; the parameters are ignored.
     */
    private val helper = object : FirebaseAnalyticsHelper {
        override fun logEvent(name: String, parameters: Bundle?) { logged += name }
    }
    /**
     * Only publish is recorded, because the initializer's effect on the bus is seen through
     * published events; the subscription methods do nothing.
     */
    private val eventBus = object : EventBus {
        override fun publish(event: Event) { published += event }
        override fun subscribeToTopic(topicName: String, subscriber: Subscriber) {}
        override fun subscribeToTopic(topicName: String, owner: LifecycleOwner, subscriber: Subscriber) {}
        override fun unSubscribeToTopic(topicName: String, subscriber: Subscriber) {}
    }

    @Test
    fun outsideProductionEveryHookIsTheAppsAndDebugIsOn() {
        WebKitInitializer.init(false, helper, eventBus)
        assertSame(WebKitCommonCookieProvider, WebKit.commonCookiesProvider)
        assertSame(WebKitAuthApi, WebKit.authApi)
        assertSame(WebkitPermissionTracker, WebKit.permissionTracker)
        assertSame(WebKitDebugContext, WebKit.debugConfig)
        assertTrue(WebKit.checkDuplicateCookieEnabled)
        assertTrue(WebKit.downloadManagerUtils is WebKitDownloadManagerUtils)
        // A single logEvent reaches the helper and also publishes Event("WEB", null, "purchase")
        // on the bus.
        WebKit.firebaseAnalytics.logEvent("purchase", null)
        assertEquals(listOf("purchase"), logged)
        assertEquals(listOf(Event("WEB", null, "purchase")), published)
    }

    @Test
    fun inProductionDebugIsOff() {
        // Leaving out the first argument takes its default, which this test shows to be the
        // production setup.
        WebKitInitializer.init(firebaseAnalyticsHelper = helper, eventBus = eventBus)
        assertNull(WebKit.debugConfig)
        assertEquals(false, WebKit.checkDuplicateCookieEnabled)
    }
}
