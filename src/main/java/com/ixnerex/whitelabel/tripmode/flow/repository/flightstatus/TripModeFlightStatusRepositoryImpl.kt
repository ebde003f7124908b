/*
 * Looks up a flight's status by carrier code, flight number and date, either through a backend API
 * or through a WebView path, picked by a remote-config flag. Lookups are serialized by a mutex.
 * The API path falls back to the WebView path on any status other than 200 and on any exception,
 * after reporting the failure to the tracker. The result that comes back, including null, is
 * logged to the tracker before it is returned. The WebView path switches to the main dispatcher
 * and passes this repository itself to loadFlightStatusFromWebView.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import android.webkit.WebView

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker

import java.net.HttpURLConnection

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class TripModeFlightStatusRepositoryImpl(
    private val service: TripModeService,
    private val remoteConfig: RemoteConfig = RemoteConfig,
    internal val tripModeFlightStatusTracker: TripModeFlightStatusTracker = TripModeFlightStatusTracker,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeFlightStatusRepository {

    /**
     * Lets only one lookup run at a time; getFlightStatusApi does not take this lock again, which
     * matters because a Mutex is not reentrant.
     */
    private val mutex = Mutex()

    override suspend fun getFlightStatusModel(
        carrierCode: String?,
        flightNumber: String?,
        flightDate: String?
    ): FlightStatusModel? = withContext(coroutineContext) {
        mutex.withLock {
            // When the flag is absent the default of true applies, so the API path is taken unless
            // the flag is explicitly false.
            if (remoteConfig.getBoolean(FLIGHT_STATUS_API_ENABLED, true)) {
                // Null arguments are sent to the tracker as empty strings, while the service call
                // below still receives the raw nullable values.
                tripModeFlightStatusTracker.callApiFlightStatusBackendMobile(carrierCode.orEmpty(), flightNumber.orEmpty(), flightDate.orEmpty())
                getFlightStatusApi(carrierCode, flightNumber, flightDate)
            } else {
                getFlightStatusWebView(carrierCode, flightNumber, flightDate)
            }.also {
                // Runs for whichever branch produced the value, so a WebView fallback result
                // reached from the API path is logged the same way.
                tripModeFlightStatusTracker.logResponse(carrierCode.orEmpty(), flightNumber.orEmpty(), flightDate.orEmpty(), it)
            }
        }
    }

    private suspend fun getFlightStatusApi(
        carrierCode: String?,
        flightNumber: String?,
        flightDate: String?
    ): FlightStatusModel? = withContext(coroutineContext) {
        try {
            return@withContext with(service) {
                getFlightStatus(
                    API_VERSION_1,
                    carrierCode,
                    flightNumber,
                    flightDate
                ).let { response ->
                    when (response.code()) {
                        // A 200 response has its body character stream parsed by Gson directly
                        // into FlightStatusModel.
                        HttpURLConnection.HTTP_OK -> {
                            GsonParser.gson.fromJson(
                                response.body()?.charStream(),
                                FlightStatusModel::class.java
                            ).also {
                                Log.d("TRIP_MODE_FLIGHT_STATUS", "ResultData: $it")
                            }
                        }
                        // A 204 is handled exactly like the else branch: the code and error
                        // message are reported, then the WebView path is tried.
                        HttpURLConnection.HTTP_NO_CONTENT -> {
                            tripModeFlightStatusTracker.callRequestFail(
                                "TripModeFlightStatusRepositoryImpl",
                                response.code().toString(),
                                ResponseWrapper.catchErrorMessage(response)
                            )
                            getFlightStatusWebView(carrierCode, flightNumber, flightDate)
                        }
                        else -> {
                            tripModeFlightStatusTracker.callRequestFail(
                                "TripModeFlightStatusRepositoryImpl",
                                response.code().toString(),
                                ResponseWrapper.catchErrorMessage(response)
                            )
                            getFlightStatusWebView(carrierCode, flightNumber, flightDate)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The exception message fills both the code and message slots, with a fixed text as
            // the code when the message is null.
            tripModeFlightStatusTracker.callRequestFail(
                "TripModeFlightStatusRepositoryImpl",
                e.message ?: "Failed call service FlightStatus",
                e.message
            )
            return@withContext getFlightStatusWebView(carrierCode, flightNumber, flightDate)
        }
    }

    private suspend fun getFlightStatusWebView(
        carrierCode: String?,
        flightNumber: String?,
        flightDate: String?
    ): FlightStatusModel? = withContext(Dispatchers.Main) {
        loadFlightStatusFromWebView(carrierCode, flightNumber, flightDate, this@TripModeFlightStatusRepositoryImpl)
    }

    /**
     * Child views are removed before destroy is called; a null WebView skips both steps.
     */
    internal fun cleanWebView(webView: WebView?) {
        webView?.removeAllViews()
        webView?.destroy()
    }

    companion object {
        /**
         * The version segment passed as the first argument of service.getFlightStatus.
         */
        const val API_VERSION_1 = "v1"
        const val FLIGHT_STATUS_API_ENABLED = "FLIGHT_STATUS_API_ENABLED"
        const val FLIGHT_STATUS_DATA = "__NEXT_DATA__.props.initialState.flightTracker.flight"
        const val FLIGHT_STATUS_BASE_URL = "https://www.flightstats.com/v2/flight-tracker/"
    }
}
