/*
 * Holds the shared account test setup and tests the account repository, the loyalty repository and
 * the view model directly. Before each test, AccountTestBase registers services in
 * TestApp.services: an AR test environment, a partner id, the MemoryContent instance, a new event
 * bus and a disabled loyalty manager. It also registers a Navigator proxy whose
 * getRestartHomeIntent returns restarted. The repository test works through the storage record in
 * shared preferences, whose timestamp and country decide whether getAccountModel calls the server.
 */
package com.ixnerex.whitelabel.account

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.ixnerex.whitelabel.account.configuration.ConfigService
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountViewState
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepositoryImpl
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountHourRefreshValidator
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepository
import com.ixnerex.whitelabel.account.repository.myaccount.MyAccountRepositoryImpl
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.account.service.myaccount.MyAccountService
import com.ixnerex.whitelabel.account.storage.AccountStorage
import com.ixnerex.whitelabel.account.storage.AccountStorageImpl
import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.services.eventbus.AppEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import java.lang.reflect.Proxy
import java.lang.reflect.Type

/** Content manager files in memory (what the account storage writes and reads). */
class MemoryContent : ContentManagerBridge {
    /**
     * Written bytes are kept as a String. localizedModel parses the same entry with Gson into the
     * requested type and gives null for a key never written.
     */
    val files = mutableMapOf<String, String>()
    /**
     * Returns the key unchanged, so any text looked up through it shows the raw key.
     */
    override fun localize(key: String) = key
    override suspend fun <T> localizedModel(type: Type, key: String): T? = files[key]?.let { Gson().fromJson(it, type) }
    override suspend fun write(key: String, value: ByteArray) { files[key] = String(value) }
    /**
     * Always null, so no component URL is ever found.
     */
    override suspend fun getComponentUrl(featurePath: String, filename: String, fileExtension: String, language: String, country: String): String? = null
}

/** What the account tests share: a local server, the test app's services and a signed-out start. */
abstract class AccountTestBase {
    protected val server = MockWebServer()
    /**
     * Read on each access rather than once when the test object is built.
     */
    protected val context get() = RuntimeEnvironment.getApplication()
    protected val content = MemoryContent()
    /**
     * The same preferences file that AccountStorageImpl gets in MyAccountTest.repository, whose
     * account_storage_data_key record the tests overwrite.
     */
    protected val prefs get() = context.getSharedPreferences("my_account_shared_preferences", Context.MODE_PRIVATE)
    /**
     * The asserts compare against this very object, which the Navigator proxy returns. Intent does
     * not override equals, so only the same instance matches.
     */
    protected val restarted = Intent("restart")

    /**
     * The logged-out button's only action copies "copied" to the clipboard, which the screen test
     * checks after a click.
     */
    protected val account = """{"header":{"title":"Mi cuenta",
        "mainActions":[{"id":"trips","title":"Viajes"},{"id":"help","title":"Ayuda"}],
        "loggedOutItem":{"title":"Ingresá para ver tus viajes","button":{"text":"Ingresar","actions":[{"type":"clipboard","value":"copied"}]}}},
        "bodyContent":{"sections":[{"id":"s1","containers":[{"items":[{"id":"widgetInstall"},{"id":"other"}]}]}]}}"""

