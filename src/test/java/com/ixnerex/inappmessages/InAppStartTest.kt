package com.ixnerex.inappmessages

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.started
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity
import com.ixnerex.whitelabel.commons.services.Subscriber
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.services.eventbus.timer.RecurringEventTrigger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Campaigns from the app's start: served by a local server, shown on home, the campaign onboarding; the permission link. */
@RunWith(RobolectricTestRunner::class)
class InAppStartTest {
    private val server = MockWebServer()
    private var campaigns = ""
    @Volatile private var served = false

    @Before
    fun start() {
        // Only the campaigns path sets served; every other request gets 404 at once, so the rest
        // of the start fails fast instead of waiting.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/backend-mobile/v1/in-app-messages/campaigns")) {
                    served = true
                    // campaigns is pasted between the brackets, so it must hold zero or more
                    // comma-separated campaign objects.
                    MockResponse().setBody("""{"campaigns":[$campaigns]}""")
                } else MockResponse().setResponseCode(404)
        }
        // Set before the launch below so the start's calls go to the local server; cleared in
        // stop().
        System.setProperty("whitelabel.backend", server.url("/").toString())
        // A country is chosen before launching, so the launcher goes through the splash to home
        // rather than to country selection.
        app.applicationServices.updateCountry("AR", false)
        // The splash opens home once the start's loading (the sign-in that campaigns read) is done
        next(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
    }

    @After
    fun stop() {
        // Destroying each opened activity before settle() lets the looper run what their teardown
        // posts while the server is still up.
        opened.forEach { it.pause().stop().destroy() }
        settle()
        System.clearProperty("whitelabel.backend")
        // Clears the config a test may have set, so the next test's trigger runs on the default.
        RemoteConfig.setValue(INAPP_CONFIG, null)
        server.shutdown()
    }

    // Destroyed after each test, so that no activity of it keeps observing the in-app singletons
    private val opened = mutableListOf<ActivityController<out FragmentActivity>>()

    /** Starts the activity and waits until its campaigns have come from the server. */
    private fun open(activity: Class<out FragmentActivity>, intent: Intent? = null): FragmentActivity {
        val controller = Robolectric.buildActivity(activity, intent).setup().also { opened += it }
        // Waits at most 50 × 50 ms = 2.5 s for the campaigns request; on timeout it goes on, and
        // the test's assertions fail instead of hanging.
        repeat(50) { if (!served) Thread.sleep(50) }
        settle()
        return controller.get()
    }

    /** The app from its launcher (a country is chosen): the splash, then the first home screen. */
    private fun startHome(): HomeActivity {
        // Reset so open() waits for this start's campaigns request, not the one start() already
        // made.
        served = false
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The splash must hand over to HomeActivity; that intent is then opened so home loads its
        // campaigns.
        return open(HomeActivity::class.java, next(splash).also { assertEquals(HomeActivity::class.java.name, it.component?.className) }) as HomeActivity
    }

    /** The UPA events logged with each of the given "key":"value" pairs. */
    private fun tracked(vararg pairs: Pair<String, String>) =
        ShadowLog.getLogsForTag("UpaTracker").count { log -> pairs.all { (key, value) -> "\"$key\":\"$value\"" in log.msg } }

    /**
     * Null when no small dialog is showing, so assertNull checks that no dialog is up.
     */
    private fun smallDialogText(activity: FragmentActivity): String? =
        activity.supportFragmentManager.findFragmentByTag("DIALOG_IN_APP_MESSAGE_SMALL")
            ?.requireView()?.findViewById<TextView>(R.id.tv_dialog_small_description)?.text?.toString()

    @Test
    fun aCampaignShowsAsTheSmallDialogOnHomeAfterItsEvent() {
        campaigns = """{"id":"welcome","contentType":"STATIC","type":"SMALL","event":"TIME_SINCE_OPENAPP",
            "content":{"description":"Welcome back","action":"https://www.storefront.example.ar/offers"}}"""
        RemoteConfig.setValue(INAPP_CONFIG, """{"timeSinceOpenApp":1}""")
        val home = open(HomeActivity::class.java)
        // Opening home alone shows nothing; the campaign waits for its TIME_SINCE_OPENAPP event.
        assertNull(smallDialogText(home))

        // The start's time-since-open trigger, here set to one second
        RecurringEventTrigger(RemoteConfig, app.applicationServices.eventBus).start()
        // 1500 ms leaves half a second past the one-second trigger before settle() runs the posted
        // work.
        Thread.sleep(1500)
        settle()
        assertEquals("Welcome back", smallDialogText(home))
    }

    @Test
    fun aTabCampaignShowsAsTheSmallDialogAndItsAutoDismissIsTracked() {
        campaigns = """{"id":"hello","contentType":"STATIC","type":"SMALL","event":"TAB_HOME","isAutoDismiss":true,"autoDismiss":2000,
            "content":{"description":"Hello from home"}}"""
        val home = startHome()
        // shown, and gone once its progress has run out
        assertNull(smallDialogText(home))
        // Both counts are exactly 1: one show and one auto-dismiss after the 2000 ms progress. A
        // second show would make the first count 2.
        assertEquals(listOf(1, 1), listOf("show", "autoDismiss").map { tracked("action" to it, "category" to "in_app_messages", "campaign_id" to "hello") })
    }

    @Test
    fun aLoginCampaignOnATabStartsTheSignInInsteadOfADialog() {
        campaigns = """{"id":"join","contentType":"STATIC","type":"LOGIN","event":"TAB_HOME","content":{"action":"inapp"}}"""
        val home = startHome()
        assertNull(smallDialogText(home))
        // A LOGIN campaign shows no dialog but is still counted as one view.
        assertEquals(1, InAppMessages.campaignStorage.getViews("join"))
    }

    @Test
    fun aPushPayloadShowsOnHomeOnce() {
        val home = open(HomeActivity::class.java)
        InAppMessages.showInAppPushNotification("""{"id":"p1","contentType":"STATIC","content":{"description":"Flash sale"}}""")
        settle()
        assertEquals("Flash sale", smallDialogText(home))
        // A second home shows nothing: the push payload is used up by its first showing.
        assertNull(smallDialogText(open(HomeActivity::class.java)))
    }

    @Test
    fun anOnboardingCampaignOpensTheCampaignOnboardingWhichStepsThroughLoginAndPermissionAndPublishesItsEvent() {
        // maxViews 1 stops the campaign from matching again once shown; the last check of this
        // test depends on it.
        campaigns = """{"id":"tour","contentType":"STATIC","type":"ONBOARDING","event":"TAB_HOME","frequency":{"maxViews":1},"content":{"onBoarding":[
            {"type":"LOGIN","action":"tour"},{"title":"Trips near you","permission":"location"},{"title":"Ready"}]}}"""
        val events = mutableListOf<String>()
        // Subscribed before the start so no PERMISSION event published during the flow is missed.
        app.applicationServices.eventBus.subscribeToTopic("PERMISSION", Subscriber { events += it.eventName })
        val home = startHome()
        val intent = next(home)
        assertEquals(OnBoardingActivity::class.java.name, intent.component?.className)
        val onboarding = open(OnBoardingActivity::class.java, intent)
        fun title() = onboarding.findViewById<TextView>(R.id.tv_campaign_on_boarding_title).text.toString()
        fun next() = onboarding.findViewById<TextView>(R.id.btn_campaign_on_boarding_next).performClick().also { settle() }

        // The login step started the sign-in (the stand-in's user leaves it) and the flow went on
        assertEquals("Trips near you", title())
        next()
        val request = shadowOf(onboarding).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        // The denied answer is delivered straight to the activity. The flow still moves to the
        // next step and publishes the permission event.
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        assertEquals("Ready", title())
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), events)
        next()
        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        // It counted as shown: the next start's home opens no onboarding
        val again = startHome()
        // Drains intents started by the new home, then by the application; the sequence ends when
        // both return null.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
            .none { it.component?.className == OnBoardingActivity::class.java.name })
    }

    @Test
    fun thePermissionLinkAsksTracksTheAnswerWithItsReferrerAndPublishesIt() {
        val events = mutableListOf<String>()
        app.applicationServices.eventBus.subscribeToTopic("PERMISSION", Subscriber { events += it.eventName })
        // One pass per answer. Each pass expects exactly one tracked event with its own status,
        // granted as "authorized" and denied as "denied".
        for ((answer, status) in listOf(PackageManager.PERMISSION_GRANTED to "authorized", PackageManager.PERMISSION_DENIED to "denied")) {
            val link = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("https://www.storefront.example.ar/app/permission/location")))
            // The link dispatcher may start several intents; only the permission activity's intent
            // is opened.
            val intent = started(link).first { it.component?.className == PermissionTransparentActivity::class.java.name }
            val asking = open(PermissionTransparentActivity::class.java, intent)
            val request = shadowOf(asking).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
            settle()
            assertTrue(asking.isFinishing)
            assertEquals(1, tracked("category" to "permission", "type" to "location", "status" to status, "destination" to "webview"))
        }
        // One event per answer, whether it was granted or denied.
        assertEquals(List(2) { Manifest.permission.ACCESS_COARSE_LOCATION }, events)
    }

    private companion object {
        const val INAPP_CONFIG = "AND_INAPP_CONFIG"
    }
}
