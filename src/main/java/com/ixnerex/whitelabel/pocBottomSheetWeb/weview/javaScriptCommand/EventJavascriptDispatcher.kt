/*
 * Contract for mapping event names to JavascriptCommand instances and routing an incoming page
 * event, with its parameters and WebView, to the matching one.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand

import android.webkit.WebView

import org.json.JSONObject

interface EventJavascriptDispatcher {
    fun registerEvent(eventName: String, javascriptCommand: JavascriptCommand)
    fun registerJsCommandMap(jsCommandMap: Map<String,JavascriptCommand>)
    fun dispatcherEvent(eventName: String, parameters: JSONObject?,webView:WebView)
}
