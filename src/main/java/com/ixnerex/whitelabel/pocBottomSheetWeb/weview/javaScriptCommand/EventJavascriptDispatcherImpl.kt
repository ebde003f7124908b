/*
 * Keeps a mutable name-to-command map and forwards each dispatched event to the command registered
 * under its exact name. It logs a breadcrumb whether or not a command matches.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand

import android.webkit.WebView

import com.ixnerex.whitelabel.tripmode.log.Log

import org.json.JSONObject

class EventJavascriptDispatcherImpl : EventJavascriptDispatcher {

    private val eventJavascriptCommand = mutableMapOf<String, JavascriptCommand>()

    /**
     * putAll replaces any command already stored under the same name, unlike registerEvent, which
     * keeps the first.
     */
    override fun registerJsCommandMap(jsCommandMap: Map<String, JavascriptCommand>) {
        eventJavascriptCommand.putAll(jsCommandMap)
    }

    override fun registerEvent(eventName: String, javascriptCommand: JavascriptCommand) {
        // A second registration for a name keeps the original command and only logs the duplicate.
        if (!eventJavascriptCommand.containsKey(eventName)) {
            eventJavascriptCommand[eventName] = javascriptCommand
        } else {
            Log.trackBreadcrumb("JsListener", mapOf("message" to "Command already registered :: $eventName"))
        }
    }

    override fun dispatcherEvent(eventName: String, parameters: JSONObject?,webView:WebView) {
        val jsCommand = eventJavascriptCommand[eventName]

        jsCommand?.run {
            Log.trackBreadcrumb(
                "JsListener", mapOf(
                    "event" to eventName,
                    "parameters" to parameters?.toString(),
                    "message" to "executed"
                )
            )
            jsCommand.process(eventName, parameters,webView)
        } ?: run {
            Log.trackBreadcrumb(
                "JsListener", mapOf(
                    "event" to eventName,
                    "parameters" to parameters?.toString(),
                    "message" to "event does not match"
                )
            )
        }
    }
}
