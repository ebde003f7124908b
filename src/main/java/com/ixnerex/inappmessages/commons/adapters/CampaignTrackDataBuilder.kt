/*
 * Turns one campaign or a list of them into flat string maps for tracking.
 */
package com.ixnerex.inappmessages.commons.adapters

import com.ixnerex.inappmessages.domain.model.Campaign

/**
 * Tracking data sent with the in-app message events.
 */
object CampaignTrackDataBuilder {

    /**
     * A null campaign still gives all three keys, each with a null value.
     */
    fun buildCampaignTrackData(campaign: Campaign?): Map<String, String?> = mapOf(
        "campaign_id" to campaign?.id,
        "campaign_type" to campaign?.type?.name,
        "event" to campaign?.event
    )

    fun buildCampaignsTrackData(campaigns: List<Campaign>): Map<String, String?> = mapOf(
        "campaign_ids" to campaigns.joinToString(",") { it.id },
        "count" to campaigns.size.toString()
    )
}
