package com.ixnerex.whitelabel.services.firebase

import android.os.Bundle
import android.util.Log
import com.ixnerex.whitelabel.config.webkit.FirebaseAnalyticsHelper

/**
 * The app's analytics for the web views. Analytics is a stand-in service here: events are only
 * written to the log and never leave the process.
 */
object AppFirebaseAnalyticsHelper : FirebaseAnalyticsHelper {
    override fun logEvent(name: String, parameters: Bundle?) {
        Log.d(TAG, "$name $parameters")
    }

    private const val TAG = "Analytics"
}
