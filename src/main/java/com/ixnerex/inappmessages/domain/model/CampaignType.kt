/*
 * Campaign kinds: ONBOARDING opens onboarding, LOGIN makes requiredLogin true.
 */
package com.ixnerex.inappmessages.domain.model

enum class CampaignType {
    SMALL,
    LOGIN,
    ONBOARDING
}
