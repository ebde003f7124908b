package com.ixnerex.inappmessages.domain.model

/**
 * The permission state a campaign needs to be shown: true = granted, false = not granted,
 * null = either.
 */
data class CampaignPermissions(
    val notification: Boolean? = null,
    val location: Boolean? = null
)
