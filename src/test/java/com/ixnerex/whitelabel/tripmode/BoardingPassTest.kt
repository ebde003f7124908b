/*
 * Drives BoardingPassActivity under Robolectric with Compose. The real repository, web service,
 * local storage and view-model use cases are wired to a MockWebServer, a SharedPreferences file
 * and a fixed trip-products source. open creates each view model in the fragment's own store
 * through a fragment-lifecycle callback, using a test factory, and records every controller in
 * opened so tearDown can destroy it. Texts, tracking and navigation come from file-level objects
 * registered in setUp, and tracked events pile up in events. seen steps Compose's clock by hand,
 * because a pass image that never loads keeps animating and the clock never goes idle.
 */
package com.ixnerex.whitelabel.tripmode

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.tripmode.domain.TripModeCurrentFlightSegment
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassFragment
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity.BoardingPassConnectionCheck
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity.BoardingPassConnectionCheckImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository.BoardingPassRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassSegment
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.boardingPassWebService.BoardingPassWebService
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.boardingPassWebService.BoardingPassWebServiceImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.cache.BoardingPassLocalStorageImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component.MultiplePagerPosition
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassProductInfoUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassResponseAdapterImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassViewModel
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassViewUseCase
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Route
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripLocation
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripProductsInfoModel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Only these keys have text; any other key resolves to its own name. The resolver below ignores
 * its args, so numbers such as the 1 and 2 in Passenger 1 of 2 have to be filled into {0} and {1}
 * by the screen.
 */
private val texts = mapOf(
    "KEY_BOARDING_PASS_PASSENGER_QUANTITY" to "Passenger {0} of {1}",
    "KEY_BOARDING_PASS_NAME_PLURAL" to "Boarding passes",
    "KEY_BOARDING_PASS_KEEP_UPDATED" to "Kept up to date",
    "KEY_BOARDING_PASS_LAST_UPDATE_DAY_HOUR" to "Updated {0}{1}",
    "KEY_BOARDING_PASS_CONNECT_TO_UPDATE" to "Connect to update",
)
private val strings = object : StringResourcesResolver {
    override fun resolveLocale(key: String, vararg args: Any) = texts[key] ?: key
    override fun resolveOptionalLocale(key: String, vararg args: Any) = texts[key]
    // The portal name is ignored, and only the prefix is looked up.
    override fun resolveOptionalLocale(keyPrefix: String, portalName: String, vararg args: Any) = texts[keyPrefix]
}
/**
 * The list is file-level and never cleared, so it keeps entries from earlier tests. Assertions
 * therefore check membership, not the whole list.
 */
private val events = mutableListOf<String>()
private val interactions = object : MobileInteractionsTracker {
    override fun track(action: MobileInteractionsTracker.Action, category: String, data: Map<String, String?>?) {
        // Entries are stored as category:alias, for example boardingPass:autoDismiss in the
        // no-content test.
        events += "$category:${action.alias}"
    }
    override fun track(action: MobileInteractionsTracker.Action, category: String, buildEventData: (suspend () -> Map<String, String?>)?) {}
}
private val home = Intent("test.HOME")
/**
 * A JDK dynamic proxy implements Navigator. getHomeIntent returns the home intent whose action the
 * last test checks, and every other method returns null.
 */
