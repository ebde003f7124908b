/*
 * Detail of one campaign; its content fills an ON_DEMAND campaign's content.
 */
package com.ixnerex.inappmessages.domain.model

data class CampaignDetail(
    val id: String? = null,
    val content: CampaignContent? = null
)
