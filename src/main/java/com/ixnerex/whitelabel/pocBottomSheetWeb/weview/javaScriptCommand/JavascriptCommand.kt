/*
 * Base for native handlers of page events. Subclasses implement process, and sendJSResponse lets
 * them answer by dispatching a CustomEvent back into the page.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand

import android.webkit.WebView

import java.io.Serializable

import org.json.JSONObject

abstract class JavascriptCommand : Serializable {
    abstract fun process(eventName: String, parameters: JSONObject?, webView: WebView)

    open fun sendJSResponse(eventName: String, detail: String,webView:WebView) {
        // detail is pasted inside an object literal, so it must be key-value text. For example,
        // status: 'ok' gives event.detail.status.
        webView.evaluateJavascript(
            """
                        var event = new CustomEvent('$eventName', {
                                detail: {
                                    $detail
                                },
                            });
                        document.dispatchEvent(event);                                   
                    """
        ) {
        }
    }
}
