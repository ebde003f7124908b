package com.ixnerex.whitelabel.commons.badges.model

/** A badge that marks a view (e.g. a tab) until the user taps it. */
data class BadgeModel(
    val id: String?,
    val viewId: String?
)
