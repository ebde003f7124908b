package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.api.InAppMessagesServices
import com.ixnerex.inappmessages.api.Resource
import com.ixnerex.inappmessages.domain.model.CampaignContentType
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class InAppRemoteDataSourceTest {

    private val server = MockWebServer()

    // The data source as InAppMessages builds it, its service pointed at the local server
    private val dataSource = InAppRemoteDataSource(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
            .build().create(InAppMessagesServices::class.java)
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun fetchesTheCampaignsThenAnOnDemandDetailAndReportsErrorCodes() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"campaigns":[{"id":"c2","contentType":"ON_DEMAND","event":"LOGIN"}]}"""))
        server.enqueue(MockResponse().setBody("""{"id":"c2","content":{"description":"Details"}}"""))
        server.enqueue(MockResponse().setResponseCode(503))

        val campaigns = dataSource.getCampaigns("AR", "2875", "upa", "user1", "es") as Resource.Success
        assertEquals(CampaignContentType.ON_DEMAND, campaigns.data!!.campaigns.single().contentType)
        val detail = dataSource.getCampaignDetails("AR", "2875", "c2", "upa", null, "es") as Resource.Success
        assertEquals("Details", detail.data!!.content!!.description)
        assertEquals(503, (dataSource.getCampaigns("AR", "2875", "upa", "user1", "es") as Resource.Error).httpCode)

        assertEquals("user1", server.takeRequest().requestUrl!!.queryParameter("social_id"))
        assertEquals("/backend-mobile/v1/in-app-messages/campaigns/c2", server.takeRequest().requestUrl!!.encodedPath)
    }
}
