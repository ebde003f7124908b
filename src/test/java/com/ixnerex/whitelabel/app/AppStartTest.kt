package com.ixnerex.whitelabel.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app from its start, as Android runs it: the Application from the manifest, the launcher
 * intent, then each activity that the previous one starts. Run alone it is the README's start
 * command, which prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = ApplicationProvider.getApplicationContext<AbstractApplication>()

    /** Starts the activity of the intent, runs its pending work and returns it. */
    private fun launch(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        show(activity)
        return activity
    }

    /** The activity that the given one started last. */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity
        ?: shadowOf(app).nextStartedActivity

    private fun show(activity: Activity) {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        println("[screen] ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }

    @Test
    fun firstStartPicksTheCountryThenShowsHomeWithTheTabBar() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = launch(launcher)
        assertTrue(splash is SplashActivity)

        val picker = launch(next(splash)) as CountrySelectorOnBoardingActivity
        picker.listView.performItemClick(null, 0, 0)
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals("AR", app.applicationServices.environment.countryCode)

        val home = launch(next(picker)) as HomeActivity
        val tabs = home.bottomNavigationView.navigationItems.map { it.getID() }
        assertEquals(listOf("home", "trips", "account"), tabs)
        assertTrue(home.supportFragmentManager.findFragmentById(HomeActivity.CONTAINER_ID) is HomeFragment)
    }

    @Test
    fun deepLinksOpenTheirNativeScreenOrTheWebContainer() {
        app.applicationServices.updateCountry("AR", true)
        val domain = "https://www.storefront.example.ar"
        val native = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/app/boardingpass")))
        val started = generateSequence { shadowOf(native).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == BoardingPassActivity::class.java.name })

        val web = launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/hotels")))
        val container = generateSequence { shadowOf(web).nextStartedActivity ?: shadowOf(app).nextStartedActivity }
            .first { it.component?.className == FragmentContainerActivity::class.java.name }
        assertTrue(FragmentContainerActivity.createFragment(container) is WebViewFragment)
    }
}
