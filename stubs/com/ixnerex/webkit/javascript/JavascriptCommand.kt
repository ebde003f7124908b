// Stand-in for the webkit library's page-to-app command (com.ixnerex.webkit.javascript.JavascriptCommand),
// which no registry serves; the member the app's commons/webkit/customEvent/WebviewTrackJavascriptCommand
// implements.
package com.ixnerex.webkit.javascript

import org.json.JSONObject

interface JavascriptCommand {
    fun execute(name: String, parameters: JSONObject?)
}
