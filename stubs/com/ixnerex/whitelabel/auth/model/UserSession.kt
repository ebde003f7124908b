// Stand-in for the sign-in SDK's session model (com.ixnerex.whitelabel.auth.model.UserSession),
// which no registry serves; only the members the app reads.
package com.ixnerex.whitelabel.auth.model

import java.util.Date

class UserSession(
    val accessToken: String,
    val accessTokenCreationDate: Date?,
    val user: User
)