    @Before fun setUp() {
        // Started before each test, so service() can build its base URL from it.
        server.start()
        TestApp.services["environment"] = testEnvironment("AR")
        TestApp.services["partnerId"] = "p"
        TestApp.services["contentManager"] = content
        TestApp.services["eventBus"] = AppEventBus()
        TestApp.services["loyaltyManager"] = object : LoyaltyManager {
            override fun isEnableLoyalty() = false
            override suspend fun getLoyalty() = null
        }
        // A dynamic proxy implements Navigator. getRestartHomeIntent gives restarted, and every
        // other method returns null.
        TestApp.services["navigator"] = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, m, _ ->
            if (m.name == "getRestartHomeIntent") restarted else null
        }
        // Initialising with no session starts each test signed out.
        AuthApi.init(context, null)
    }

    @After fun tearDown() {
        server.shutdown()
        AuthApi.init(context, null) // signed out again for the tests that follow
    }

    /**
     * Each call builds a new Retrofit client aimed at the mock server started in setUp.
     */
    protected fun <T> service(type: Class<T>) = Retrofit.Builder().baseUrl(server.url("/")).build().create(type)
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MyAccountTest : AccountTestBase() {

    /**
     * The constructor is looked up by its four parameter types and made accessible so it can be
     * called here. Dispatchers.Unconfined starts the repository's work in the caller's thread.
     */
    private fun repository(): MyAccountRepository = MyAccountRepositoryImpl::class.java.getDeclaredConstructor(
        MyAccountService::class.java, AccountStorage::class.java, MyAccountHourRefreshValidator::class.java, CoroutineDispatcher::class.java
    ).apply { isAccessible = true }.newInstance(
        service(MyAccountService::class.java), AccountStorageImpl(prefs, content), MyAccountHourRefreshValidator(AccountConfigService), Dispatchers.Unconfined
    )

    /**
     * A timestamp of 1 lies far in the past, so the refresh window has passed while the country
     * stays AR.
     */
    private fun makeStale() = prefs.edit().putString("account_storage_data_key", """{"countryCode":"AR","lastTimeCalledLong":1}""").commit()

    @Test
    fun repositoryRefreshesAfterItsWindowWithTheETagAndFallsBackToTheStoredCopy() = runBlocking {
        val repository = repository()
        server.enqueue(MockResponse().setHeader("ETag", "e1").setBody(account))
        assertEquals("Mi cuenta", repository.getAccountModel()?.header?.title)
        val first = server.takeRequest()
        // The query carries the channel, the site and the partner id registered in setUp.
        assertEquals("/backend-mobile/v1/resources/my-account?channel_id=test&site=AR&partner_id=p", first.path)
        // No ETag has been stored before the first call, so no If-None-Match header is sent.
        assertNull(first.getHeader("If-None-Match"))
        // within the window: the stored copy, no call
        assertEquals("Mi cuenta", repository.getAccountModel()?.header?.title)
        // Still one request: the second read was served from storage.
        assertEquals(1, server.requestCount)
        // stale: asks with the ETag; 304 and then an error both give the stored copy
        makeStale()
        server.enqueue(MockResponse().setResponseCode(304))
        assertEquals("Mi cuenta", repository.getAccountModel()?.header?.title)
        // The ETag "e1" from the first response is sent back, and the 304 keeps the stored copy.
        assertEquals("e1", server.takeRequest().getHeader("If-None-Match"))
        server.enqueue(MockResponse().setResponseCode(500))
        // A 500 also leaves the stored model in place, so an error does not clear the account.
        assertEquals("Mi cuenta", repository.getAccountModel()?.header?.title)
        // Three requests: the first load, the 304 and the 500.
        assertEquals(3, server.requestCount)
        // a country change refreshes inside the window too
        prefs.edit().putString("account_storage_data_key", """{"countryCode":"MX","lastTimeCalledLong":${System.currentTimeMillis()}}""").commit()
        server.enqueue(MockResponse().setResponseCode(304))
        repository.getAccountModel()
        // MX differs from the environment's AR, so a call is made even though the timestamp is
        // current.
        assertEquals(4, server.requestCount)
    }

    @Test
    fun loyaltyCardComesFromTheBalanceAndTheTierStyle() = runBlocking {
        // Delegating to AccountConfigService keeps every other setting and overrides only sign-in,
        // the loyalty switch and the tier styles.
        val config = object : ConfigService by AccountConfigService {
            override val isLoggedIn = true
            override val isLoyaltyEnabled = true
            override val loyaltyRemoteStyles = listOf(AccountLoyaltyTierStyle("GOLD", "Oro", null, "#FFD700", "#000000"))
        }
        server.enqueue(MockResponse().setBody("""{"tier":"gold","points":1200}"""))
        // !! because getLoyalty may give null when no card applies, as the signed-out case below
        // shows.
        val loyalty = LoyaltyRepositoryImpl(service(LoyaltyService::class.java), config).getLoyalty()!!
        assertEquals("/backend-mobile/v1/loyalty/balance?channel_id=test&site=AR", server.takeRequest().path)
        assertEquals("Oro", loyalty.title)
        assertEquals("1200", loyalty.points)
        // The tier's background "#FFD700" parsed into an ARGB int with full alpha.
        assertEquals(0xFFFFD700.toInt(), loyalty.style?.backgroundColor)
        // signed out: no call, no card
        assertNull(LoyaltyRepositoryImpl(service(LoyaltyService::class.java)).getLoyalty())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun viewModelLoadsModelSessionAndLoyaltyAndAnswersSignInAndCountryEvents() {
        val states = mutableListOf<MyAccountViewState>()
        val model = Gson().fromJson(account, com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel::class.java)
        // The view model gets fixed answers: the model parsed from the same JSON and no loyalty.
        val viewModel = com.ixnerex.whitelabel.account.viewmodel.MyAccountViewModel(
            object : MyAccountRepository { override suspend fun getAccountModel() = model },
            object : com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository { override suspend fun getLoyalty() = null },
            object : com.ixnerex.whitelabel.account.viewmodel.BadgeAdapter {},
            com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver(),
            com.ixnerex.whitelabel.account.viewmodel.ChangeCountryObserver()
        )
        // Collects on Dispatchers.Main.immediate, so each state emitted while the looper idles
        // below is recorded in order.
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main.immediate) { viewModel.state.collect { states += it } }
        ShadowLooper.idleMainLooper()
        AuthApi.get().signIn(UserSession("token", null, User("1", "ana@example.com")))
        // Called after signing in, so the states include the session between the model and the
        // loyalty, inside loading on and loading off.
        viewModel.updateView()
        ShadowLooper.idleMainLooper()
        // The user was signed in with no name, so only the email field of the session DTO is set.
        assertEquals(listOf(
            MyAccountViewState.ShowLoading(true), MyAccountViewState.LoadMyAccountModel(model),
            MyAccountViewState.LoadUserSession(AccountUserSessionDto(null, "ana@example.com", null)),
            MyAccountViewState.LoadLoyaltyModel(null), MyAccountViewState.ShowLoading(false)
        ), states)
        states.clear()
        val bus = TestApp.services["eventBus"] as AppEventBus
        // A logout gives ReloadView and a country change gives RestartApplication, one state each
        // in publish order.
        bus.publish(Event("AUTH", null, "LOGOUT"))
        bus.publish(Event("COUNTRY", null, "CHANGED"))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(MyAccountViewState.ReloadView, MyAccountViewState.RestartApplication), states)
    }
}
