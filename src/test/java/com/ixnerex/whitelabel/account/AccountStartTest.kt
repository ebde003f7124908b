package com.ixnerex.whitelabel.account

import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepositoryImpl
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.StartKit.show
import com.ixnerex.whitelabel.app.StartKit.texts
import com.ixnerex.whitelabel.app.WhitelabelApplication
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
                    """{"header":{"title":"Mi cuenta","mainActions":[{"id":"trips","title":"Mis viajes"},{"id":"help","title":"Ayuda"}],
                    "loggedOutItem":{"title":"Ingresá","button":{"text":"Ingresar"}}},
                    "bodyContent":{"sections":[{"id":"s1","containers":[{"template":"CUSTOM","components":[
                    {"type":"link","title":"Mis datos"},{"type":"message","layout":"WARNING_PRIMARY","title":"Atención",
                    "description":"Revisá tus datos","subComponents":{"link":{"title":"Ver más"}}},{"type":"appVersion","title":"Versión {appVersion}"},{"type":"logoutButton","title":"Cerrar sesión"}]}]}]}}"""
                ) else MockResponse().setResponseCode(404)
        }
        start()
        System.setProperty("whitelabel.backend", url("/").toString())
    }

    /** The repository is kept per country for the process, with the content manager and preferences of the Application that made it. */
    @Before @After fun forgetRepository() {
        // "instance" is a static field, so the target passed to set() is null.
        MyAccountRepositoryImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Compose's main dispatcher (AndroidUiDispatcher.Main) is one for the JVM: work still queued on it when
     * Robolectric clears the main looper after a test leaves it waiting for ever, so later Compose tests never
     * get idle. Leaving home's Compose screen for the account tab queues such work: run it out first.
     */
    @After fun tearDown() {
        settle()
        // Signs out so the session does not carry into the next test.
        UserSessionApi.get().setUserSession(null)
        System.clearProperty("whitelabel.backend")
        server.shutdown()
    }

    @Test
    fun theAccountTabShowsMyAccountFromTheBackendSignedOutAndSignedIn() {
        // A country is chosen before launching, so the launcher goes through the splash to home.
        app.applicationServices.updateCountry("AR", true)
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val home = launch(next(splash)) as HomeActivity
        // Selects the tab whose id matches; indexOfFirst gives -1 if no item has that id.
        fun tab(id: String) = home.bottomNavigationView.setSelectedItem(home.bottomNavigationView.navigationItems.indexOfFirst { it.getID() == id }, true)
        fun account(): List<String> {
            tab("account")
            // Settles up to 50 times, stopping once "Ayuda" from the server's response is on
            // screen.
            repeat(50) { if ("Ayuda" !in texts(home)) settle() }
            show(home)
            return texts(home)
        }
        // The appVersion component's "{appVersion}" is filled in with the app's version.
        val version = "Versión 8.37.0"
        val signedOut = account()
        assertTrue(signedOut.containsAll(listOf("Mi cuenta", "Ingresá", "Mis viajes", "Ayuda", "Revisá tus datos", "Ver más", version)))
        // Signed out, neither the logout button nor the "Mis datos" link shows.
        assertFalse("Cerrar sesión" in signedOut || "Mis datos" in signedOut)

        // the sign-in that the start sets up in the background
        runBlocking { (app as WhitelabelApplication).loading.join() }
        // Leaves the account tab so that account() selects it again after the sign-in.
        tab("home")
        AuthApi.get().signIn(UserSession("token", null, User("1", "ana@example.com", "Ana")))
        val signedIn = account()
        assertTrue(signedIn.containsAll(listOf("Ana", "ana@example.com", "Mis viajes", "Ayuda", "Mis datos", version, "Cerrar sesión")))
        assertFalse("Ingresá" in signedIn)
    }
}
