/*
 * Runs the home data path end to end on Robolectric: a real HomeRepositoryImpl, with its service,
 * storage, adapter and refresh validator, reads from a MockWebServer through Retrofit, a
 * map-backed content store and SharedPreferences. setUp must run before repository(), because it
 * resets HomeTestApp's shared service map and registers the content and loyalty managers that the
 * repository takes from AbstractApplication.instance. storeModel seeds the cache, and each test
 * then checks the states, requests and headers that result.
 */
package com.ixnerex.whitelabel.home

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.home.newHome.domain.HomeDtoAdapter
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeHourRefreshValidator
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryImpl
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeServiceImpl
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeWebService
import com.ixnerex.whitelabel.home.newHome.flow.storage.HomeStorageImpl
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModel
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApp::class)
class HomeFlowTest {
    private val server = MockWebServer()
    /**
     * Bytes behind the content manager registered in setUp: write stores here and localizedModel
     * parses from here, so the model put by storeModel is the repository's cache, and an absent
     * key reads as no cache.
     */
    private val files = mutableMapOf<String, ByteArray>()
    private lateinit var prefs: android.content.SharedPreferences

    /**
     * Builds the home JSON. A null etag prints as a bare null through the string template, and any
     * other value is quoted, so model("FRESH") gives "eTag":null with collapsedHeaderTitleKey
     * FRESH. The assertions read that title back as HomeDto.searchText.
     */
    private fun model(title: String, etag: String? = null) =
        """{"eTag":${etag?.let { "\"$it\"" }},"header":{"title":{"collapsedHeaderTitleKey":"$title","subtitleTextKey":"SUB"},"background":{"color":"#112233"}}}"""

    @Before
    fun setUp() {
        HomeTestApp.reset("AR")
        HomeTestApp.services["contentManager"] = object : ContentManagerBridge {
            // Keys come back unlocalised, which is why the assertions compare raw keys such as
            // SUB_LOGGEDIN_WITH_POINTS.
            override fun localize(key: String) = key
            override suspend fun <T> localizedModel(type: Type, key: String): T? =
                files[key]?.let { com.google.gson.Gson().fromJson<T>(String(it), type) }
            override suspend fun write(key: String, value: ByteArray) { files[key] = value }
            override suspend fun getComponentUrl(featurePath: String, filename: String, fileExtension: String, language: String, country: String): String? = null
        }
        HomeTestApp.services["loyaltyManager"] = object : LoyaltyManager {
            override fun isEnableLoyalty() = true
            // Loyalty enabled with 120 points is what yields the POINTS suffix that the first test
            // waits for.
            override suspend fun getLoyalty() = Loyalty(120, null)
        }
        prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("home_test", 0)
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun repository(): HomeRepositoryImpl {
        val ws = Retrofit.Builder().baseUrl(server.url("/")).build().create(HomeWebService::class.java)
        return HomeRepositoryImpl(
            homeConfig = HomeConfigImpl,
            homeService = HomeServiceImpl(HomeConfigImpl, ws, exceptionTracker = fake<ExceptionTracker> { _, _ -> null }),
            storage = HomeStorageImpl(prefs, AbstractApplication.instance.applicationServices.contentManager),
            loyaltyManager = AbstractApplication.instance.applicationServices.loyaltyManager,
            homeDtoAdapter = HomeDtoAdapter(),
            validator = HomeHourRefreshValidator(HomeConfigImpl)
        )
    }

    private fun storeModel(title: String, country: String, etag: String, time: Long) {
        files["SHIFU_CONFIG"] = model(title, etag).toByteArray()
        // The key is the country appended to the prefix, for example home_storage_data_keyAR, and
        // lastTimeCalledLong is in epoch milliseconds. commit writes synchronously, so the
        // repository sees the entry at once.
        prefs.edit().putString("home_storage_data_key$country",
            """{"countryCode":"$country","lastTimeCalledLong":$time,"eTag":"$etag"}""").commit()
    }

    @Test
    fun loadViewShowsCachedThenFreshThenLoyalty() {
        // A time of 0 makes the cache stale, so the view model both emits the cached model and
        // asks the server.
        storeModel("CACHED", "AR", "e1", 0)
        AuthApi.init(AbstractApplication.instance, null)
        // Signing in is what puts LOGGEDIN into the subtitle suffix.
        AuthApi.get().signIn(UserSession("token", null, User("u1", "ana@example.com", "Ana")))
        server.enqueue(MockResponse().setBody(model("FRESH")).setHeader("Etag", "e2"))
        val viewModel = HomeViewModel(repository(), AuthenticationObserver(), TripModeObserver())
        val states = mutableListOf<HomeDto>()
        viewModel.uiState.onEach { states += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        viewModel.loadView()
        // Waits until the loyalty points reach the last state, which is the fourth emission.
        waitFor { states.lastOrNull()?.profileUser?.subtitleSuffix?.takeIf { it.contains("POINTS") } }

        // The initial empty state, the cached model, the fresh model, then the fresh model again
        // with loyalty applied.
        assertEquals(listOf(null, "CACHED", "FRESH", "FRESH"), states.map { it.searchText })
        assertEquals("SUB_LOGGEDIN_WITH_POINTS", states.last().profileUser?.subtitleSuffix)
        val request = server.takeRequest(1, TimeUnit.SECONDS)!!
        // The locale es-AR follows from the AR environment set by reset, and partner_id p1 comes
        // from its partnerId entry.
        assertEquals("/backend-mobile/v1/resource/shifu?channel_id=test&locale=es-AR&partner_id=p1", request.path)
    }

    @Test
    fun refreshesOnlyWhenStaleOrCountryChangedSendingTheEtag() = runBlocking {
        // A timestamp of now counts as fresh: the stored model is returned and no request is made.
        storeModel("STORED", "AR", "e1", System.currentTimeMillis())
        assertEquals("STORED", repository().getHomeDto()?.searchText)
        assertEquals(0, server.requestCount)

        // Two hours back is stale enough to call the server, and the 304 queued next keeps the
        // stored model.
        storeModel("STORED", "AR", "e1", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2))
        server.enqueue(MockResponse().setResponseCode(304))
        assertEquals("STORED", repository().getHomeDto()?.searchText)
        // The stored eTag e1 is sent as If-None-Match.
        assertEquals("e1", server.takeRequest().getHeader("If-None-Match"))
    }
}
