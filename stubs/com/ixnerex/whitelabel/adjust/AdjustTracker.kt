// Stand-in for the attribution wrapper's tracker (com.ixnerex.whitelabel.adjust.AdjustTracker), which
// no registry serves. Plain stand-in: it sends nothing anywhere and knows no ids (null), so the
// tracking info is empty; every call can be made. init takes the app's IAdjustTrackerAppContext
// (config/adjust/AdjustTrackerAppContext) for the start wiring.
package com.ixnerex.whitelabel.adjust

import android.net.Uri
import com.ixnerex.whitelabel.adjust.interfaces.IAdjustTrackerAppContext

object AdjustTracker {

    private var appContext: IAdjustTrackerAppContext? = null

    fun init(appContext: IAdjustTrackerAppContext) {
        this.appContext = appContext
    }

    /** The attribution id, unknown here. */
    fun getAdjustAdid(): String? = null

    fun googleAdvertisingId(): String? = null

    fun getClientId(): String? = null

    fun getTrackingInfo(): AdjustTrackingInfo = AdjustTrackingInfo(getAdjustAdid(), googleAdvertisingId())

    /** Sends nothing. */
    fun trackOpenApp(openAppUri: Uri?, parameters: Map<String, String>) {
    }

    /** Sends nothing. */
    fun setPushToken(token: String) {
    }
}
