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
import org.junit.Assert.assertEquals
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
}
