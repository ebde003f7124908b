package com.ixnerex.whitelabel.uicommon.extentions

import com.ixnerex.whitelabel.auth.api.AuthApi

/**
 * True when the sign-in SDK is set up and a user is signed in.
 */
fun isUserLoggedIn(): Boolean = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn
