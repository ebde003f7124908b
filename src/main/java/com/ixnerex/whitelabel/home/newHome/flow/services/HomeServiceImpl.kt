/*
 * Fetches home data and maps the HTTP status to a HomeServiceResult. A 200 body is parsed with
 * Gson into a HomeDomainModel tagged with the response Etag. Both 204 and 304 become NotModified.
 * Any other status, or any thrown exception, is reported to the exception tracker and becomes
 * UnexpectedError. Sending the previous eTag lets the server answer 304 instead of resending the
 * body.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import android.util.Log

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeServiceResult
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.gson.Gson

import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeServiceImpl(
    private val homeConfig: HomeConfig,
    private val ws: HomeWebService = HomeWebService.create(),
    private val gson: Gson = Gson(),
    private val exceptionTracker: ExceptionTracker =
        AbstractApplication.getInstance().applicationServices.exceptionTracker,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : HomeService {

    /**
     * Runs the request and stream parsing on the injected dispatcher, and the value of the
     * try/catch expression is the result.
     */
    override suspend fun fetchData(eTag: String?): HomeServiceResult = withContext(dispatcher) {
        try {
            val response = ws.getShifu(
                API_VERSION,
                homeConfig.channelId, "${homeConfig.locale}-${homeConfig.countryCode}",
                partnerId = homeConfig.partnerId,
                eTag = eTag
            )
            when (response.code()) {
                HTTP_OK -> {
                    val json = response.body()?.charStream()
                    // A malformed body throws here and ends up as UnexpectedError through the
                    // catch block.
                    val homeDomainModel = gson.fromJson(json, HomeDomainModel::class.java).apply {
                        // OkHttp header lookup ignores case, so a server sending ETag still
                        // matches.
                        val eTagReceived = response.headers()[E_TAG]
                        if (eTagReceived != null){
                            this.eTag = eTagReceived
                        } else {
                            Log.d("HomeServiceImpl", "No hash received in tripMode response")
                        }
                    }
                    HomeServiceResult.Success(homeDomainModel)
                }

                // 204 maps to the same NotModified result as 304, so callers cannot tell the two
                // apart.
                HTTP_NO_CONTENT -> {
                    Log.d("HomeServiceImpl", "No content received -> HTTP_NO_CONTENT")
                    HomeServiceResult.NotModified
                }

                HTTP_NOT_MODIFIED -> {
                    Log.d("HomeServiceImpl", "No content received -> HTTP_NOT_MODIFIED")
                    HomeServiceResult.NotModified
                }

                else -> {
                    exceptionTracker.trackException(
                        exception = Exception("Unexpected error :: StatusCode=${response.code()}"),
                        caller = HomeServiceImpl::class.simpleName
                    )
                    HomeServiceResult.UnexpectedError
                }
            }
        } catch (e: Exception) {
            // Network and parsing failures alike are tracked and returned as UnexpectedError,
            // never rethrown.
            exceptionTracker.trackException(exception = e, caller = HomeServiceImpl::class.simpleName)
            HomeServiceResult.UnexpectedError
        }
    }

    companion object {
        private const val API_VERSION = "v1"
        const val E_TAG = "Etag"
    }
}
