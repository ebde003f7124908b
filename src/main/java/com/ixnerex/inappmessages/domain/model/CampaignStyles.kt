package com.ixnerex.inappmessages.domain.model

/**
 * In-app messages configuration (remote config AND_INAPP_CONFIG): isEnabled == false turns the
 * campaigns off, small styles the small dialog, timeSinceOpenApp is the seconds after opening the
 * app when TIME_SINCE_OPENAPP is published.
 */
data class CampaignStyles(
    val isEnabled: Boolean? = null,
    val small: CampaignSmallStyles? = null,
    val timeSinceOpenApp: Long? = null
)

/**
 * The colors stay strings as the configuration sends them; nothing here parses them.
 */
data class CampaignSmallStyles(
    val backgroundColor: String? = null,
    val textColor: String? = null
)
