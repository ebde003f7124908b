package com.ixnerex.inappmessages.domain.model

/**
 * How often a campaign may be shown: at most maxViews times, and not again before
 * hoursBetweenViews have passed since the last time. Null means no limit.
 */
data class CampaignFrequency(
    val maxViews: Int? = null,
    val hoursBetweenViews: Long? = null
)
