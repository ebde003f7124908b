// Stand-in for the sign-in SDK's user model (com.ixnerex.whitelabel.auth.model.User), which no
// registry serves; only the members the app reads.
package com.ixnerex.whitelabel.auth.model

class User(
    val id: String,
    val email: String?,
    val firstName: String? = null,
    val pictureUrl: String? = null
)
