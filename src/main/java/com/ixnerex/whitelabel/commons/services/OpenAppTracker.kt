/*
 * Tracks app opens with the opening URI, the referrer and the cold-start flag, and tells whether a
 * lifecycle onStart counts as an open.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.net.Uri

interface OpenAppTracker {
    fun shouldTrackOpenAppForAppLifecycleOnStart(): Boolean
    fun trackOpenApp(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean, context: Context)
    fun trackOpenAppToMobileInteractions(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean, isWidgetInstalled: Boolean)
}
