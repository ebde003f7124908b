/*
 * Starts the app under Robolectric the way the launcher would, and follows each activity to the
 * one it starts using the StartKit helpers. The tests cover a first start with a country pick and
 * the push channel it creates. They cover deep links routed to a native screen, the web container
 * or the browser, and a link on a fresh install that waits for the country pick. The last test
 * covers home after a country change. Its home content comes from a local MockWebServer, whose
 * address is passed in the whitelabel.backend system property and cleared afterwards.
 */
package com.ixnerex.whitelabel.app

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.StartKit.started
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.newHome.view.HomeFragment
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.ixnerex.whitelabel.onboarding.OnboardingActivity
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity
import androidx.compose.ui.test.hasText
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app from its start, as Android runs it: the Application from the manifest, the launcher
 * intent, then each activity that the previous one starts. Run alone it is the README's start
 * command, which prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstStartPicksTheCountryThenShowsHomeWithTheTabBar() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = launch(launcher)
        assertTrue(splash is SplashActivity)

        val picker = launch(next(splash)) as CountrySelectorOnBoardingActivity
        // Clicking the first list entry picks a country, which the assert below shows is AR.
        picker.listView.performItemClick(null, 0, 0)
        settle()
        assertEquals("AR", app.applicationServices.environment.countryCode)
        // The first pick sets up the push channel, as a later start's splash does
        val notifications = app.getSystemService(NotificationManager::class.java)
        // The channel is not there straight after the pick, so this polls with up to 50 settles
        // until one exists.
        repeat(50) { if (notifications.notificationChannels.isEmpty()) settle() }
        assertEquals(1, notifications.notificationChannels.size)

        // The picker may start several activities; home is the last one.
        val home = launch(started(picker).last()) as HomeActivity
        val tabs = home.bottomNavigationView.navigationItems.map { it.getID() }
        assertEquals(listOf("home", "trips", "account"), tabs)
        assertTrue(home.supportFragmentManager.findFragmentById(HomeActivity.CONTAINER_ID) is HomeFragment)
        // home's Compose screen is taken down, so that later Compose tests get idle
        (home.window.decorView as ViewGroup).removeAllViews()
        settle()
    }

    @Test
    fun deepLinksOpenTheirNativeScreenOrTheWebContainer() {
        app.applicationServices.updateCountry("AR", true)
        val domain = "https://www.storefront.example.ar"
        val native = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/app/boardingpass")))
        // The boarding pass path is handled natively, so a BoardingPassActivity intent is among
        // those started.
        assertTrue(started(native).any { it.component?.className == BoardingPassActivity::class.java.name })

        val web = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/hotels")))
        val container = started(web).first { it.component?.className == FragmentContainerActivity::class.java.name }
        // Other paths on the app's domain open in FragmentContainerActivity, whose fragment built
        // from that intent is a WebViewFragment.
        assertTrue(FragmentContainerActivity.createFragment(container) is WebViewFragment)

        // Another host goes to the browser, and the app's link filter (its own hosts) does not take it back
        val outside = started(launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("https://elsewhere.example/x")))).first()
        // The browser intent is an implicit ACTION_VIEW with no component.
        assertEquals(Intent.ACTION_VIEW to null, outside.action to outside.component)
        assertTrue(app.packageManager.queryIntentActivities(outside, 0).isEmpty())
        // Exactly one of the app's activities answers a view intent for its own domain.
        assertEquals(1, app.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("$domain/hotels")), 0).size)
    }

    @Test
    fun aLinkOnAFreshInstallOpensItsScreenOnceTheCountryIsPicked() {
        // On a fresh install the link first goes to the splash and then to the country picker.
        val link = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("https://www.storefront.example.ar/app/boardingpass")))
        val splash = launch(next(link)) as SplashActivity
        val picker = launch(next(splash)) as CountrySelectorOnBoardingActivity
        picker.listView.performItemClick(null, 0, 0)
        settle()
        // the last started first: the link's screen over the onboarding, over home
        assertEquals(listOf(BoardingPassActivity::class.java.name, OnboardingActivity::class.java.name, HomeActivity::class.java.name),
            started(picker).map { it.component?.className })
    }

    /**
     * An empty Compose rule: it sets no content and only gives waitUntil and node queries over the
     * Compose screens the activities create.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aCountryChangeGivesTheNewCountrysHome() {
        val fetched = mutableListOf<String>()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // The country is the part of the locale query parameter after the "-".
                    val country = request.requestUrl!!.queryParameter("locale")?.substringAfter("-")
                    if (!request.path!!.startsWith("/backend-mobile/v1/resource/shifu")) return MockResponse().setResponseCode(404)
                    fetched += country!!
                    // the new country's first home fails, its next one comes
                    return if (fetched == listOf("AR", "CO")) MockResponse().setResponseCode(500)
                    else MockResponse().setBody("""{"header":{"title":{"collapsedHeaderTitleKey":"Hola $country"},"background":{"color":"#112233"}}}""")
                }
            }
            start()
        }
        System.setProperty("whitelabel.backend", server.url("/").toString())
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Each call goes through the launcher and the splash into home.
        fun home() = launch(next(launch(launcher))) as HomeActivity
        // the user leaves home: it reloads its data
        fun leave(home: HomeActivity) = getInstrumentation().run { callActivityOnPause(home); callActivityOnStop(home); settle() }
        try {
            app.applicationServices.updateCountry("AR", true)
            // Leaves AR's home after its load, which triggers one more reload before the country
            // changes.
            leave(home())
            app.applicationServices.updateCountry("CO", true)
            leave(home())
            // The third home has to show CO's content after CO's first request failed.
            home()
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("Hola CO")).fetchSemanticsNodes().isNotEmpty() }
            // One fetch for AR and two for CO: the failed one and the retry that the last home
            // shows.
            assertEquals(listOf("AR", "CO", "CO"), fetched)
        } finally {
            // Runs however the test ends: queued work runs out, and the property and server are
            // removed so later tests do not reach them.
            settle()
            System.clearProperty("whitelabel.backend")
            server.shutdown()
        }
    }
}
