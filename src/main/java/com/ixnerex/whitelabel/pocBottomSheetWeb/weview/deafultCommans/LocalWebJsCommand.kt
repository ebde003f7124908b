/*
 * Turns a page event's parameters into an Action with Gson and runs it through the CommandInvoker.
 * Any failure while parsing or executing is reported to the exception tracker with the event name
 * and parameters instead of being thrown.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview.deafultCommans

import android.webkit.WebView

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.JavascriptCommand
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.gson.Gson

import org.json.JSONObject

class LocalWebJsCommand(private val invoker: CommandInvoker, private val gson: Gson = Gson()) : JavascriptCommand() {
    private val trackerException: ExceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        Log.d("BottomSheetWebTrackCommand", "TRACK :::: $eventName, parameters :: $parameters")
        try {
            // The JSONObject is reserialized to text for Gson. A null parameters object becomes
            // the text null, which yields no Action and ends in the catch block.
            val action: Action = gson.fromJson(parameters.toString(), Action::class.java)
            invoker.execute(action)
        } catch (e: Exception) {
            trackerException.trackException(
                e,
                LocalWebJsCommand::class.simpleName,
                attributes = mapOf(
                    "eventName" to eventName, "Parameters" to parameters
                )
            )
        }
    }
}
