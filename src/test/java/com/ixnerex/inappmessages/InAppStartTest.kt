package com.ixnerex.inappmessages

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixnerex.inappmessages.commons.ui.onboarding.OnBoardingActivity
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.settle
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

/** Campaigns from the app's start: served by a local server, shown on home, and the campaign onboarding. */
@RunWith(RobolectricTestRunner::class)
class InAppStartTest {
    private val server = MockWebServer()
    private var campaigns = ""
    @Volatile private var served = false

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/backend-mobile/v1/in-app-messages/campaigns")) {
                    served = true
                    MockResponse().setBody("""{"campaigns":[$campaigns]}""")
                } else MockResponse().setResponseCode(404)
        }
        System.setProperty("whitelabel.backend", server.url("/").toString())
        app.applicationServices.updateCountry("AR", false)
        // The splash opens home once the start's loading (the sign-in that campaigns read) is done
        next(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
    }

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        settle()
        System.clearProperty("whitelabel.backend")
        RemoteConfig.setValue(INAPP_CONFIG, null)
        server.shutdown()
    }

    // Destroyed after each test, so that no activity of it keeps observing the in-app singletons
    private val opened = mutableListOf<ActivityController<out FragmentActivity>>()

    /** Starts the activity and waits until its campaigns have come from the server. */
    private fun open(activity: Class<out FragmentActivity>): FragmentActivity {
        val controller = Robolectric.buildActivity(activity).setup().also { opened += it }
        repeat(50) { if (!served) Thread.sleep(50) }
        settle()
        return controller.get()
    }

    private fun smallDialogText(activity: FragmentActivity): String? =
        activity.supportFragmentManager.findFragmentByTag("DIALOG_IN_APP_MESSAGE_SMALL")
            ?.requireView()?.findViewById<TextView>(R.id.tv_dialog_small_description)?.text?.toString()

    @Test
    fun aCampaignShowsAsTheSmallDialogOnHomeAfterItsEvent() {
        campaigns = """{"id":"welcome","contentType":"STATIC","type":"SMALL","event":"TIME_SINCE_OPENAPP",
            "content":{"description":"Welcome back","action":"https://www.storefront.example.ar/offers"}}"""
        RemoteConfig.setValue(INAPP_CONFIG, """{"timeSinceOpenApp":1}""")
        val home = open(HomeActivity::class.java)
        assertNull(smallDialogText(home))

        // The start's time-since-open trigger, here set to one second
        RecurringEventTrigger(RemoteConfig, app.applicationServices.eventBus).start()
        Thread.sleep(1500)
        settle()
        assertEquals("Welcome back", smallDialogText(home))
    }

    @Test
    fun aLoginCampaignOnATabStartsTheSignInInsteadOfADialog() {
        campaigns = """{"id":"join","contentType":"STATIC","type":"LOGIN","event":"TAB_HOME","content":{"action":"inapp"}}"""
        val home = open(HomeActivity::class.java) as HomeActivity
        home.onNavigationItemReselected(0)
        settle()
        assertNull(smallDialogText(home))
        assertEquals(1, InAppMessages.campaignStorage.getViews("join"))
    }

    @Test
    fun aPushPayloadShowsOnHomeOnce() {
        val home = open(HomeActivity::class.java)
        InAppMessages.showInAppPushNotification("""{"id":"p1","contentType":"STATIC","content":{"description":"Flash sale"}}""")
        settle()
        assertEquals("Flash sale", smallDialogText(home))
        assertNull(smallDialogText(open(HomeActivity::class.java)))
    }

    @Test
    fun theCampaignOnboardingStepsThroughLoginAndPermissionAndPublishesItsEvent() {
        campaigns = """{"id":"tour","contentType":"STATIC","type":"ONBOARDING","content":{"onBoarding":[
            {"type":"LOGIN","action":"tour"},{"title":"Trips near you","permission":"location"},{"title":"Ready"}]}}"""
        val events = mutableListOf<String>()
        app.applicationServices.eventBus.subscribeToTopic("PERMISSION", Subscriber { events += it.eventName })
        val onboarding = open(OnBoardingActivity::class.java)
        fun title() = onboarding.findViewById<TextView>(R.id.tv_campaign_on_boarding_title).text.toString()
        fun next() = onboarding.findViewById<TextView>(R.id.btn_campaign_on_boarding_next).performClick().also { settle() }

        // The login step started the sign-in (the stand-in's user leaves it) and the flow went on
        assertEquals("Trips near you", title())
        next()
        val request = shadowOf(onboarding).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        assertEquals("Ready", title())
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), events)
        next()
        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
    }

    private companion object {
        const val INAPP_CONFIG = "AND_INAPP_CONFIG"
    }
}
