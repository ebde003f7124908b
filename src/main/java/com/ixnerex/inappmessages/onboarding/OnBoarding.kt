package com.ixnerex.inappmessages.onboarding

import com.ixnerex.inappmessages.domain.model.CampaignType

/**
 * One step of an onboarding campaign. A LOGIN step starts the login (action is its referrer); a
 * step with a permission ("notification" or "location") asks for it; any other step is shown.
 */
data class OnBoarding(
    val type: CampaignType? = null,
    val title: String? = null,
    val description: String? = null,
    val buttonText: String? = null,
    val permission: String? = null,
    private val action: String? = null
) {

    /**
     * Only the LOGIN type requires login. A null type, which is the default, never does.
     */
    fun requiredLogin(): Boolean = type == CampaignType.LOGIN

    fun getAction(): String? = action
}
