/*
 * Maps a user-and-country key to the campaign list last stored for it; a later add for the same
 * pair replaces the entry.
 */
package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignResponse

/**
 * Campaigns kept in memory for the process, per user and country.
 */
class InAppLocalCache {

    private val cache = mutableMapOf<String, CampaignResponse>()

    fun getCache(socialId: String, country: String): CampaignResponse? = cache[key(socialId, country)]

    fun addCache(socialId: String, country: String, campaigns: List<Campaign>) {
        cache[key(socialId, country)] = CampaignResponse(campaigns)
    }

    /**
     * For example, user "abc" in "AR" gives the key "abc|AR".
     */
    private fun key(socialId: String, country: String) = "$socialId|$country"
}
