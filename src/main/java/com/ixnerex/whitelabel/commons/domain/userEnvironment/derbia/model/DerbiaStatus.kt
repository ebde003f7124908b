package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model

import java.util.Date

/** The user's trip status as Derbia reports it, with the date it was fetched. */
data class DerbiaStatus(
    val tripStatus: String? = null,
    val travelHistory: String? = null,
    val derbiaDate: Date? = null
)
