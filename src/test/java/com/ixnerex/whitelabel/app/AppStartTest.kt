package com.ixnerex.whitelabel.app

import android.content.Intent
import android.net.Uri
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
        picker.listView.performItemClick(null, 0, 0)
        settle()
        assertEquals("AR", app.applicationServices.environment.countryCode)

        val home = launch(started(picker).last()) as HomeActivity
        val tabs = home.bottomNavigationView.navigationItems.map { it.getID() }
        assertEquals(listOf("home", "trips", "account"), tabs)
        assertTrue(home.supportFragmentManager.findFragmentById(HomeActivity.CONTAINER_ID) is HomeFragment)
    }

    @Test
    fun deepLinksOpenTheirNativeScreenOrTheWebContainer() {
        app.applicationServices.updateCountry("AR", true)
        val domain = "https://www.storefront.example.ar"
        val native = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/app/boardingpass")))
        assertTrue(started(native).any { it.component?.className == BoardingPassActivity::class.java.name })

        val web = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/hotels")))
        val container = started(web).first { it.component?.className == FragmentContainerActivity::class.java.name }
        assertTrue(FragmentContainerActivity.createFragment(container) is WebViewFragment)
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aCountryChangeGivesTheNewCountrysHome() {
        val fetched = mutableListOf<String>()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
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
        fun home() = launch(next(launch(launcher))) as HomeActivity
        // the user leaves home: it reloads its data
        fun leave(home: HomeActivity) = getInstrumentation().run { callActivityOnPause(home); callActivityOnStop(home); settle() }
        try {
            app.applicationServices.updateCountry("AR", true)
            leave(home())
            app.applicationServices.updateCountry("CO", true)
            leave(home())
            home()
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("Hola CO")).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(listOf("AR", "CO", "CO"), fetched)
        } finally {
            settle()
            System.clearProperty("whitelabel.backend")
            server.shutdown()
        }
    }
}
