/*
 * Handles a page event by recording a breadcrumb with its name, then launching AppReviewLauncher
 * with the stored context. The event parameters and the WebView are not used.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview.deafultCommans

import android.content.Context
import android.webkit.WebView

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.AppReviewLauncher
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.JavascriptCommand
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

import org.json.JSONObject

class AppRankingJavascriptCommand(
    private val context: Context,
    private val exceptionTracker: ExceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
) :
    JavascriptCommand() {
    override fun process(eventName: String, parameters: JSONObject?, webView: WebView) {
        exceptionTracker.trackBreadcrumb("Thanks js event received", mapOf("event" to eventName))
        AppReviewLauncher.launch(context)
    }
}
