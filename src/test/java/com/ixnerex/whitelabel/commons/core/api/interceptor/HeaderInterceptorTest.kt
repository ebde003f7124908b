/*
 * Sends real requests through an OkHttp client that carries HeaderInterceptor to a local
 * MockWebServer, then inspects the headers that arrive. The interceptor takes its upaId and
 * channel from the TestApp service map, so each test fills those entries before making a call.
 */
package com.ixnerex.whitelabel.commons.core.api.interceptor

import com.ixnerex.whitelabel.commons.domain.TestApp
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class HeaderInterceptorTest {
    /**
     * HeaderInterceptor is the only thing added to the default OkHttp client, so every header
     * checked below comes from it.
     */
    private val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()

    @Test
    fun anonymousRequestsCarryTheAppHeadersOnly() {
        TestApp.services["upaId"] = "upa-1"
        TestApp.services["channel"] = "test-app"
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{}"))
            client.newCall(Request.Builder().url(server.url("/x")).build()).execute().close()
            val request = server.takeRequest()
            assertEquals("application/json", request.getHeader("Accept"))
            assertEquals("upa-1", request.getHeader("X-UpaId"))
            assertEquals("test-app", request.getHeader("X-Channel"))
            // X-UOW is only required to be present and non-empty, not to have any particular
            // value.
            assertTrue(request.getHeader("X-UOW")!!.isNotEmpty())
            assertTrue(request.getHeader("X-ClientInfo")!!.startsWith("{"))
            // No user session is set up, so the request goes out anonymously and carries no
            // session token.
            assertNull(request.getHeader("X-Session-Token"))
        }
    }

    @Test
    fun aFailedCallBecomesA500() {
        TestApp.services["upaId"] = "upa-1"
        TestApp.services["channel"] = "test-app"
        // Starting the server and then shutting it down leaves a URL whose port refuses
        // connections, so the call fails with an I/O error.
        val server = MockWebServer().apply { start() }
        val url = server.url("/x")
        server.shutdown()
        client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(500, it.code) }
    }
}
