/*
 * Tests trip mode's API-call resolvers and link resolvers under Robolectric, with a MockWebServer
 * standing in for the backend. Before each test, the shared fakes are installed, current city
 * "123" is set, and the three repository factories are pointed at implementations that share one
 * Retrofit service aimed at the server. Each resolver test queues a good response and then an
 * error response. It checks the first call's request path and parsed data, then checks that the
 * second call yields the same kind of response with null data and the same name. The navigation
 * test reads the navigator and URI-handler calls recorded in TripModeTestSupport.calls, or the
 * next activity Robolectric saw started.
 */
package com.ixnerex.whitelabel.tripmode

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.tripmode.actions.apicall.ApiCallCommandFactory
import com.ixnerex.whitelabel.tripmode.actions.apicall.adapters.ApiCallReelsAdapter
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallGenericSectionResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallNearCityResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallReelsResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity
import com.ixnerex.whitelabel.tripmode.flow.repository.apigeneric.TripModeApiGenericSectionRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.apigeneric.TripModeApiGenericSectionRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.nearcity.TripModeNearCityRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.nearcity.TripModeNearCityRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.reels.TripModeReelsRepositoryFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.reels.TripModeReelsRepositoryImpl
import com.ixnerex.whitelabel.tripmode.navigation.TripModeBoardingPassResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeFlightStatusResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeNavResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeReelsResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeSearchBoxNavResolver
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseListener
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class TripModeResolversTest {
    /**
     * A new server per test, since JUnit builds a fresh instance for each test; start() starts it
     * and stop() shuts it down.
     */
    private val server = MockWebServer()
    /**
     * A getter, so each read fetches the application context of the test that is running.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Reads the global list the fake navigator and URI handler append to; install() clears it at
     * the start of every test.
     */
    private val calls get() = TripModeTestSupport.calls

    /**
     * Order matters: the TestApp services must be in place before any repository or resolver runs.
     */
    @Before fun start() {
        TripModeTestSupport.install()
        server.start()
        // This city id is what fills the {cityId} placeholder and the city_id parameter in the
        // paths asserted below.
        TripModeConfigImpl.currentCity = TripModeCity(cityId = "123")
        val service = TripModeTestSupport.service(server)
        // Overwrites each factory's cached instance by reflection, so code that asks the factory
        // gets a repository that talks to this server.
        TripModeTestSupport.setInstance(TripModeApiGenericSectionRepositoryFactory,
            TripModeApiGenericSectionRepositoryImpl(service, TripModeConfigImpl()))
        TripModeTestSupport.setInstance(TripModeNearCityRepositoryFactory, TripModeNearCityRepositoryImpl(service, TripModeConfigImpl()))
        TripModeTestSupport.setInstance(TripModeReelsRepositoryFactory, TripModeReelsRepositoryImpl(service, TripModeConfigImpl()))
    }
    @After fun stop() = server.shutdown()

    @Test
    fun genericSectionActionFillsTheSectionFromItsEndpointOrRemovesIt() {
        // Responses arrive on IO dispatcher threads, so appends are synchronized on the list
        // itself.
        val responses = mutableListOf<ApiResponseContent>()
        // The command knows only the generic-section resolver, so only the "api_generic" name can
        // be answered.
        val command = ApiCallCommandFactory(CoroutineScope(Dispatchers.IO), setOf(ApiCallGenericSectionResolver()),
            object : ApiCallResponseListener {
                override fun onResponse(response: ApiResponseContent) { synchronized(responses) { responses += response } }
            }).create()
        // MockWebServer hands out queued responses in order: the first call gets this body, the
        // second gets the 500.
        server.enqueue(MockResponse().setBody("""{"id":"weather","containers":[{"template":"LIST"}]}"""))
        server.enqueue(MockResponse().setResponseCode(500))

        // The value is split on "|" into resolver name, section name and endpoint template. The
        // asserted path shows {cityId}, {site} and {companyId} filled with 123, AR and 7, from the
        // current city, the test environment and the brand config.
        command.execute(Action("api_call", "api_generic|weather|v1/weather/{cityId}?site={site}&company={companyId}"))
        // execute returns before the call finishes, so the test waits for each answer before the
        // next call to keep calls and queued responses paired.
        TripModeTestSupport.idleUntil { responses.size == 1 }
        command.execute(Action("api_call", "api_generic|weather|v1/weather/{cityId}"))
        TripModeTestSupport.idleUntil { responses.size == 2 }

        // takeRequest returns the first recorded request, the one made for the templated endpoint.
        assertEquals("/backend-mobile/v1/weather/123?site=AR&company=7", server.takeRequest().path)
        val filled = responses[0] as ApiTripModeResponse.GenericSection
        assertEquals("weather", filled.sectionName)
        // The body's one container shows up as a size of 1.
        assertEquals(1, filled.data?.containers?.size)
        // A failed call still names the section, so the body removes it.
        assertEquals(ApiTripModeResponse.GenericSection(null, "weather"), responses[1])
    }

    @Test
    fun nearCitiesResolverGivesTheScreenOrNoDataOnFailure() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"name":"near","sections":[{"id":"cities"}]}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val resolver = ApiCallNearCityResolver()
        // The resolver is chosen by this upper-case name, not by the "near" screen name passed to
        // execute.
        assertTrue(resolver.canResolver("API_NEAR_CITIES"))

        // No endpoint is passed; the resolver builds its own path from city id 123 and site AR, as
        // the next assertion shows.
        val screen = resolver.execute("near", null) as ApiTripModeResponse.NearCity
        assertEquals("cities", screen.data?.sections?.single()?.id)
        assertEquals("/backend-mobile/v1/trip-mode/near-cities?city_id=123&site=AR", server.takeRequest().path)
        // The 500 gives a NearCity with null data and the screen name, compared by equality.
        assertEquals(ApiTripModeResponse.NearCity(null, "near"), resolver.execute("near", null))
    }

    @Test
    fun reelsResolverBuildsTheReelsSectionOrRemovesIt() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"title":"Videos","reels":[{"id":"r1","title":"Old town","img":"https://img/1"}]}"""))
        server.enqueue(MockResponse().setResponseCode(404))
        // The adapter turns the reels body into the section model and is given the config it
        // needs.
        val resolver = ApiCallReelsResolver(ApiCallReelsAdapter(TripModeConfigImpl()))

        val reels = resolver.execute("reels", null) as ApiTripModeResponse.Reels
        // The one reel becomes the single item of the single container.
        val component = reels.data?.containers?.single()?.items?.single()
        assertEquals("Old town", component?.text)
        // The item's only action links to the videos page, with the reel id "r1" as its reels
        // parameter.
        assertEquals("https://www.travel.example/app/videos-de-viaje?reels=r1", component?.actions?.single()?.link)
        // The adapter's link is one the reels navigation resolver accepts, so a tap on the item
        // reaches that resolver.
        assertTrue(TripModeReelsResolver().canResolve(component?.actions?.single()?.link, context))
        assertEquals(ApiTripModeResponse.Reels(null, "reels"), resolver.execute("reels", null))
    }

    @Test
    fun navigationResolversSendEachLinkWhereTheCodeSendsIt() {
        val search = TripModeSearchBoxNavResolver()
        // Section roots are accepted with or without a trailing slash, while a deeper path under
        // them is rejected.
        assertTrue(search.canResolve("https://www.travel.example/hoteles/", context))
        assertTrue(search.canResolve("https://www.travel.example/vuelos", context))
        assertFalse(search.canResolve("https://www.travel.example/hoteles/x", context))
        // The search box asks the navigator for an intent, then starts it with home in the back
        // stack. flg=0x10000000 is FLAG_ACTIVITY_NEW_TASK, added by the fake getIntent, and
        // Intent's string form shortens the data.
        search.navigate("https://www.travel.example/vuelos", context)
        assertEquals(listOf("getIntent https://www.travel.example/vuelos", "startActivityWithHomeInStack Intent { act=android.intent.action.VIEW dat=https://www.travel.example/... flg=0x10000000 }"), calls)

        calls.clear()
        val flightStatus = TripModeFlightStatusResolver()
        val flightLink = "https://www.travel.example/flightStatus?flightNumber=1&carrierCode=AR&date=2026-12-10"
        assertTrue(flightStatus.canResolve(flightLink, context))
        // Flight status links go straight to the navigator's startWithDeepLink, with no intent
        // built first.
        flightStatus.navigate(flightLink, context)
        assertEquals(listOf("startWithDeepLink $flightLink"), calls)

        // The boarding-pass resolver accepts only its own path, not the flight-status link.
        val boardingPass = TripModeBoardingPassResolver()
        val passLink = "https://www.travel.example/app/boardingpass?referrer=TripMode"
        assertTrue(boardingPass.canResolve(passLink, context))
        assertFalse(boardingPass.canResolve(flightLink, context))
        boardingPass.navigate(passLink, context)
        // Boarding passes start an activity directly, so the check reads Robolectric's record of
        // started activities instead of calls.
        assertEquals(passLink, shadowOf(TestAppOf()).nextStartedActivity.dataString)

        TripModeReelsResolver().navigate("https://www.travel.example/app/videos-de-viaje?reels=r1", context)
        assertEquals("https://www.travel.example/app/videos-de-viaje?reels=r1", shadowOf(TestAppOf()).nextStartedActivity.dataString)

        calls.clear()
        // The catch-all accepts any link but needs both a link and a context.
        val catchAll = TripModeNavResolver(context)
        assertTrue(catchAll.canResolve("https://anything", context))
        assertFalse(catchAll.canResolve("https://anything", null))
        assertFalse(catchAll.canResolve(null, context))
        // Two links take two routes: the search link is handed to startWithDeepLink, while the
        // account link is resolved by the URI handler and then started with home in the stack,
        // giving three recorded calls.
        catchAll.navigate("https://www.google.com/search?q=AR1", context)
        catchAll.navigate("https://www.travel.example/account", context)
        assertEquals("startWithDeepLink https://www.google.com/search?q=AR1", calls[0])
        assertEquals("resolveIntent https://www.travel.example/account", calls[1])
        assertEquals("startActivityWithHomeInStack", calls[2].substringBefore(" "))
    }

    /**
     * Suppressed because the helper's name starts with a capital letter.
     */
    @Suppress("FunctionName")
    private fun TestAppOf() = ApplicationProvider.getApplicationContext<TestApp>()
}
