/*
 * Checks trip mode domain pieces under Robolectric. They cover picking the current city and flight
 * segment for a given instant, building trip mode links, caching and cleaning downloaded vouchers,
 * fetching a flight status from a local MockWebServer, and the tracker event for a flight status
 * response. Times are parsed with one default-zone formatter, so every case compares values in the
 * same zone. The voucher and tracker checks expect exactly one event in TripModeTestSupport.events
 * after their own action.
 */
package com.ixnerex.whitelabel.tripmode

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.commons.utils.FileNameUtils
import com.ixnerex.whitelabel.tripmode.domain.CurrentCityCalculator
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.domain.TripModeCurrentFlightSegment
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGeneratorImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.LocationAirport
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Route
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripLocation
import com.ixnerex.whitelabel.tripmode.flow.repository.vouchers.TripModeVouchersRepositoryImpl
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class TripModeDomainTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Uses the default locale and zone; only parse is called on it, so every time in this file is
     * read in the same zone.
     */
    private val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault())
    /**
     * The same string goes to both arguments of each TripLocation, so whichever of the two times
     * the code reads, it sees the same value.
     */
    private fun leg(number: String, from: String, to: String) =
        Segment(number, "AR", TripLocation(from, from), TripLocation(to, to))

    @Before fun install() = TripModeTestSupport.install()

    @Test
    fun currentCityIsTheLatestArrivedOneEvenWithAnUndatedCity() {
        // The undated city sits first to show that a missing date_2 neither wins nor breaks the
        // search.
        val cities = listOf(
            TripModeCity("undated"),
            TripModeCity("bsas", date_2 = time.parse("2026-12-10T00:00")),
            TripModeCity("rio", date_2 = time.parse("2026-12-14T00:00")),
            TripModeCity("lima", date_2 = time.parse("2026-12-20T00:00"))
        )
        // On day 15 the cities already reached are bsas (day 10) and rio (day 14), while lima (day
        // 20) is still ahead. The latest one reached, rio, is therefore current.
        assertEquals("rio", CurrentCityCalculator(time.parse("2026-12-15T00:00")!!).getCurrentCity(cities)?.cityId)
        // An empty list yields null rather than throwing.
        assertNull(CurrentCityCalculator().getCurrentCity(emptyList()))
    }

    @Test
    fun currentFlightSegmentIsTheOneInProgressWithinTheOffsets() {
        // Flight 1 flies 10:00 to 12:00 and flight 2 flies 14:00 to 18:00, with a two-hour gap
        // between them.
        val route = Route(listOf(leg("1", "2026-12-10T10:00", "2026-12-10T12:00"), leg("2", "2026-12-10T14:00", "2026-12-10T18:00")))
        // The arguments 12 and 1 fit a window that opens 12 h before a departure and closes 1 h
        // after an arrival, as the cases below trace.
        fun at(now: String) = TripModeCurrentFlightSegment(time.parse(now)!!).getCurrentSegment(listOf(route), 12, 1)?.flightNumber

        // Thirteen hours before flight 1 departs, which is outside its window.
        assertNull(at("2026-12-09T21:00"))
        // Eleven hours before departure, so flight 1 is current.
        assertEquals("1", at("2026-12-09T23:00"))
        // Flight 1 landed one hour ago, right at the end of its window, and flight 2 departs in
        // one hour. The upcoming flight 2 is expected.
        assertEquals("2", at("2026-12-10T13:00"))
        // Half an hour after flight 2 lands, still within the one-hour tail.
        assertEquals("2", at("2026-12-10T18:30"))
        // Ninety minutes after landing, so no segment is current.
        assertNull(at("2026-12-10T19:30"))
    }

    @Test
    fun tripModeLinkCarriesTheFlightToShow() {
        val link = TripModeLinkGeneratorImpl(TripModeConfigImpl())
        assertEquals("https://www.travel.example/app/tripMode", link.getLinkTripMode())
        // The date parameter is the day part of the departure time string.
        assertEquals(
            "https://www.travel.example/app/tripMode?flightNumber=1234&carrierCode=AR&date=2026-12-10",
            link.getLinkTripModeWithFlightStatus(leg("1234", "2026-12-10T10:00", "2026-12-10T12:00"))
        )
        // Without locations, the date parameter is still present but empty.
        assertEquals(
            "https://www.travel.example/app/tripMode?flightNumber=9&carrierCode=AR&date=",
            link.getLinkTripModeWithFlightStatus(Segment("9", "AR"))
        )
    }

    @Test
    fun vouchersAreDownloadedOnceAndTheOnesNoLongerInTheTripAreDeleted() = runBlocking {
        val server = MockWebServer().apply { start() }
        // Only one response is queued, so a second download would find none.
        server.enqueue(MockResponse().setBody(Buffer().write("%PDF-1".toByteArray())))
        val repository = TripModeVouchersRepositoryImpl(TripModeTestSupport.service(server), FileManager(context), TripModeConfigImpl())
        val url = server.url("/vouchers/v1.pdf").toString()
        // Expected cache path: the vouchers folder, with the hash of the URL plus .pdf as the file
        // name.
        val file = FileManager(context).getFile("vouchers", FileNameUtils.hashString(url) + ".pdf")

        repository.getVoucher(url)
        // The second call must be served from the file, hence one request and one tracked event.
        repository.getVoucher(url)
        assertEquals("%PDF-1", file.readText())
        assertEquals(1, server.requestCount)
        assertTrue(TripModeTestSupport.events.single().startsWith("tripMode-vouchers RESPONSE {action=download"))

        // A URL still in the trip keeps its file.
        repository.cleanVouchers(listOf(url))
        assertTrue(file.exists())
        // A list without that URL deletes its file.
        repository.cleanVouchers(listOf("https://other/voucher.pdf"))
        assertFalse(file.exists())
        server.shutdown()
    }

    @Test
    fun flightStatusComesFromTheBackend() = runBlocking {
        val server = MockWebServer().apply { start() }
        // Only the status and the arrival airport are present; the other fields stay absent.
        server.enqueue(MockResponse().setBody("""{"status":{"statusCode":"A"},"arrivalAirport":{"iata":"EZE","gate":"12"}}"""))
        val model = TripModeFlightStatusRepositoryImpl(TripModeTestSupport.service(server)).getFlightStatusModel("AR", "1234", "2026-12-10")
        assertEquals("A", model?.status?.statusCode)
        assertEquals("12", model?.arrivalAirport?.gate)
        assertEquals("/backend-mobile/v1/flight-status?carrier_code=AR&flight_number=1234&flight_date=2026-12-10", server.takeRequest().path)
        server.shutdown()
    }

    @Test
    fun flightStatusResponseIsTrackedWithTerminalAndGateOfEachAirport() {
        TripModeFlightStatusTracker.logResponse(
            "AR", "1234", "2026-12-10",
            FlightStatusModel(
                departureAirport = LocationAirport(terminal = "A", gate = "5"),
                arrivalAirport = LocationAirport(terminal = "C", gate = "12")
            )
        )
        val event = TripModeTestSupport.events.single()
        // The event string doubles as the failure message, so a failing check prints it.
        assertTrue(event, event.startsWith("flight-status RESPONSE"))
        listOf("departure_terminal=A", "departure_gate=5", "arrival_terminal=C", "arrival_gate=12").forEach {
            assertTrue(event, event.contains(it))
        }
    }
}
