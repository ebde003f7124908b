/*
 * Drives MyAccountFragment inside a bare FragmentActivity, using the test application's services
 * from AccountTestBase. openScreen seeds the in-memory content with the account JSON and writes a
 * storage record stamped now for AR. It then adds the fragment and waits until the sections list
 * has an adapter. The tests check the signed-out prompt and its button action, the signed-in
 * profile and the loyalty card. They also check the single restart intent that follows a country
 * change published on the shared event bus. The local settle polls the main looper because the
 * screen's loading completes asynchronously.
 */
package com.ixnerex.whitelabel.account

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.account.configuration.ConfigService
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepositoryImpl
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.account.view.MyAccountFragment
import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.services.eventbus.AppEventBus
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

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MyAccountScreenTest : AccountTestBase() {

    /** The account screen over a stored, fresh account model (no call is made). */
    private fun openScreen(): Pair<FragmentActivity, MyAccountFragment> {
        // Puts the account JSON from AccountTestBase into MemoryContent's map of files.
        runBlocking { content.write("ACCOUNT_CONFIG", account.toByteArray()) }
        // A current timestamp and the environment's country AR keep the record fresh, while
        // MyAccountTest.makeStale writes 1 instead to force a call. commit() writes synchronously,
        // so the record is in place before the fragment reads it.
        prefs.edit().putString("account_storage_data_key", """{"countryCode":"AR","lastTimeCalledLong":${System.currentTimeMillis()}}""").commit()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MyAccountFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Returns once the sections RecyclerView has an adapter, meaning the model has reached the
        // view. If that never happens, settle gives up silently and the later asserts are what
        // fail.
        settle { fragment.view?.findViewById<View>(com.ixnerex.whitelabel.R.id.sectionsContainer)?.let { (it as androidx.recyclerview.widget.RecyclerView).adapter } != null }
        return activity to fragment
    }

    private fun settle(until: () -> Boolean) {
        // Up to 200 rounds of idling and 10 ms sleeps, about 2 s at most, so work done on other
        // threads can post back to the main looper. Returns as soon as the condition holds;
        // otherwise it just falls through.
        repeat(200) { ShadowLooper.idleMainLooper(); if (until()) return; Thread.sleep(10) }
    }

    @Test
    fun signedOutScreenShowsThePromptThatRunsItsActions() {
        val (_, fragment) = openScreen()
        val binding = fragment.view!!
        val prompt = binding.findViewById<View>(com.ixnerex.whitelabel.R.id.loggedOutItem)
        settle { prompt.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, prompt.visibility)
        assertEquals(View.GONE, binding.findViewById<View>(com.ixnerex.whitelabel.R.id.userProfileItem).visibility)
        // In the account JSON this button's only action is a clipboard action with value "copied",
        // so the click must put that text on the clipboard.
        prompt.findViewById<View>(com.ixnerex.whitelabel.R.id.button).performClick()
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        assertEquals("copied", clipboard.primaryClip?.getItemAt(0)?.text.toString())
        assertEquals("Mi cuenta", binding.findViewById<android.widget.TextView>(com.ixnerex.whitelabel.R.id.title).text.toString())
    }

    @Test
    fun signedInScreenShowsProfileAndLoyalty() {
        // Signing in before the screen opens makes it show the profile instead of the logged-out
        // prompt.
        AuthApi.get().signIn(UserSession("token", null, User("1", "ana@example.com")))
        val (_, fragment) = openScreen()
        val view = fragment.view!!
        val profile = view.findViewById<View>(com.ixnerex.whitelabel.R.id.userProfileItem)
        settle { profile.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(com.ixnerex.whitelabel.R.id.loggedOutItem).visibility)
        assertEquals("ana@example.com", profile.findViewById<android.widget.TextView>(com.ixnerex.whitelabel.R.id.email).text.toString())
        // the loyalty card, from the balance the backend gives and the tier's remote style
        val config = object : ConfigService by AccountConfigService {
            override val isLoyaltyEnabled = true
            override val loyaltyRemoteStyles = listOf(AccountLoyaltyTierStyle("GOLD", "Oro", null, "#FFD700", "#000000"))
        }
        // The balance's tier "gold" is matched to the remote style "GOLD", which gives the title
        // "Oro", so the tier lookup ignores case.
        server.enqueue(MockResponse().setBody("""{"tier":"gold","points":1200}"""))
        // The repository is built here against the mock server, and its result is handed to the
        // fragment through loadLoyalty.
        val loyalty = runBlocking { LoyaltyRepositoryImpl(service(LoyaltyService::class.java), config).getLoyalty() }
        // site=AR follows the environment set in AccountTestBase.
        assertEquals("/backend-mobile/v1/loyalty/balance?channel_id=test&site=AR", server.takeRequest().path)
        fragment.loadLoyalty(loyalty)
        val card = view.findViewById<View>(com.ixnerex.whitelabel.R.id.loyaltyItem)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Oro", card.findViewById<android.widget.TextView>(com.ixnerex.whitelabel.R.id.title).text.toString())
        assertEquals("1200", card.findViewById<android.widget.TextView>(com.ixnerex.whitelabel.R.id.points).text.toString())
        // a tier with no colours: black text on the white card
        fragment.loadLoyalty(com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto(
            com.ixnerex.whitelabel.account.model.loyalty.LoyaltyStyleDto(null, null), null, "Plata", "10"))
        // With a style whose colours are null, the title text falls back to black.
        assertEquals(android.graphics.Color.BLACK, card.findViewById<android.widget.TextView>(com.ixnerex.whitelabel.R.id.title).currentTextColor)
    }

    @Test
    fun aRecreatedViewHandlesEachStateOnce() {
        val (activity, fragment) = openScreen()
        // Detaching and re-attaching destroys and recreates the fragment's view while the fragment
        // itself stays, so observers tied to the first view must not react again.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        ShadowLooper.idleMainLooper()
        (TestApp.services["eventBus"] as AppEventBus).publish(Event("COUNTRY", null, "CHANGED"))
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        ShadowLooper.idleMainLooper()
        // The second read must be null. A second restart intent would mean the country change was
        // handled by both the old and the new view.
        assertEquals(restarted, shadowOf(activity).nextStartedActivity)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun signInReloadsAndCountryChangeRestartsFromTheScreen() {
        val (activity, fragment) = openScreen()
        val profile = fragment.view!!.findViewById<View>(com.ixnerex.whitelabel.R.id.userProfileItem)
        AuthApi.get().signIn(UserSession("token", null, User("1", "ana@example.com")))
        val bus = TestApp.services["eventBus"] as AppEventBus
        // The AUTH LOGIN event on the bus prompts the reload that makes the profile visible.
        bus.publish(Event("AUTH", null, "LOGIN"))
        settle { profile.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, profile.visibility)
        bus.publish(Event("COUNTRY", null, "CHANGED"))
        // A country change makes the screen start the navigator's restart intent, which the proxy
        // from AccountTestBase returns as restarted.
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(restarted, shadowOf(activity).nextStartedActivity)
    }
}
