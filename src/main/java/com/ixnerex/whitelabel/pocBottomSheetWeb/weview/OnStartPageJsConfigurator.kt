/*
 * Builds one script that registers a document listener for each custom event name. Each listener
 * wraps the event type and detail as JSON and passes it to the native postMessage interface.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview

import android.webkit.WebView

class OnStartPageJsConfigurator(
    private val customEvents: List<String>?,
    private val evaluateJavaScriptTrackingEnable:Boolean = false
) {

    fun configure(webView: WebView?) {

        // Forwards each custom DOM event to the native PostMessageListenerWebInterface
        val js = customEvents?.joinToString(" ") { eventName ->
            "document.addEventListener('$eventName', function(event) { var message = {   name: event.type,   parameters: event.detail};PostMessageListenerWebInterface.postMessage(JSON.stringify(message));});"
        }

        // A null event list or a null view skips injection entirely.
        if (js != null && webView != null) {
            webView.evaluateJavascript(js) {
            }
        }
    }
}
