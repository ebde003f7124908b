/*
 * Turns a tracking call from web content into a mobile interaction event: the JSON parameters
 * become a string map, the page url is added, an action is resolved from the map's "action" entry,
 * and the result is tracked under the fixed category.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import com.ixnerex.webkit.javascript.JavascriptCommand
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker.Action
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import org.json.JSONObject

class WebviewTrackJavascriptCommand(
    private val eventName: String,
    private val category: String,
    private val urlString: String?,
    private val exceptionTracker: ExceptionTracker = AbstractApplication.instance
        .applicationServices.exceptionTracker
) : JavascriptCommand {

    override fun execute(name: String, parameters: JSONObject?) {
        val extras: MutableMap<String, String>? = parameters?.toStringMap()

        exceptionTracker.trackBreadcrumb("$eventName js " + "event received",
            mapOf("event" to name))

        val mobileInteractionsTracker = AbstractApplication.instance.applicationServices
            .mobileInteractionsTracker

        val base =
            "TrackWebviewEvent - El evento " + eventName + " con categoria " + category
        // Without parameters there is nothing to track, so only a warning is logged.
        if (extras == null) {
            exceptionTracker.logWarningException(base + " fue enviado sin detail")
            return
        } else {
            var action = Action.DEFAULT
            // Overwrites any url sent by the page; "WebKit-undefined" is used when none was given.
            extras["url"] = urlString ?: "WebKit-undefined"

            // The elvis branch runs only when the key is missing, since the let block itself
            // returns Unit; an unknown alias keeps DEFAULT.
            extras["action"]?.let {
                action = Action.fromAlias(it) ?: Action.DEFAULT
                if (action == Action.DEFAULT) {
                    exceptionTracker.trackBreadcrumb(
                        "$base tiene un action [$it] que no pudo ser mapeado")
                }
            } ?: exceptionTracker.trackBreadcrumb("$base no tiene un action asociado")


            mobileInteractionsTracker.track(action, category, extras)
        }
    }
}
