// Stand-in for the UPA tracker library's open-app event (com.ixnerex.whitelabel.upa.tracker.UpaOpenAppTracker),
// which no registry serves. The parameters are the opened url and the referrer (when present); the
// same map goes to the attribution wrapper. The event goes to the stand-in UpaTracker, which logs it.
package com.ixnerex.whitelabel.upa.tracker

import android.net.Uri

object UpaOpenAppTracker {
    private const val TOPIC = "open_app"
    private const val URL = "url"
    private const val REFERRER = "referrer"

    fun buildOpenAppParameters(openAppUri: Uri?, referrer: Uri?): Map<String, String> =
        mutableMapOf<String, String>().apply {
            openAppUri?.let { put(URL, it.toString()) }
            referrer?.let { put(REFERRER, it.toString()) }
        }

    fun trackOpenApp(parameters: Map<String, String>) {
        UpaTracker.track(TOPIC, parameters, immediately = true)
    }

    fun convertForAdjustOpenApp(parameters: Map<String, String>): Map<String, String> = parameters.toMap()
}
