/*
 * Drives a WebView hosting bottom-sheet web content. On page start it installs listeners that
 * forward custom events to native code, and on page finish it hands the page its JSON data.
 * configureCommands wraps an event-name-to-command map in a dispatcher and exposes it to the page
 * as PostMessageListenerHandler.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.deafultCommans.FeatureJsFlagsDeclaration
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.EventJavascriptDispatcherImpl
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.JavascriptCommand
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.PostMessageListenerHandler

class BottomSheetWebViewClient(private val jsonContent: String) : WebViewClient() {
    private val onStartPageJsConfigurator = OnStartPageJsConfigurator(FeatureJsFlagsDeclaration.customEventsFlags, false)
    private var postMessageListenerHandler: PostMessageListenerHandler? = null

    private fun setWebViewContent(webView: WebView) {
        // jsonContent is spliced in as script source, so it must be a valid JavaScript literal,
        // and the loaded page must define loadContent.
        webView.evaluateJavascript(
            """
                const jsonData = $jsonContent ;
                loadContent();
            """
        ) {
        }
    }

    internal fun configureCommands(jsCommandMap: Map<String, JavascriptCommand>, webView: WebView) {
        val eventJavascriptDispatcher = EventJavascriptDispatcherImpl()
        eventJavascriptDispatcher.registerJsCommandMap(jsCommandMap)
        postMessageListenerHandler = PostMessageListenerHandler(eventJavascriptDispatcher, webView)
        // Android exposes an added interface from the next page load onward, so this must be
        // called before the page is loaded.
        webView.addJavascriptInterface(postMessageListenerHandler!!, PostMessageListenerHandler.INTERFACE_NAME)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        onStartPageJsConfigurator.configure(view)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.let {
            setWebViewContent(it)
        }
    }
}
