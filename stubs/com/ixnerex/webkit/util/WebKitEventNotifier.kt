// Stand-in for the webkit library's event hub (com.ixnerex.webkit.util.WebKitEventNotifier), which no
// registry serves. The app hands notifyLoginTokenChanged to the sign-in SDK as its token listener. This
// replacement keeps no web views or cookies of its own, so there is nothing to refresh: the call is
// taken and does nothing.
package com.ixnerex.webkit.util

object WebKitEventNotifier {
    fun notifyLoginTokenChanged() {
    }
}
