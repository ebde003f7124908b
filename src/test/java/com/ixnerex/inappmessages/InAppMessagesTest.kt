package com.ixnerex.inappmessages

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.inappmessages.api.InAppMessagesServices
import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.inappmessages.repository.InAppLocalCache
import com.ixnerex.inappmessages.repository.InAppMessageRepositoryImpl
import com.ixnerex.inappmessages.repository.InAppRemoteDataSource
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import kotlinx.coroutines.runBlocking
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class InAppMessagesTest {

    private val server = MockWebServer()
    private val tracked = mutableListOf<Pair<String, Map<String, String?>>>()
    private var style: CampaignStyles? = CampaignStyles(isEnabled = true)

    private val inAppContext = object : InAppMessagesContext {
        override fun getInAppMessagesExceptionTracker() = object : InAppMessagesExceptionTracker {
            override fun logWarningExceptionInAppMessage(message: String, e: Throwable?) {}
            override fun trackBreadcrumb(message: String) {}
        }
        override fun getInAppMessagesAnalyticsTracker() = object : InAppMessagesAnalyticsTracker {
            override fun inAppMessageTrack(action: String, label: String?, campaignTrackData: Map<String, String?>) {
                tracked += action to campaignTrackData
            }
        }
        override fun getUserState() = UserState(isLoggedIn = false, newInstallation = true)
        override fun getDerbiaState(): DerbiaStatus? = null
        override fun getContext(): Context = ApplicationProvider.getApplicationContext()
        override fun getActions() = object : InAppMessagesActions {
            override fun actionLogin(activity: androidx.appcompat.app.AppCompatActivity, referrer: String) {}
        }
        override fun getSocialId(): String? = null
        override fun getUow() = "uow"
        override fun getClientInfo() = "client"
        override suspend fun getInAppStyle() = style
        override fun getFontFamilyBoldResID() = 0
        override fun getFontFamilyResID() = 0
        override fun getAppVersion() = "1.0"
    }

    // The repository as InAppMessages builds it, with its service pointed at the local server
    private fun repository() = InAppMessageRepositoryImpl(
        InAppRemoteDataSource(
            Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(InAppMessagesServices::class.java)
        ),
        InAppLocalCache()
    )

    private fun serve(list: Int = 200) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/backend-mobile/v1/in-app-messages/campaigns" -> MockResponse().setResponseCode(list).setBody(
                    """{"campaigns":[{"id":"c1","contentType":"STATIC","event":"TAB_HOME","content":{"description":"Hi"}},
                       {"id":"c2","contentType":"ON_DEMAND","event":"LOGIN"},
                       {"id":"c3","contentType":"ON_DEMAND","event":"LOGIN"}]}"""
                )
                "/backend-mobile/v1/in-app-messages/campaigns/c2" ->
                    MockResponse().setBody("""{"id":"c2","content":{"description":"Details","action":"https://travel.example/deal"}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @Before
    fun setUp() {
        InAppMessages.initInAppMessages(inAppContext)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun fetchesCampaignsWithOnDemandDetailsAndCachesThemPerUserAndCountry() = runBlocking {
        serve()
        val repository = repository()
        val campaigns = repository.fetchCampaigns("AR", "2875", "upa", "user1", "es")
        assertEquals(listOf("c1", "c2"), campaigns.map { it.id })
        assertEquals("Details", campaigns[1].content?.description)
        assertEquals("AR", server.takeRequest().requestUrl!!.queryParameter("country"))
        assertEquals(listOf("response" to "c1,c2"), tracked.map { it.first to it.second["campaign_ids"] })

        assertEquals(campaigns, repository.fetchCampaigns("AR", "2875", "upa", "user1", "es"))
        assertEquals(3, server.requestCount)
        repository.fetchCampaigns("AR", "2875", "upa", "user2", "es")
        repository.fetchCampaigns("BR", "2875", "upa", "user1", "pt")
        assertEquals(9, server.requestCount)
    }

    @Test
    fun errorsAndDisabledStylesGiveNoCampaigns() = runBlocking {
        serve(list = 500)
        assertTrue(repository().fetchCampaigns("AR", "2875", "upa", "user1", "es").isEmpty())
        serve()
        style = CampaignStyles(isEnabled = false)
        val requests = server.requestCount
        assertTrue(repository().fetchCampaigns("AR", "2875", "upa", "user1", "es").isEmpty())
        assertEquals(requests, server.requestCount)
    }

    @Test
    fun aPushCampaignIsHandledOnce() {
        InAppMessages.showInAppPushNotification("""{"id":"p1","contentType":"STATIC","content":{"description":"Sale"}}""")
        InAppMessages.showInAppPushNotification("not a campaign")
        shadowOf(Looper.getMainLooper()).idle()
        val push = InAppMessages.inAppMessageNotificationPush.value!!
        val handled = mutableListOf<String>()
        repeat(2) { push.handle { handled += it.campaign.id } }
        assertEquals(listOf("p1"), handled)
    }
}
