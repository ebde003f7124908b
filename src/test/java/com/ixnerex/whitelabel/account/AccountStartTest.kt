package com.ixnerex.whitelabel.account

import android.view.View
import android.widget.TextView
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepositoryImpl
import com.ixnerex.whitelabel.account.view.MyAccountFragment
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.StartKit.show
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My account from the app's start: the launcher, home's tab bar, then the account tab's screen. */
@RunWith(RobolectricTestRunner::class)
class AccountStartTest {

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/backend-mobile/v1/resources/my-account")) MockResponse().setBody(
                    """{"header":{"title":"Mi cuenta","loggedOutItem":{"title":"Ingresá","button":{"text":"Ingresar"}}}}"""
                ) else MockResponse().setResponseCode(404)
        }
        start()
        System.setProperty("whitelabel.backend", url("/").toString())
    }

    /** The repository is kept per country for the process, with the content manager and preferences of the Application that made it. */
    @Before @After fun forgetRepository() {
        MyAccountRepositoryImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Compose's main dispatcher (AndroidUiDispatcher.Main) is one for the JVM: work still queued on it when
     * Robolectric clears the main looper after a test leaves it waiting for ever, so later Compose tests never
     * get idle. Leaving home's Compose screen for the account tab queues such work: run it out first.
     */
    @After fun tearDown() {
        settle()
        System.clearProperty("whitelabel.backend")
        server.shutdown()
    }

    @Test
    fun theAccountTabShowsMyAccountFromTheBackend() {
        app.applicationServices.updateCountry("AR", true)
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val home = launch(next(splash)) as HomeActivity
        home.bottomNavigationView.setSelectedItem(home.bottomNavigationView.navigationItems.indexOfFirst { it.getID() == "account" }, true)
        val screen = home.supportFragmentManager.findFragmentById(HomeActivity.CONTAINER_ID) as MyAccountFragment
        val title = screen.requireView().findViewById<TextView>(R.id.title)
        repeat(50) { if (title.text.isEmpty()) settle() }
        show(home)
        assertEquals("Mi cuenta", title.text.toString())
        val prompt = screen.requireView().findViewById<View>(R.id.loggedOutItem)
        assertEquals(View.VISIBLE, prompt.visibility)
        assertEquals("Ingresá", prompt.findViewById<TextView>(R.id.description).text.toString())
    }
}
