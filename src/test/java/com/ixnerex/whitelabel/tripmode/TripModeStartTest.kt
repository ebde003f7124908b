/*
 * Starts the real app under Robolectric against a MockWebServer whose dispatcher answers by path
 * from body(), records every path in paths and returns 404 for anything else. start() publishes
 * the server URL as a system property, sets up a synchronous WorkManager, sets the country to AR,
 * drops trip mode's cached singletons by reflection and marks the network as online. Tests open
 * activities through the StartKit helpers, sign in, and poll with waitFor and settle until
 * expected texts appear. They then check the flight notification that FlightNotificationWorker
 * plans, and the trips tab, flight status and boarding-pass screens. stop() empties the opened
 * windows, signs out, clears the property and shuts the server down.
 */
package com.ixnerex.whitelabel.tripmode

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.WhitelabelApplication
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.started
import com.ixnerex.whitelabel.app.StartKit.texts
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryFactory
import androidx.fragment.app.DialogFragment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.services.AuthInitializer
import com.ixnerex.whitelabel.tripmode.flow.TripModeFragment
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusBottomSheet
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripProductInfoUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightInfoUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.repository.BoardingPassRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.vouchers.TripModeVouchersRepositoryFactory
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.tripmode.worker.FlightNotificationWorker
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Trip mode from the start: the trips tab, the boarding-pass and flight-status links, against a local backend. */
@RunWith(RobolectricTestRunner::class)
class TripModeStartTest {

    /**
     * An empty rule launches no activity itself; it gives access to the Compose clock and node
     * finders for the screens the tests open.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = MockWebServer()
    /**
     * Copy-on-write because the dispatcher appends on server threads while the test thread counts.
     */
    private val paths = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Deep links are built on this domain; the Brazil case swaps its ".ar/" for ".br/".
     */
    private val domain = "https://www.storefront.example.ar"

    /**
     * Formats now plus the given hours in GMT; at(-24, …) is a day ago and at(2, …) is two hours
     * ahead. The Long literal keeps the hour-to-millisecond product in Long.
     */
    private fun at(hours: Int, pattern: String) = SimpleDateFormat(pattern, Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(System.currentTimeMillis() + hours * 3_600_000L))

