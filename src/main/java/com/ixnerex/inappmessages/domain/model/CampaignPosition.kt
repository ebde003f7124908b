/*
 * Screen edge of the small dialog; a null position shows at the top.
 */
package com.ixnerex.inappmessages.domain.model

enum class CampaignPosition {
    TOP,
    BOTTOM
}
