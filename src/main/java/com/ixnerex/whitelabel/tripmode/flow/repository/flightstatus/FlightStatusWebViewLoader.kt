package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepositoryImpl.Companion.FLIGHT_STATUS_BASE_URL
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepositoryImpl.Companion.FLIGHT_STATUS_DATA
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.model.FlightStatusModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

private const val WEB_VIEW_TIMEOUT_MS = 20_000L

/**
 * Loads the public flight tracker page for the flight in a WebView and reads the flight from the
 * page's data. A page that does not load in time, or holds no flight, gives null.
 */
@SuppressLint("SetJavaScriptEnabled")
internal suspend fun loadFlightStatusFromWebView(
    carrierCode: String?,
    flightNumber: String?,
    flightDate: String?,
    repo: TripModeFlightStatusRepositoryImpl
): FlightStatusModel? = withContext(Dispatchers.Main) {
    val (year, month, day) = (flightDate ?: "").split("-").plus(listOf("", "", "")).take(3)
    val url = "$FLIGHT_STATUS_BASE_URL$carrierCode/$flightNumber?year=$year&month=${month.trimStart('0')}&date=${day.trimStart('0')}"
    repo.tripModeFlightStatusTracker.loadWebViewFlightStatus(url, carrierCode.orEmpty(), flightNumber.orEmpty(), flightDate.orEmpty())
    val webView = WebView(AbstractApplication.instance.applicationContext)
    try {
        withTimeoutOrNull(WEB_VIEW_TIMEOUT_MS) {
            suspendCancellableCoroutine<FlightStatusModel?> { continuation ->
                webView.settings.javaScriptEnabled = true
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, loadedUrl: String?) {
                        view.evaluateJavascript("JSON.stringify($FLIGHT_STATUS_DATA)") { result ->
                            // The script's string comes back as a JSON string literal.
                            val model = runCatching {
                                GsonParser.gson.fromJson(
                                    GsonParser.gson.fromJson(result, String::class.java),
                                    FlightStatusModel::class.java
                                )
                            }.getOrNull()
                            if (continuation.isActive) continuation.resume(model)
                        }
                    }
                }
                webView.loadUrl(url)
            }
        }
    } finally {
        repo.cleanWebView(webView)
    }
}