    /**
     * Bodies are built on each request, so every date is relative to the moment the app asks. The
     * trip runs from a day ago to five days ahead, and the flight departs in 2 h and arrives in 6
     * h.
     */
    private fun body(path: String): String? = when {
        // The home's "bottomsheet" action names the "nearby" screen defined in the same body.
        path.startsWith("/backend-mobile/v1/trip-mode/home") -> """{"trip_id":"T1","header":{"city_name":"Madrid"},
            "home_view":{"sections":[{"id":"tips","style":"BLANK","title":"Tips for Madrid"}],"actions":[{"type":"bottomsheet","value":"nearby"}]},
            "screens":[{"name":"nearby","sections":[{"id":"near","style":"BLANK","title":"Near you"}]}],
            "timeline":{"startTripDate":"${at(-24, "yyyy-MM-dd'T'HH:mm:ss'Z'")}","endTripDate":"${at(120, "yyyy-MM-dd'T'HH:mm:ss'Z'")}"},
            "cities":[{"cityId":"1","date_2":"${at(-24, "yyyy-MM-dd'T'HH:mm:ss'Z'")}"}]}"""
        // Matched on trip id T1, the home's trip_id; its single AR 1302 segment is the flight that
        // gets a notification planned.
        path.startsWith("/backend-mobile/v2/trip-products-info/T1") -> """{"flights_info":[{"product_id":"P1","routes":[{"segments":[
            {"flight_number":"1302","marketing_carrier_code":"AR","departure":{"gmt_date_time":"${at(2, "yyyy-MM-dd'T'HH:mm")}"},
             "arrival":{"gmt_date_time":"${at(6, "yyyy-MM-dd'T'HH:mm")}"}}]}]}]}"""
        path.startsWith("/backend-mobile/v1/boarding-pass/information") -> """{"data":[{"segment":"EZE-MIA","boardingPasses":[{"id":"B1"}]}]}"""
        // The second header button carries the TRIP_MODE_AVAILABLE condition that the sign-in test
        // watches for.
        path.startsWith("/backend-mobile/v1/resource/shifu") ->
            """{"header":{"buttons":[{"view":{"text":"Help"}},{"view":{"text":"My trip"},"conditions":["TRIP_MODE_AVAILABLE"]}]}}"""
        // Only flight number 1302 has data; 9999 falls through to the 404.
        path.startsWith("/backend-mobile/v1/flight-status") && "flight_number=1302" in path -> """{"status":{"statusCode":"S"},
            "ticketHeader":{"carrier":{"name":"Aerolineas","fs":"AR"},"flightNumber":"1302"},
            "departureAirport":{"name":"Buenos Aires","iata":"EZE"},"arrivalAirport":{"name":"Miami","iata":"MIA"},
            "additionalFlightInfo":{"flightDuration":"8h 50m"}}"""
        else -> null
    }

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // Records the path, then answers with the matching body; trip-mode home bodies are
            // delayed by tripDelay milliseconds.
            override fun dispatch(request: RecordedRequest) =
                body(request.path.orEmpty().also { paths += it })?.let { MockResponse().setBody(it).setBodyDelay(if ("trip-mode/home" in request.path!!) tripDelay else 0, TimeUnit.MILLISECONDS) }
                    ?: MockResponse().setResponseCode(404)
        }
        // The server's root URL is published under this property for the app; stop() clears it.
        System.setProperty("whitelabel.backend", server.url("/").toString())
        // With a synchronous executor, work runs on the calling thread once the test driver marks
        // its delay as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Country AR is why the notification and flight-status labels are expected in Spanish.
        app.applicationServices.updateCountry("AR", true)
        // Trip mode's cached repositories and use cases, built by earlier tests of this JVM, are dropped
        listOf(FlightScheduleRepositoryFactory, TripProductsInfoRepositoryFactory, TripModeRepositoryFactory,
            TripModeFlightStatusRepositoryFactory, TripModeVouchersRepositoryFactory, HomeRepositoryFactory).forEach { TripModeTestSupport.setInstance(it, null) }
        // These static fields are set to null so each test builds these objects again against its
        // own server.
        listOf(TripProductInfoUseCaseImpl::class.java to "INSTANCE", TripModeUseCaseImpl::class.java to "INSTANCE",
            FlightStatusUseCaseImpl::class.java to "INSTANCE", FlightInfoUseCaseImpl::class.java to "INSTANCE",
            BoardingPassRepositoryImpl::class.java to "instance", TripProductsInfoRepositoryImpl::class.java to "tripProductsInfo"
        ).forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
        // The shadow connectivity manager reports internet capability for the active network, so
        // online checks pass.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    /**
     * Read by the dispatcher on each trip-mode home request; only the sign-in test raises it.
     */
    private var tripDelay = 0L

    /**
     * The package's launch intent opens the launcher activity, the app's real entry point.
     */
    private fun launcher() = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** A signed-in traveller, online, once the start's loading is done: the start-up chain runs as AuthInitializer.load runs it. */
    private fun signedIn() {
        // Waits for the application's start-up loading to finish before signing in. It then
        // triggers silent login and waits until trip mode reports it can be shown.
        waitFor { (app as WhitelabelApplication).loading.isCompleted }
        AuthApi.get().signIn(UserSession("token", null, User("1", "ana@example.com")))
        AuthInitializer.initializeSilentLogin()
        waitFor { app.applicationServices.tripModeManager.canTripModeBeShown() }
    }

    /** [signedIn] once the splash opens home. */
    private fun signedInStart(): Intent = next(launcher()).also { signedIn() }

    /**
     * Every activity opened is kept so stop() can clear its window.
     */
    private val opened = mutableListOf<android.app.Activity>()

    private fun open(intent: Intent) = launch(intent).also { opened += it }

    @After
    fun stop() {
        // Screens left attached (a pass image spinning forever) keep later Compose tests from getting idle
        opened.forEach { (it.window.decorView as ViewGroup).removeAllViews() }
        // settle runs after the views are removed, so pending work finishes before the session is
        // cleared.
        settle()
        // Signing out here keeps the next test from starting signed in.
        UserSessionApi.get().setUserSession(null)
        System.clearProperty("whitelabel.backend")
        server.shutdown()
    }

    /**
     * Polls for up to 10 s, calling settle between checks. The final assertTrue turns a timeout
     * into a test failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) settle()
        assertTrue(condition())
    }

    /** The flight's notification, once the start-up chain (its workers run off the main thread) has planned it. */
    private fun planned(): androidx.work.WorkInfo {
        // Work is tagged with the worker's class name; get() blocks on the returned future.
        fun tagged() = WorkManager.getInstance(app).getWorkInfosByTag(FlightNotificationWorker::class.java.name).get()
        waitFor { tagged().isNotEmpty() }
        // single() also fails if more than one notification was planned.
        return tagged().single()
    }

    /**
     * Picks, from the intents started(from) returns, the first one aimed at the given activity
     * class.
     */
    private fun opened(from: android.app.Activity, activity: Class<*>) = started(from).first { it.component?.className == activity.name }

    @Test
    fun backInTheForegroundTripModeFetchesItsHomeAgain() {
        signedInStart()
        // the app leaves the foreground and comes back (the process events its activities' stop and start send)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        try {
            // Counts every trip-mode home request seen so far, including those made at start.
            fun fetched() = paths.count { it.startsWith("/backend-mobile/v1/trip-mode/home") }
            val before = fetched()
            // The trip-mode link goes through the dispatcher activity, and the container activity
            // it starts is then opened.
            val link = open(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/app/tripMode")))
            open(opened(link, FragmentContainerActivity::class.java))
            // the home kept at start is refreshed (and updated, as on every opening)
            waitFor { fetched() >= before + 2 }
        } finally {
            // In finally, so the process lifecycle is stopped even if the wait fails and the next
            // test doesn't begin in the foreground.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    private fun tripsTab(home: HomeActivity): TripModeFragment {
        // Selects the tab by the index of the item whose id is "trips".
        home.bottomNavigationView.setSelectedItem(home.bottomNavigationView.navigationItems.indexOfFirst { it.getID() == "trips" }, true)
        settle()
        // The fragment counts as ready only once the home section's title is shown.
        return (home.supportFragmentManager.findFragmentById(HomeActivity.CONTAINER_ID) as TripModeFragment)
            .also { fragment -> waitFor { "Tips for Madrid" in texts(fragment.binding.root) } }
    }

    @Test
    fun tripsTabShowsTheTripModeHomeItsSheetAndTheFlightsAreScheduled() {
        val home = open(signedInStart()) as HomeActivity
        val fragment = tripsTab(home)
        // The header's city comes from the home body's header.city_name.
        assertEquals("Madrid", fragment.binding.header.cityName.text.toString())
        // its "bottomsheet" action shows the model's screen of that name
        val sheet = home.supportFragmentManager.findFragmentByTag("nearby") as DialogFragment
        waitFor { "Near you" in texts(sheet.requireDialog().window!!.decorView) }
        // Checks that the server received at least three requests by the time the sheet's text is
        // shown.
        assertTrue(server.requestCount >= 3)
        // the trip's products arrived at start: its flight has its notification planned
        val planned = planned()
        // when its time comes, it is posted with the app's Spanish texts
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(planned.id)
        // single() fails if the worker posted more than one notification.
        val posted = shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single())
        assertEquals("Tu vuelo está por salir" to "Consulta el estado de tu vuelo", posted.contentTitle to posted.contentText)
    }

    @Test
    fun aNotificationPlannedWithNoScreenAndTheFlightStatusAndBoardingPassLinksShowTheirScreens() {
        // A start with no screen (WorkManager waking the app): its start-up chain plans the flight's notification
        signedIn()
        val work = planned()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        // its link names the app's domain and opens trip mode, which opens the flight's status
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The notification's PendingIntent keeps the intent it wraps; opening that intent is what
        // a tap would do.
        val tripLink = open(shadowOf(notification.contentIntent).savedIntent)
        // The query string is dropped, so only domain and path are compared.
        assertEquals("$domain/app/tripMode", tripLink.intent.dataString!!.substringBefore('?'))
        val trip = open(opened(tripLink, FragmentContainerActivity::class.java))
        val status = open(opened(trip, FlightStatusActivity::class.java)) as FlightStatusActivity
        val sheet = status.supportFragmentManager.findFragmentByTag("FlightStatusBottomSheet") as FlightStatusBottomSheet
        // Airports show as "name (iata)", and the carrier shows with its code joined to the flight
        // number.
        waitFor { "Miami (MIA)" in texts(sheet.requireDialog().window!!.decorView) }
        assertTrue(texts(sheet.requireDialog().window!!.decorView).containsAll(listOf("Aerolineas (AR1302)", "Buenos Aires (EZE)", "8h 50m")))
        labels(status, "Salida", "Llegada", "Puerta", "Duración", "A tiempo")

        // the boarding passes
        val passLink = open(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/app/boardingpass")))
        val passes = open(opened(passLink, BoardingPassActivity::class.java)) as BoardingPassActivity
        // With auto-advance off, each poll moves the Compose clock by one frame, which lets frames
        // render while the pass image stays in progress.
        compose.mainClock.autoAdvance = false
        waitFor { compose.mainClock.advanceTimeByFrame(); compose.onAllNodesWithText("EZE-MIA").fetchSemanticsNodes().isNotEmpty() }
        passes.finish()

        // A flight with no data (backend and tracker page): the sheet opens the search instead
        val link = "$domain/app/flightStatus?flightNumber=9999&carrierCode=AR&date=${at(2, "yyyy-MM-dd")}"
        val none = open(opened(open(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse(link))), FlightStatusActivity::class.java))
        // Each poll moves the main looper's clock 21 s ahead, so delayed work runs without real
        // waiting; the activity then finishes.
        waitFor { ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS); none.isFinishing }
        // The one activity it starts is a web search for carrier code plus flight number.
        assertEquals("https://www.google.com/search?q=AR9999", started(none).single().dataString)

        // in Brazil, in Portuguese
        app.applicationServices.updateCountry("BR", true)
        // After the switch to BR, the same link on the ".br" domain for flight 1302 gets
        // Portuguese labels.
        val brLink = open(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse(link.replace(".ar/", ".br/").replace("9999", "1302"))))
        labels(open(opened(brLink, FlightStatusActivity::class.java)) as FlightStatusActivity, "Partida", "Chegada", "Portão", "Duração", "No horário")
    }

    /**
     * Waits until every given label appears somewhere in the sheet's joined texts.
     */
    private fun labels(status: FlightStatusActivity, vararg labels: String) {
        val sheet = status.supportFragmentManager.findFragmentByTag("FlightStatusBottomSheet") as FlightStatusBottomSheet
        waitFor { texts(sheet.requireDialog().window!!.decorView).joinToString().let { shown -> labels.all { it in shown } } }
    }

    @Test
    fun aSignInAfterTheStartBringsTripModeAndItsHomeButton() {
        tripDelay = 1500 // home's own reload on the sign-in is over before trip mode arrives
        // The app is started signed out, so the header first lacks the trip button.
        val home = open(next(launcher())) as HomeActivity
        compose.mainClock.autoAdvance = false
        // Each read advances the Compose clock by one frame before collecting the window's texts.
        fun header() = compose.mainClock.advanceTimeByFrame().let { texts(home.window.decorView) }
        waitFor { "Help" in header() }
        assertFalse("My trip" in header())

        // Signing in after start must be enough to make the conditional button appear.
        AuthApi.get().signIn(UserSession("token", null, User("1", "ana@example.com")))
        waitFor { "My trip" in header() }
        // The trips tab must then load the trip-mode home, delayed by tripDelay.
        tripsTab(home)
    }
}
