/*
 * Campaign list body; its order decides which match CampaignMatcher picks first.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignResponse(
    val campaigns: List<Campaign>
)
