/*
 * Implements the boarding-pass service on top of the web endpoint and maps each HTTP outcome to a
 * BoardingPassResult. The call runs on the injected coroutine context, IO by default. A 200 body
 * is parsed with the shared Gson instance, and thrown exceptions go to the tracker before being
 * turned into a result.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.boardingPassWebService

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassData
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResponse
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassResult
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassService
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.track.BoardingPassTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext

class BoardingPassWebServiceImpl(
    private val boardingPassWebService: BoardingPassWebService,
    private val context: CoroutineContext = Dispatchers.IO,
    private val tracker: BoardingPassTracker = BoardingPassTracker
) : BoardingPassService {

    override suspend fun getBoardingPasses(productId: String, carrierCode: String?) =
        withContext(context) {
            try {
                boardingPassWebService.getBoardingPassInformation(
                    API_VERSION,
                    productId,
                    carrierCode
                ).run {
                    // Only 200 and 204 count as known outcomes; any other status, such as 404 or
                    // 500, becomes UnexpectedError and is not tracked.
                    when (code()) {
                        HttpURLConnection.HTTP_OK -> {
                            BoardingPassResult.Success(
                                GsonParser.gson.fromJson(
                                    body()?.charStream(),
                                    BoardingPassResponse::class.java
                                ).let { BoardingPassData(it.data) })
                        }
                        HttpURLConnection.HTTP_NO_CONTENT -> {
                            BoardingPassResult.NoContent
                        }
                        else -> {
                            BoardingPassResult.UnexpectedError
                        }
                    }
                }
            } catch (exception: Exception) {
                // Any exception from the request or from parsing inside the 200 branch is reported
                // and surfaced as ConnectionFails.
                tracker.trackException(exception)
                BoardingPassResult.ConnectionFails
            }
        }

    private companion object {
        /**
         * Fills the {apiVersion} path segment of the endpoint.
         */
        @Deprecated("")
        const val API_VERSION = "v1"
    }
}
