// Stand-in for the sign-in SDK's login level (the type of AuthApi.userLoggedLevel), which no
// registry serves. The app only reads its name.
package com.ixnerex.whitelabel.auth.model

enum class LoggedLevel {
    NOT_LOGGED_IN,
    LOGGED_IN
}
