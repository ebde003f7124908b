/*
 * A matched campaign paired with the styles its dialog is shown with.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignData(
    val campaign: Campaign,
    val campaignStyles: CampaignStyles?
)
