package com.ixnerex.whitelabel.tripmode

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.started
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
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

    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = MockWebServer()
    private val paths = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val domain = "https://www.storefront.example.ar"

    private fun at(hours: Int, pattern: String) = SimpleDateFormat(pattern, Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(System.currentTimeMillis() + hours * 3_600_000L))

    private fun body(path: String): String? = when {
        path.startsWith("/backend-mobile/v1/trip-mode/home") -> """{"trip_id":"T1","header":{"city_name":"Madrid"},
            "home_view":{"sections":[{"id":"tips","style":"BLANK","title":"Tips for Madrid"}]},
            "timeline":{"startTripDate":"${at(-24, "yyyy-MM-dd'T'HH:mm:ss'Z'")}","endTripDate":"${at(120, "yyyy-MM-dd'T'HH:mm:ss'Z'")}"},
            "cities":[{"cityId":"1","date_2":"${at(-24, "yyyy-MM-dd'T'HH:mm:ss'Z'")}"}]}"""
        path.startsWith("/backend-mobile/v2/trip-products-info/T1") -> """{"flights_info":[{"product_id":"P1","routes":[{"segments":[
            {"flight_number":"1302","marketing_carrier_code":"AR","departure":{"gmt_date_time":"${at(2, "yyyy-MM-dd'T'HH:mm")}"},
             "arrival":{"gmt_date_time":"${at(6, "yyyy-MM-dd'T'HH:mm")}"}}]}]}]}"""
        path.startsWith("/backend-mobile/v1/boarding-pass/information") -> """{"data":[{"segment":"EZE-MIA","boardingPasses":[{"id":"B1"}]}]}"""
        path.startsWith("/backend-mobile/v1/flight-status") -> """{"status":{"statusCode":"S"},
            "ticketHeader":{"carrier":{"name":"Aerolineas","fs":"AR"},"flightNumber":"1302"},
            "departureAirport":{"name":"Buenos Aires","iata":"EZE"},"arrivalAirport":{"name":"Miami","iata":"MIA"},
            "additionalFlightInfo":{"flightDuration":"8h 50m"}}"""
        else -> null
    }

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                body(request.path.orEmpty().also { paths += it })?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        System.setProperty("whitelabel.backend", server.url("/").toString())
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        app.applicationServices.updateCountry("AR", true)
        // Trip mode's cached repositories and use cases, built by earlier tests of this JVM, are dropped
        listOf(FlightScheduleRepositoryFactory, TripProductsInfoRepositoryFactory, TripModeRepositoryFactory,
            TripModeFlightStatusRepositoryFactory, TripModeVouchersRepositoryFactory).forEach { TripModeTestSupport.setInstance(it, null) }
        listOf(TripProductInfoUseCaseImpl::class.java to "INSTANCE", TripModeUseCaseImpl::class.java to "INSTANCE",
            FlightStatusUseCaseImpl::class.java to "INSTANCE", FlightInfoUseCaseImpl::class.java to "INSTANCE",
            BoardingPassRepositoryImpl::class.java to "instance", TripProductsInfoRepositoryImpl::class.java to "tripProductsInfo"
        ).forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
        // A signed-in traveller, online: the start-up chain runs as AuthInitializer.load runs it
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // the splash opens home once the start's loading (the sign-in's set-up) is done
        homeIntent = next(open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
        AuthApi.get().signIn(UserSession("token", null, User("1", "ana@example.com")))
        AuthInitializer.initializeSilentLogin()
        waitFor { app.applicationServices.tripModeManager.canTripModeBeShown() }
    }

    private lateinit var homeIntent: Intent

    private val opened = mutableListOf<android.app.Activity>()

    private fun open(intent: Intent) = launch(intent).also { opened += it }

    @After
    fun stop() {
        // Screens left attached (a pass image spinning forever) keep later Compose tests from getting idle
        opened.forEach { (it.window.decorView as ViewGroup).removeAllViews() }
        settle()
        UserSessionApi.get().setUserSession(null)
        System.clearProperty("whitelabel.backend")
        server.shutdown()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) settle()
        assertTrue(condition())
    }

    private fun opened(from: android.app.Activity, activity: Class<*>) = started(from).first { it.component?.className == activity.name }

    private fun texts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else
        listOfNotNull((view as? TextView)?.text?.toString()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun backInTheForegroundTripModeFetchesItsHomeAgain() {
        // the app leaves the foreground and comes back (the process events its activities' stop and start send)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        try {
            fun fetched() = paths.count { it.startsWith("/backend-mobile/v1/trip-mode/home") }
            val before = fetched()
            val link = open(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/app/tripMode")))
            open(opened(link, FragmentContainerActivity::class.java))
            // the home kept at start is refreshed (and updated, as on every opening)
            waitFor { fetched() >= before + 2 }
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    @Test
    fun tripsTabShowsTheTripModeHomeAndTheFlightsAreScheduled() {
        val home = open(homeIntent) as HomeActivity
        home.bottomNavigationView.setSelectedItem(home.bottomNavigationView.navigationItems.indexOfFirst { it.getID() == "trips" }, true)
        settle()
        val fragment = home.supportFragmentManager.findFragmentById(HomeActivity.CONTAINER_ID) as TripModeFragment
        waitFor { "Tips for Madrid" in texts(fragment.binding.root) }
        assertEquals("Madrid", fragment.binding.header.cityName.text.toString())
        assertTrue(server.requestCount >= 3)
        // the trip's products arrived at start: its flight has its notification planned
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(FlightNotificationWorker::class.java.name).get().size)
    }

    @Test
    fun boardingPassAndFlightStatusLinksShowTheirScreens() {
        val passLink = open(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse("$domain/app/boardingpass")))
        val passes = open(opened(passLink, BoardingPassActivity::class.java)) as BoardingPassActivity
        compose.mainClock.autoAdvance = false
        waitFor { compose.mainClock.advanceTimeByFrame(); compose.onAllNodesWithText("EZE-MIA").fetchSemanticsNodes().isNotEmpty() }
        passes.finish()

        val link = "$domain/app/flightStatus?flightNumber=1302&carrierCode=AR&date=${at(2, "yyyy-MM-dd")}"
        val statusLink = open(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse(link)))
        val status = open(opened(statusLink, FlightStatusActivity::class.java)) as FlightStatusActivity
        val sheet = status.supportFragmentManager.findFragmentByTag("FlightStatusBottomSheet") as FlightStatusBottomSheet
        waitFor { "Miami (MIA)" in texts(sheet.requireDialog().window!!.decorView) }
        assertTrue(texts(sheet.requireDialog().window!!.decorView).containsAll(listOf("Aerolineas (AR1302)", "Buenos Aires (EZE)", "8h 50m")))
    }
}
