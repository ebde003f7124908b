/*
 * Drives FlightStatusActivity under Robolectric with a FlightStatusViewModel wired by hand. A real
 * use case and repository call TripModeService through Retrofit against a local MockWebServer, or
 * a fake repository takes their place. open() puts that view model into the activity's store
 * before setup(). The tests then poll the bottom sheet's visible texts with idleUntil, which
 * alternates short sleeps with draining the main looper so network threads and UI work both
 * advance. The cases cover the loading state shown before the card, a link without a date, and a
 * missing status model.
 */
package com.ixnerex.whitelabel.tripmode

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.app.StartKit.texts
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusBottomSheet
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.section.FlightStatusLoadingSectionFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.flightStatus.FlightStatusViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class FlightStatusTest {

    /**
     * One server per test instance; tearDown shuts it down after each test.
     */
    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Returns each key unchanged, so the assertions match keys such as KEY_DURATION rather than
     * translated text.
     */
    private val strings = object : StringResourcesResolver {
        override fun resolveLocale(key: String, vararg args: Any) = key
        override fun resolveOptionalLocale(key: String, vararg args: Any) = key
        override fun resolveOptionalLocale(keyPrefix: String, portalName: String, vararg args: Any) = keyPrefix
    }

    @Before
    fun setUp() {
        TripModeTestSupport.install()
        TestApp.services["stringResourcesResolver"] = strings
    }

    @After
    fun tearDown() = server.shutdown()

    /** The activity for [uri], its activity-scoped view model built from the app's classes with the service at the local server. */
    private fun open(uri: String, repository: TripModeFlightStatusRepository? = null): FlightStatusActivity {
        // Retrofit points at the server root; the request path comes from the service's own
        // declaration, as the path assertion shows.
        val service = Retrofit.Builder().baseUrl(server.url("/")).build().create(TripModeService::class.java)
        // Ignores modelClass and always builds FlightStatusViewModel, which is why the cast is
        // unchecked.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = FlightStatusViewModel(
                FlightStatusUseCaseImpl(repository ?: TripModeFlightStatusRepositoryImpl(service)), FlightStatusLoadingSectionFactory()
            ) as T
        }
        val controller = Robolectric.buildActivity(FlightStatusActivity::class.java, FlightStatusActivity.getIntent(context, Uri.parse(uri)))
        // Requesting the view model before setup() stores this instance in the activity's
        // ViewModelStore. A later lookup of the same class during creation then finds it instead
        // of building another.
        ViewModelProvider(controller.get(), factory)[FlightStatusViewModel::class.java]
        return controller.setup().get()
    }

    private fun shownTexts(activity: FlightStatusActivity): List<String> {
        // The sheet is found by its fragment tag and read from its dialog window, because a dialog
        // draws outside the activity's own view tree.
        val sheet = activity.supportFragmentManager.findFragmentByTag("FlightStatusBottomSheet") as FlightStatusBottomSheet
        return texts(sheet.requireDialog().window!!.decorView)
    }

    private fun idleUntil(condition: () -> Boolean) {
        // Up to 100 rounds of a 50 ms sleep plus a main-looper drain, about five seconds at most.
        // The sleep gives OkHttp's threads time, and the drain runs whatever was posted to the
        // main thread.
        repeat(100) { if (!condition()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        // Fails the test if the condition never held within those rounds.
        assertTrue(condition())
    }

    @Test
    fun showsLoadingThenTheFlightCard() {
        // Holds the response back so the loading section can be seen before the card replaces it;
        // the dispatcher stops waiting after 30 s.
        val release = CountDownLatch(1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                release.await(30, TimeUnit.SECONDS)
                return MockResponse().setBody("""{"status":{"statusCode":"S","statusDescription":"Scheduled"},
                    "ticketHeader":{"carrier":{"name":"Aerolineas","fs":"AR"},"flightNumber":"1302"},
                    "departureAirport":{"name":"Buenos Aires","iata":"EZE","terminal":"A","gate":"12","date":"13-Dec-2026","time":"22:10"},
                    "arrivalAirport":{"name":"Miami","iata":"MIA","date":"14-Dec-2026","time":"06:00"},
                    "additionalFlightInfo":{"flightDuration":"8h 50m"}}""")
            }
        }
        val activity = open("https://www.travel.example/app/flightStatus?flightNumber=1302&carrierCode=AR&date=2026-12-13")

        idleUntil { "KEY_FLIGHT_STATUS_LOADING" in shownTexts(activity) }
        // Released only after loading was observed; counting down earlier could let the card
        // replace it before the check.
        release.countDown()

        idleUntil { "Miami (MIA)" in shownTexts(activity) }
        // The carrier line joins the carrier name, carrier code and flight number, and status code
        // S shows the on-time key. The departure line is its key, a newline, then the date and
        // time separated by a space.
        assertTrue(shownTexts(activity).containsAll(listOf("Aerolineas (AR1302)", "KEY_FLIGHT_STATUS_ON_TIME", "KEY_DEPARTURE\n13-Dec-2026 22:10", "KEY_DURATION")))
        // Query values come from the link: carrierCode, flightNumber and date map to carrier_code,
        // flight_number and flight_date.
        assertEquals("/backend-mobile/v1/flight-status?carrier_code=AR&flight_number=1302&flight_date=2026-12-13", server.takeRequest().path)
    }

    @Test
    fun aMissingArgumentDismissesTheSheetAndItsActivity() {
        // The link has no date parameter.
        val activity = open("https://www.travel.example/app/flightStatus?flightNumber=1302&carrierCode=AR")

        idleUntil { activity.isFinishing }
        // Zero requests: the sheet closes without calling the backend.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun withoutAFlightModelTheSheetOpensTheSearchLinkAndCloses() {
        // Repository that never finds a status model.
        val none = object : TripModeFlightStatusRepository {
            override suspend fun getFlightStatusModel(carrierCode: String?, flightNumber: String?, flightDate: String?) = null
        }
        val activity = open("https://www.travel.example/app/flightStatus?flightNumber=1302&carrierCode=AR&date=2026-12-13", none)

        idleUntil { activity.isFinishing }
        // The recorded intent targets a web search for the carrier code followed by the flight
        // number, so AR and 1302 give AR1302.
        assertTrue(TripModeTestSupport.calls.any { it == "getIntent https://www.google.com/search?q=AR1302" })
    }
}
