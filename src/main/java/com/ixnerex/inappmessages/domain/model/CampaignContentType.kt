package com.ixnerex.inappmessages.domain.model

/**
 * Gson reads enums by name, so the service's values must match these names exactly.
 */
enum class CampaignContentType {
    // The content comes in the campaigns list
    STATIC,
    // The content is fetched from the campaign detail
    ON_DEMAND
}
