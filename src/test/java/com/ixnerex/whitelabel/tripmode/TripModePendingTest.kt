/*
 * Gathers the remaining trip mode behaviour. It covers TripModeBottomSheet switching from a named
 * screen to its error screen, and the URI resolver that turns a trip mode link carrying a flight
 * into a flight status intent. It also checks the voucher resolver, which answers only for
 * vouchers already on disk, and TripProductInfoUseCaseImpl preloading a trip's products from a
 * local MockWebServer and passing their flights to the schedule repository. The product test first
 * clears a static cache by reflection, because its value survives between tests in the same JVM.
 */
package com.ixnerex.whitelabel.tripmode

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.commons.utils.FileNameUtils
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.actions.bottomsheet.TripModeBottomSheet
import com.ixnerex.whitelabel.tripmode.flow.handlerDeeplink.TripModeUriResolverFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.cache.TripProductInfoStorage
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.service.TripProductInfoWebService
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripProductInfoUseCaseImpl
import com.ixnerex.whitelabel.tripmode.navigation.TripModeOpenVoucherResolver
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.R
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class TripModePendingTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun install() = TripModeTestSupport.install()

    @Test
    fun bottomSheetShowsItsScreenAndTheErrorScreenWhenNearCitiesGiveNothing() {
        // Fully resumed so its fragment manager can show a dialog.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().start().resume().get()
        // Applied before either sheet is shown, so their dialogs inflate with the app theme.
        activity.setTheme(R.style.Theme_DespegarWhitelabel)
        // Screen near has two sections; near-ERROR, named with the -ERROR suffix, has one.
        val screens = listOf(
            DespegarScreen(name = "near", sections = listOf(DespegarSection(id = "a"), DespegarSection(id = "b"))),
            DespegarScreen(name = "near-ERROR", sections = listOf(DespegarSection(id = "offline")))
        )
        val sheet = TripModeBottomSheet.newInstance("near", screens)
        sheet.show(activity.supportFragmentManager, "near")
        // Drains the main looper so the dialog and its list are laid out before counting.
        shadowOf(Looper.getMainLooper()).idle()
        // Two items, one for each section of screen near.
        assertEquals(2, sheet.requireDialog().findViewById<RecyclerView>(R.id.sectionsContainer).adapter?.itemCount)

        // A NearCity result carrying no data for screen near switches the list to the near-ERROR
        // screen, leaving one item.
        sheet.handlerResponseApiCommand(ApiTripModeResponse.NearCity(null, "near"))
        assertEquals(1, sheet.requireDialog().findViewById<RecyclerView>(R.id.sectionsContainer).adapter?.itemCount)

        // No screen is named other.
        val missing = TripModeBottomSheet.newInstance("other", screens)
        missing.show(activity.supportFragmentManager, "other")
        shadowOf(Looper.getMainLooper()).idle()
        // Without a matching screen, the sheet removes itself once the looper is drained.
        assertFalse(missing.isAdded)
    }

    @Test
    fun flightStatusDeepLinkOpensTheFlightStatusScreenOnTheAppDomain() {
        val uri = Uri.parse("https://x/app/tripMode?flightNumber=1234&carrierCode=AR&date=2026-12-10")
        // Exercises both the resolver lookup and the intent creation; the !! fails if no resolver
        // matches.
        val intent = TripModeUriResolverFactory(context).getUriResolver(uri)!!.createIntent(uri, context)
        // Host x is replaced by the configured app domain and the path becomes flightStatus, with
        // the three query values kept in order.
        assertEquals(
            "https://www.travel.example/app/flightStatus?flightNumber=1234&carrierCode=AR&date=2026-12-10",
            intent.data.toString()
        )
        // A trip mode link without flight parameters gets no resolver.
        assertNull(TripModeUriResolverFactory(context).getUriResolver(Uri.parse("https://x/app/tripMode")))
    }

    @Test
    fun openVoucherResolverOpensOnlyDownloadedVouchers() {
        val resolver = TripModeOpenVoucherResolver(FileManager(context))
        val link = "https://vouchers.example/v1.pdf"
        // Nothing is on disk yet, so the link is not handled.
        assertFalse(resolver.canResolve(link, context))
        // Writes the file where downloaded vouchers live: the vouchers folder, the hashed URL,
        // then .pdf.
        FileManager(context).getFile("vouchers", FileNameUtils.hashString(link) + ".pdf").writeText("%PDF")
        assertTrue(resolver.canResolve(link, context))
    }

    @Test
    fun tripProductsArePreloadedAndTheirFlightsScheduled() = runBlocking {
        val server = MockWebServer().apply { start() }
        // One product with no routes.
        server.enqueue(MockResponse().setBody("""{"flights_info":[{"product_id":"P1","routes":[]}]}"""))
        // Records each scheduling call as the trip id followed by its product ids.
        val scheduled = mutableListOf<String>()
        // the products cache is shared by every repository of the JVM: an earlier test's trip must not answer
        TripProductsInfoRepositoryImpl::class.java.getDeclaredField("tripProductsInfo").apply { isAccessible = true }.set(null, null)
        // The Gson converter lets the service decode the flights_info body.
        val repository = TripProductsInfoRepositoryImpl(
            service = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(TripProductInfoWebService::class.java),
            tripProductInfoStorage = TripProductInfoStorage.create()
        )
        val schedule = object : FlightScheduleRepository {
            override suspend fun scheduleFlightNotifications(tripId: String?, flightsInfo: List<FlightInfo>?) {
                scheduled += "$tripId ${flightsInfo?.map { it.productId }}"
            }
            override suspend fun wipeAllFlightNotifications(tripId: String?, trackCancelled: Boolean) {}
        }

        // Preloading has to fetch trip T1, cache it and hand its flights to the schedule.
        TripProductInfoUseCaseImpl(repository, schedule).preloadTripProductsInfo("T1")

        // Waits up to five seconds for the request; a null result fails the path check.
        assertEquals("/backend-mobile/v2/trip-products-info/T1", server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)?.path)
        // Exactly one scheduling call, for T1 with product P1.
        assertEquals(listOf("T1 [P1]"), scheduled)
        assertEquals("P1", repository.getTripProductsInfoFromStorage()?.flightsInfoList?.single()?.productId)
        // another trip's products are its own, not the first trip's kept ones
        server.enqueue(MockResponse().setBody("""{"flights_info":[{"product_id":"P2","routes":[]}]}"""))
        assertEquals("P2", repository.getTripsProduct("T2")?.flightsInfoList?.single()?.productId)
        server.shutdown()
    }
}
