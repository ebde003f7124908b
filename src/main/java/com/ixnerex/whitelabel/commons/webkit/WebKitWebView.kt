package com.ixnerex.whitelabel.commons.webkit

import android.annotation.SuppressLint
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.webkit.customEvent.WebviewTrackJavascriptCommand
import org.json.JSONObject

/**
 * Loads [url] with the app's web settings, the hooks that config/webkit's WebKitInitializer hands
 * WebKit: the common, path and sign-in cookies set for the url first, the app's user agent, each
 * link of the page offered to the app's screens (a web page of the app's domains loads here, other
 * hosts go to the browser helper), downloads through the download hook (a "data:" url is a PDF),
 * and the page's messages, `PostMessageListenerWebInterface.postMessage('{"type","name","parameters"}')`,
 * to the post message listener; one named "webview.track" is also tracked by the track command.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun WebView.loadWithWebKit(url: String) {
    // JavaScript is needed for the page's message interface below.
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.userAgentString = WebKit.userAgentGenerator.getUserAgent()
    // Cookies are set before loadUrl, so the first request carries them.
    val cookieManager = CookieManager.getInstance()
    (WebKit.commonCookiesProvider.commonCookies + WebKit.authApi.getAuthenticationCookies().orEmpty())
        .forEach { (name, value) -> cookieManager.setCookie(url, "$name=$value") }
    // A cookie is set once for each of its paths.
    WebKit.commonCookiesProvider.cookiesForPaths.forEach { cookie ->
        cookie.paths.forEach { cookieManager.setCookie(url, "${cookie.name}=${cookie.value}; path=$it") }
    }
    webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val intent = WebKit.intentHelper.getIntent(view.context, request.url)
            return when {
                // False lets this web view load the link itself.
                FragmentContainerActivity.createFragment(intent) is WebViewFragment -> false
                // No app screen resolves it, so it goes to the browser; a false result lets this
                // web view load it.
                intent?.component == null -> WebKit.webBrowserHelper.openInBrowser(view.context, request.url)
                else -> AbstractApplication.instance.applicationServices.navigator.safeStartActivity(view.context, intent)
            }
        }
    }
    setDownloadListener { downloadUrl, _, contentDisposition, mimeType, _ ->
        val activity = context as FragmentActivity
        // DownloadManager takes only HTTP and HTTPS URIs, so a "data:" url goes to the PDF path.
        if (downloadUrl.startsWith("data:")) WebKit.downloadManagerUtils.downloadPdf(activity, downloadUrl)
        else WebKit.downloadManagerUtils.enqueueDownloadRequest(activity, downloadUrl, contentDisposition, mimeType, null, null, null, null)
    }
    // Added before loadUrl, so the page's scripts find it from the first load; the name must match
    // what pages call.
    addJavascriptInterface(PageMessages(url), "PostMessageListenerWebInterface")
    loadUrl(url)
}

/** The page's side of the web view: its messages. */
internal class PageMessages(private val url: String) {
    @JavascriptInterface
    fun postMessage(data: String) {
        val message = JSONObject(data)
        // A name is required; getString throws when it is missing. An empty type is passed as
        // null.
        val name = message.getString("name")
        WebKit.postMessageListener.onPostMessage(message.optString("type").ifEmpty { null }, name)
        if (name == TRACK_EVENT) {
            // The parameters can be null when the message has none.
            WebviewTrackJavascriptCommand(TRACK_EVENT, TRACK_CATEGORY, url).execute(name, message.optJSONObject("parameters"))
        }
    }

    private companion object {
        const val TRACK_EVENT = "webview.track"
        const val TRACK_CATEGORY = "webview"
    }
}
