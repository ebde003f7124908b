package com.ixnerex.inappmessages.domain.model

import com.ixnerex.inappmessages.onboarding.OnBoarding

/**
 * What a campaign shows: the text, the link opened on click (for a login campaign, the login
 * referrer) and, for onboarding campaigns, their steps.
 */
data class CampaignContent(
    val description: String? = null,
    val action: String? = null,
    val onBoarding: List<OnBoarding>? = null
)
