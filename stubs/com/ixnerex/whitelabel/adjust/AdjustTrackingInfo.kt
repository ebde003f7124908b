// Stand-in for the attribution wrapper's tracking info (what AdjustTracker.getTrackingInfo() gives),
// which no registry serves. The app sends its JSON as the X-trackingInfo cookie; ids that are not
// known are left out, so here it is "{}".
package com.ixnerex.whitelabel.adjust

import org.json.JSONObject

class AdjustTrackingInfo(private val adid: String?, private val googleAdvertisingId: String?) {

    fun toJsonString(): String = JSONObject().apply {
        adid?.let { put("adid", it) }
        googleAdvertisingId?.let { put("gps_adid", it) }
    }.toString()
}
