/*
 * Keeps each campaign's view count and last view time in SharedPreferences under a prefix plus the
 * campaign id; CampaignMatcher reads them to enforce frequency.
 */
package com.ixnerex.inappmessages.commons.adapters

import android.content.SharedPreferences

/**
 * Remembers, per campaign id, how many times a campaign was shown and when it was last shown.
 */
class CampaignStorage(private val sharedPreferences: SharedPreferences) {

    fun saveCampaignShown(campaignId: String, time: Long = System.currentTimeMillis()) {
        // Reads the current count and stores one more, e.g. 1 becomes 2, with the time in the same
        // edit.
        sharedPreferences.edit()
            .putInt(VIEWS_PREFIX + campaignId, getViews(campaignId) + 1)
            .putLong(LAST_VIEW_PREFIX + campaignId, time)
            .apply()
    }

    fun getViews(campaignId: String): Int = sharedPreferences.getInt(VIEWS_PREFIX + campaignId, 0)

    fun getLastViewTime(campaignId: String): Long? =
        if (sharedPreferences.contains(LAST_VIEW_PREFIX + campaignId)) {
            sharedPreferences.getLong(LAST_VIEW_PREFIX + campaignId, 0)
        } else {
            null
        }

    private companion object {
        const val VIEWS_PREFIX = "campaign_views_"
        const val LAST_VIEW_PREFIX = "campaign_last_view_"
    }
}
