/*
 * Receives JSON strings posted by the page's event listeners, reads their name and parameters, and
 * hands both to the dispatcher together with the WebView.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand

import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.ixnerex.whitelabel.tripmode.log.Log

import org.json.JSONException
import org.json.JSONObject

class PostMessageListenerHandler(
    private val eventJavascriptDispatcher: EventJavascriptDispatcherImpl,
    private val webView: WebView
) {

    @JavascriptInterface
    fun postMessage(data: String) {
        // JavascriptInterface methods are called on a background thread, so the work is posted to
        // the WebView's UI thread, where WebView calls must run.
        webView.post {
            try {
                val message = JSONObject(data)
                // A missing name and the literal name null both come back as "null", so both are
                // logged instead of dispatched.
                val name = message.optString("name", "null")
                if (name != "null") {
                    eventJavascriptDispatcher.dispatcherEvent(
                        name,
                        message.optJSONObject("parameters"),
                        webView
                    )
                } else {
                    Log.trackBreadcrumb(
                        "JsListener", mapOf(
                            "message" to "Event of WebKitPostMessageListenerJavaScriptInterface, name is null"
                        )
                    )
                }
            } catch (e: JSONException) {
                Log.trackBreadcrumb("JsListener")
                Log.logHandledException(e)
            }
        }
    }

    companion object {
        const val INTERFACE_NAME = "PostMessageListenerWebInterface"
    }
}