private val navigator = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, _ ->
    if (method.name == "getHomeIntent") home else null
} as Navigator

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BoardingPassTest {

    /**
     * An empty rule hosts no content of its own; it finds and drives the composition that the
     * activity sets.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Real local storage over a dedicated preferences file, so tests can seed passes before
     * opening the screen and read back what it saved.
     */
    private val storage = BoardingPassLocalStorageImpl(context.getSharedPreferences("bp-test", Context.MODE_PRIVATE))
    /**
     * Minute-precision timestamps in the default locale; the segment times below are produced with
     * this format.
     */
    private val gmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())

    // One flight product whose only segment departs in 2 h, so it is the current one
    private val products = object : TripProductsInfoRepository {
        // The departure and arrival times are computed from the companion's now, the same instant
        // given to TripModeCurrentFlightSegment below. Product id P1 and carrier AR reappear in
        // the request path and the storage key the tests check.
        val model = TripProductsInfoModel(listOf(FlightInfo("P1", listOf(Route(listOf(
            Segment(flightNumber = "1234", marketingCarrierCode = "AR",
                departureLocation = TripLocation(gmtDateTime = gmt.format(Date(now + 2 * HOUR))),
                arrivalLocation = TripLocation(gmtDateTime = gmt.format(Date(now + 6 * HOUR))))
        ))))))
        // All three calls return the same model, so it does not matter which source the use case
        // reads.
        override suspend fun getTripsProduct(tripId: String?) = model
        override suspend fun getTripProductsInfo(tripId: String?) = model
        override suspend fun getTripProductsInfoFromStorage() = model
    }

    @Before
    fun setUp() {
        TestApp.services["stringResourcesResolver"] = strings
        TestApp.services["mobileInteractionsTracker"] = interactions
        TestApp.services["navigator"] = navigator
        // The selected tab index is static state that outlives a screen. Resetting it keeps one
        // test's tab choice out of the next.
        MultiplePagerPosition.currentTabIndex = 0
    }

    /**
     * Every controller open builds goes here, so tearDown can pause, stop and destroy screens that
     * a test left running.
     */
    private val opened = mutableListOf<ActivityController<BoardingPassActivity>>()

    @After
    fun tearDown() {
        // a composition left running (a pass image spinning forever) keeps Compose's shared dispatcher, and so
        // later Compose tests, from getting idle: destroy the screens, then run out what they left queued
        compose.mainClock.autoAdvance = true
        opened.forEach { it.pause().stop().destroy() }
        // idleFor advances the looper's clock by one second, so delayed tasks run as well as the
        // ones already queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        server.shutdown()
    }

    /**
     * Builds the body the web service returns. For example, passes("EZE-MIA" to listOf("B1"))
     * gives {"data":[{"segment":"EZE-MIA","boardingPasses":[{"id":"B1"}]}]}.
     */
    private fun passes(vararg segments: Pair<String, List<String>>) =
        """{"data":[${segments.joinToString(",") { (name, ids) ->
            """{"segment":"$name","boardingPasses":[${ids.joinToString(",") { """{"id":"$it"}""" }}]}"""
        }}]}"""

    /** The activity, its fragment's view model built from the app's classes (the fragment's store is the seam). */
    private fun open(online: Boolean = true): BoardingPassActivity {
        // The connectivity answer is fixed for the life of the view model, so a test is online or
        // offline throughout.
        val connection = object : BoardingPassConnectionCheck {
            override fun isInternetAvailable() = online
        }
        // The base URL points at the mock server, so every request the repository makes is
        // recorded there for takeRequest.
        val repository = BoardingPassRepositoryImpl(
            BoardingPassWebServiceImpl(Retrofit.Builder().baseUrl(server.url("/")).build().create(BoardingPassWebService::class.java)),
            storage
        )
        // The factory ignores modelClass and always builds a BoardingPassViewModel, so the
        // unchecked cast holds only when that class is requested. The current segment is chosen
        // relative to the fixed now, not the clock at run time.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = BoardingPassViewModel(
                connection,
                BoardingPassViewUseCase(BoardingPassResponseAdapterImpl(), repository),
                BoardingPassProductInfoUseCaseImpl(products, tripModeCurrentFlightSegment = TripModeCurrentFlightSegment(Date(now)))
            ) as T
        }
        val controller = Robolectric.buildActivity(BoardingPassActivity::class.java,
            BoardingPassActivity.getIntent(context, Uri.parse("https://www.travel.example/app/boardingpass?referrer=TripMode")))
        // The callback is registered before setup(), so it fires when the fragment attaches and
        // places the view model in the store before the fragment first asks for one. false leaves
        // child fragments out.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                // The provider keeps the instance in the fragment's store, so the fragment's own
                // lookup later returns this one.
                ViewModelProvider(f.viewModelStore, factory)[BoardingPassViewModel::class.java]
            }
        }, false)
        opened += controller
        // setup() moves the activity through create, start, resume and visible before returning
        // it.
        return controller.setup().get()
    }

    @Test
    fun showsStoredPassesFirstThenTheNetworkOnesAsTabsAndPager() {
        // Seeds one stored pass, B0, under P1 so the screen has something to show before the
        // network answers.
        runBlocking { storage.saveData("P1", BoardingPassData(listOf(BoardingPassSegment("EZE-MIA", listOf(BoardingPassSegment.BoardingPass("B0")))))) }
        val release = CountDownLatch(1)
        // The dispatcher waits up to five seconds on the latch. This holds the request while the
        // stored pass is checked on screen.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest): MockResponse {
                release.await(5, TimeUnit.SECONDS)
                return MockResponse().setBody(passes("EZE-MIA" to listOf("B1", "B2"), "MIA-JFK" to listOf("B3")))
            }
        }
        open()

        // 1 of 1 is the single stored pass. After the latch is released, the network's EZE-MIA
        // segment has two passes, hence 1 of 2.
        assertTrue(seen("Passenger 1 of 1"))
        compose.onNodeWithText("EZE-MIA").assertExists()
        release.countDown()
        assertTrue(seen("Passenger 1 of 2"))
        compose.onNodeWithText("MIA-JFK").performClick()
        // MIA-JFK has one pass, so the count returns to 1 of 1.
        assertTrue(seen("Passenger 1 of 1"))
        // The request carries the current product's id and the segment's marketing carrier code.
        assertEquals("/backend-mobile/v1/boarding-pass/information?product_id=P1&carrier_code=AR", server.takeRequest().path)
        // Storage now holds the network result, 2 + 1 = 3 passes, not 4, so the stored B0 was
        // replaced rather than added to.
        assertEquals(3, runBlocking { storage.getBoardingPasses("P1") }!!.boardingPassSegments.sumOf { it.boardingPasses.size })
    }

    @Test
    fun aTabChosenOnAnEarlierScreenFallsBackWhenTheNextTripHasFewerTabs() {
        // The first screen has two tabs, and choosing MIA-JFK selects the second one.
        server.enqueue(MockResponse().setBody(passes("EZE-MIA" to listOf("B1", "B2"), "MIA-JFK" to listOf("B3"))))
        open()
        assertTrue(seen("MIA-JFK"))
        compose.onNodeWithText("MIA-JFK").performClick()
        assertTrue(seen("Passenger 1 of 1"))
        // The first screen is destroyed and removed from opened, so tearDown does not destroy it
        // twice.
        opened.removeAt(0).pause().stop().destroy()

        // The next trip has a single tab, so a leftover second-tab selection no longer fits and
        // the screen must show EZE-MIA's 1 of 2.
        server.enqueue(MockResponse().setBody(passes("EZE-MIA" to listOf("B1", "B2"))))
        open()
        assertTrue(seen("Passenger 1 of 2"))
    }

    @Test
    fun offlineShowsStoredPassesUnderTheBanner() {
        runBlocking { storage.saveData("P1", BoardingPassData(listOf(BoardingPassSegment("EZE-MIA", listOf(BoardingPassSegment.BoardingPass("B0")))))) }
        // With no connection, the stored pass must show under the banner without any call to the
        // server, as the request count of 0 confirms.
        open(online = false)

        assertTrue(seen("Connect to update"))
        compose.onNodeWithText("Passenger 1 of 1").assertExists()
        assertEquals(0, server.requestCount)
    }

    @Test
    fun theScreensConnectionCheckListensToTheNetworkWhileShown() {
        server.enqueue(MockResponse().setBody(passes("EZE-MIA" to listOf("B1"))))
        open()
        // Reads the callbacks registered on the shadow ConnectivityManager. The screen's own
        // connection check must be there, even though the view model received the fixed one.
        val callbacks = shadowOf(context.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        assertTrue(callbacks.any { it is BoardingPassConnectionCheckImpl })
    }

    @Test
    fun noContentDismissesTheScreen() {
        // A 204 response has no body; the screen must finish itself and track autoDismiss.
        server.enqueue(MockResponse().setResponseCode(204))
        val activity = open()

        // the loader spins forever, so the clock is stepped by hand while the request runs
        compose.mainClock.autoAdvance = false
        // Up to 100 rounds of about 50 ms, roughly 5 s in all. Once the activity is finishing, the
        // remaining rounds do nothing.
        repeat(100) {
            if (!activity.isFinishing) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); compose.mainClock.advanceTimeByFrame() }
        }
        assertTrue(activity.isFinishing)
        assertTrue("boardingPass:autoDismiss" in events)
    }

    @Test
    fun aPassOpensFullScreenAtItsIndexAndBackReturnsThenFinishesIntoHome() {
        server.enqueue(MockResponse().setBody(passes("EZE-MIA" to listOf("B1", "B2"))))
        val activity = open()
        assertTrue(seen("Passenger 1 of 2"))
        val fragment = activity.supportFragmentManager.fragments.single() as BoardingPassFragment
        // navController is not accessible from outside the fragment, so it is read by reflection.
        val nav = BoardingPassFragment::class.java.getDeclaredField("navController").apply { isAccessible = true }.get(fragment) as NavHostController

        // the card is the clickable node without text (tabs and nav icon aside)
        compose.onAllNodes(hasClickAction() and !hasText("EZE-MIA", substring = true))[1].performClick()
        // The result is ignored; the call only pumps frames for half a second so the navigation
        // settles.
        seen("-", 500)
        assertEquals("boarding-pass-detail/{jsonCardList}/{selectedIndex}", nav.currentDestination?.route)
        // Index 0 is the first card of the EZE-MIA tab.
        assertEquals("0", nav.currentBackStackEntry?.arguments?.getString("selectedIndex"))
        assertTrue("B1" in nav.currentBackStackEntry?.arguments?.getString("jsonCardList").orEmpty())

        // The first back press returns from the detail to the menu. The second, below, finishes
        // the activity and starts the home intent from the navigator proxy.
        activity.onBackPressedDispatcher.onBackPressed()
        seen("Passenger 1 of 2")
        assertEquals("boarding-pass-menu", nav.currentDestination?.route)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals("test.HOME", shadowOf(activity).nextStartedActivity.action)
    }

    /** Steps the clock by hand (a pass image still loading spins forever) until [text] shows or [ms] pass. */
    private fun seen(text: String, ms: Long = 5000): Boolean {
        // Auto-advance stays off after this returns, until tearDown turns it back on.
        compose.mainClock.autoAdvance = false
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.mainClock.advanceTimeByFrame()
            // fetchSemanticsNodes is checked after each frame instead of an assertion, so a miss
            // keeps looping rather than throwing.
            if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) return true
            Thread.sleep(20)
        }
        return false
    }

    private companion object {
        const val HOUR = 3_600_000L
        /**
         * Captured once when the class loads, so every test and every segment time uses the same
         * instant.
         */
        val now = System.currentTimeMillis()
    }
}
