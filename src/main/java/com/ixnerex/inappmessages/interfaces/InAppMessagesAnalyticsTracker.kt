/*
 * Receives tracking events: an action, an optional label and campaign data.
 */
package com.ixnerex.inappmessages.interfaces

interface InAppMessagesAnalyticsTracker {
    fun inAppMessageTrack(action: String, label: String? = null, campaignTrackData: Map<String, String?>)
}
