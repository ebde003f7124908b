package com.ixnerex.inappmessages.domain.model

/**
 * A campaign as the campaigns service sends it (Gson reads the field names as they are). ON_DEMAND
 * campaigns come without content; the repository fills it from the campaign detail.
 */
data class Campaign(
    val id: String,
    val contentType: CampaignContentType,
    var content: CampaignContent? = null,
    val type: CampaignType? = null,
    val position: CampaignPosition? = null,
    // Name of the event that shows the campaign, e.g. "TAB_HOME" or "TIME_SINCE_OPENAPP"
    val event: String? = null,
    val permissions: CampaignPermissions? = null,
    val frequency: CampaignFrequency? = null,
    val isAutoDismiss: Boolean? = null,
    // Milliseconds the dialog stays before it dismisses itself
    val autoDismiss: Long? = null
) {

    /**
     * Only null and empty are checked, so a whitespace action counts as an action.
     */
    fun containAction(): Boolean = !content?.action.isNullOrEmpty()

    /**
     * A null type is not a login campaign.
     */
    fun requiredLogin(): Boolean = type == CampaignType.LOGIN
}
