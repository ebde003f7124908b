/*
 * Covers the trip mode home. TripModeHomeViewModel runs over TripModeUseCaseImpl and
 * TripModeRepositoryImpl, which reads the home from a local MockWebServer and keeps it in
 * preferences-backed TripModeStorageImpl. The file also checks the header view delegate and
 * TripModeManagerImpl deciding whether trip mode can be shown on a given day. collect() subscribes
 * to the view model's state on the main dispatcher, runs the action, and waits until enough states
 * arrive. The lazy collaborators are built only inside a test body, after @Before has run
 * install() and started the server they call.
 */
package com.ixnerex.whitelabel.tripmode

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.services.eventbus.AppEventBus
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.tripmode.databinding.FragmentTripModeBinding
import com.ixnerex.whitelabel.tripmode.flow.TmHeader
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.tripmode.flow.collapseToolbar.CollapseToolbarController
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.HeaderViewDelegate
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.header.factories.section.TripModeHeaderFlightSectionFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeHourRefreshValidator
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.storage.TripModeStorageImpl
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightInfoUseCase
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.TripModeHomeViewModel
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.TripModeViewState
import com.ixnerex.whitelabel.tripmode.lifecycle.TripModeAppLifecycleStateImpl
import com.ixnerex.whitelabel.tripmode.services.TripModeManagerImpl
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class TripModeHomeTest {
    /**
     * Started in start() and shut down in stop(); one test also shuts it down early to simulate
     * being offline.
     */
    private val server = MockWebServer()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The getter fetches the tm preferences file on each access.
     */
    private val prefs get() = context.getSharedPreferences("tm", Context.MODE_PRIVATE)
    private val storage by lazy { TripModeStorageImpl(prefs) }
    private val config by lazy { TripModeConfigImpl() }
    /**
     * Built on first use inside a test, after the server is running, so the service targets its
     * address.
     */
    private val repository by lazy {
        TripModeRepositoryImpl(
            TripModeServiceForTest(), storage, TripModeHourRefreshValidator(config, TripModeAppLifecycleStateImpl), config
        )
    }

    /**
     * The suppression covers a function named like a type; it only wraps
     * TripModeTestSupport.service for this server.
     */
    @Suppress("FunctionName")
    private fun TripModeServiceForTest() = TripModeTestSupport.service(server)

    /**
     * Home JSON with one weather section, trip T1, a trip window from day 10 to day 20, and cities
     * 1 and 2 reached on day 10 and day 15.
     */
    private fun home(city: String) = """{"header":{"city_name":"$city","title":"Your trip"},
        "home_view":{"sections":[{"id":"weather","style":"CARD"}]},"trip_id":"T1",
        "timeline":{"startTripDate":"2026-12-10T00:00:00Z","endTripDate":"2026-12-20T00:00:00Z"},
        "cities":[{"cityId":"1","date_2":"2026-12-10T00:00:00Z"},{"cityId":"2","date_2":"2026-12-15T00:00:00Z"}]}"""

    @Before fun start() { TripModeTestSupport.install(); server.start() }
    @After fun stop() = server.shutdown()

    private fun collect(vm: TripModeHomeViewModel, count: Int, action: () -> Unit): List<TripModeViewState> {
        val states = mutableListOf<TripModeViewState>()
        // Main.immediate starts the collector at once on the main thread, so it is subscribed
        // before the action emits anything.
        val job = CoroutineScope(Dispatchers.Main.immediate).launch { vm.state.collect { states += it } }
        action()
        // Waits for at least count states; any further states that arrived are returned as well.
        TripModeTestSupport.idleUntil { states.size >= count }
        // Stops collecting so the view model's flow is not followed past the test.
        job.cancel()
        return states
    }

    @Test
    fun homeShowsStoredModelThenFreshOneWithHeaderFlightSection() {
        // A stored model has to come out first, before the network answer.
        storage.saveModel(TmHomeDto(tripId = "stored"))
        server.enqueue(MockResponse().setBody(home("Madrid")))
        // Fake that always supplies a header flight section factory.
        val flightInfo = object : FlightInfoUseCase {
            override suspend fun getFlightInfo() = TripModeHeaderFlightSectionFactory()
        }
        val vm = TripModeHomeViewModel(TripModeUseCaseImpl(repository, EmptyCoroutineContext), flightInfo)

        val states = collect(vm, 3) { vm.loadDto() }

        // The expected order is the stored model, then the fresh model, then the header section
        // state.
        assertEquals("stored", (states[0] as TripModeViewState.LoadTmHomeDto).model.tripId)
        val fresh = (states[1] as TripModeViewState.LoadTmHomeDto).model
        assertEquals("Madrid", fresh.header?.cityName)
        assertEquals("weather", fresh.homeView?.sections?.single()?.id)
        // The header gets the flight section appended after its own sections.
        assertEquals(1, (states[2] as TripModeViewState.LoadTmSectionHeader).model.header?.sectionsHeader?.size)
        // The path, including its site and company_id query values, is built by the config and the
        // repository.
        assertEquals("/backend-mobile/v1/trip-mode/home?site=AR&company_id=7", server.takeRequest().path)
        // The fresh model has replaced the stored one.
        assertEquals("Madrid", storage.getModel()?.header?.cityName)
    }

    @Test
    fun headerWithAnEmptyButtonListStillShowsItsCity() {
        // A resumed plain activity provides the context, inflater and toolbar controller that the
        // delegate needs.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = FragmentTripModeBinding.inflate(activity.layoutInflater)
        // An empty button list must not stop the delegate from filling in the city name.
        HeaderViewDelegate(binding, CollapseToolbarController(activity), activity, CommandInvoker(BaseCommandManager(activity)))
            .inflate(TmHomeDto(header = TmHeader(cityName = "Madrid", buttons = emptyList())))
        assertEquals("Madrid", binding.header.cityName.text.toString())
    }

    @Test
    fun pullToRefreshFetchesAgainAndOfflineStopsTheSpinnerWithTheErrorState() {
        server.enqueue(MockResponse().setBody(home("Lima")))
        // Flight info yields null here, so only the home state is emitted.
        val vm = TripModeHomeViewModel(TripModeUseCaseImpl(repository, EmptyCoroutineContext), object : FlightInfoUseCase {
            override suspend fun getFlightInfo() = null
        })
        assertEquals("Lima", (collect(vm, 1) { vm.updateDto() }.single() as TripModeViewState.LoadTmHomeDto).model.header?.cityName)

        // With the server down, the next refresh fails to connect.
        server.shutdown()
        // A failed refresh emits only LoadConnectionErrorMessage.
        assertEquals(listOf(TripModeViewState.LoadConnectionErrorMessage), collect(vm, 1) { vm.updateDto() })
        // The failure leaves the last stored model untouched.
        assertEquals("Lima", storage.getModel()?.header?.cityName)
    }

    @Test
    fun managerReloadTellsWhetherTheTravellerIsInTripAndPicksTheCurrentCity() {
        server.enqueue(MockResponse().setBody(home("Rome")))
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Read through the today lambda on each call, so reassigning it later moves the manager's
        // idea of today.
        var today = day.parse("2026-12-16")!!
        // The event bus is registered before the manager is constructed.
        TestApp.services["eventBus"] = AppEventBus()
        val manager = TripModeManagerImpl(context, repository, today = { today })
        // Nothing has been loaded yet, so trip mode is unavailable.
        assertFalse(manager.tripModeIsAvailable())

        runBlocking { manager.reloadData(null) }

        assertTrue(manager.tripModeIsAvailable())
        assertTrue(manager.canTripModeBeShown())
        // On day 16, city 2 (day 15) is the latest one reached, ahead of city 1 (day 10).
        // currentCity is class-level state on TripModeConfigImpl, not held by this manager.
        assertEquals("2", TripModeConfigImpl.currentCity?.cityId)
        today = day.parse("2026-12-22")!!
        // Day 22 is after the trip's day-20 end, so trip mode cannot be shown.
        assertFalse(manager.canTripModeBeShown())
        today = day.parse("2026-12-01")!!
        // Day 1 is before the day-10 start.
        assertFalse(manager.canTripModeBeShown())
    }
}
