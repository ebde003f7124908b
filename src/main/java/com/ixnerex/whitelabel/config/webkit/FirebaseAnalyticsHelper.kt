package com.ixnerex.whitelabel.config.webkit

import android.os.Bundle

/** Logs an analytics event. */
interface FirebaseAnalyticsHelper {
    /**
     * parameters is null for an event without any.
     */
    fun logEvent(name: String, parameters: Bundle?)
}
