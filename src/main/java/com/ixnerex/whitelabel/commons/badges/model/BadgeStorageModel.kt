package com.ixnerex.whitelabel.commons.badges.model

/** One badge view event, stored per country: which view showed which badge, and when (millis). */
data class BadgeStorageModel(
    val viewId: String,
    val badgeId: String,
    val date: Long,
    val countryCode: String
)
