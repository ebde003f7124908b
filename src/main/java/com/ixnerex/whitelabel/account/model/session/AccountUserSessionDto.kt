package com.ixnerex.whitelabel.account.model.session

/** The signed-in user as the account header shows it. */
data class AccountUserSessionDto(
    val name: String?,
    val email: String?,
    val picture: String?
)
