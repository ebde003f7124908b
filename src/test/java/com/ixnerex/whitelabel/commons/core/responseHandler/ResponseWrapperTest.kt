/*
 * Exercises how ResponseWrapper turns Retrofit responses with raw bodies into a status and, on
 * success, a parsed data object. Tests reach it through mapResponse, safeApiCall, the toResult
 * extension and runWrapped, and check that each status code maps to the expected Result constant.
 */
package com.ixnerex.whitelabel.commons.core.responseHandler

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper.toResult
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ResponseWrapperTest {
    data class Trip(val city: String)

    /**
     * Builds an error response whose raw body is the given text; the default empty body is used
     * where only the status matters.
     */
    private fun error(code: Int, body: String = "") = Response.error<okhttp3.ResponseBody>(code, body.toResponseBody())

    @Test
    fun successCodesParseTheBody() {
        val result = ResponseWrapper.mapResponse<Trip>(Response.success("""{"city":"Lima"}""".toResponseBody()))
        assertEquals(Result.SUCCESS, result.status)
        assertEquals(Trip("Lima"), result.data)
        /**
         * A 204 response with a null body still counts as a success and carries no data.
         */
        val noContent = ResponseWrapper.mapResponse<Trip>(Response.success<okhttp3.ResponseBody>(204, null))
        assertEquals(Result.SUCCESS, noContent.status)
        assertNull(noContent.data)
    }

    @Test
    fun errorCodesMapToTheirStatus() {
        val unauthorized = ResponseWrapper.safeApiCall<Trip>(error(401, "expired"))
        assertEquals(Result.AUTHENTICATION_ERROR, unauthorized.status)
        // The message keeps the body as a quoted JSON string, so the text comes back wrapped in
        // its quotes.
        assertEquals("\"expired\"", unauthorized.message)
        assertEquals(Result.CLIENT_ERROR, error(404, "missing").toResult<Trip>().status)
        assertEquals(Result.SERVER_ERROR, ResponseWrapper.runWrapped<Trip> { error(503) }.status)
        // 418 is a 4xx code yet maps to UNEXPECTED_ERROR, so the client-error status does not
        // cover every 4xx code.
        val unexpected = ResponseWrapper.mapResponse<Trip>(error(418))
        assertEquals(Result.UNEXPECTED_ERROR, unexpected.status)
        assertNull(unexpected.data)
    }
}
