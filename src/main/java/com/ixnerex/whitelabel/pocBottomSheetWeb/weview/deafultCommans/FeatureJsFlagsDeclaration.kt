/*
 * Names of the DOM events the page-start script forwards to native code.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.weview.deafultCommans

object FeatureJsFlagsDeclaration {
    val customEventsFlags = arrayListOf(
        "webview.localWeb",
        "webview.thanks"
    )
}
