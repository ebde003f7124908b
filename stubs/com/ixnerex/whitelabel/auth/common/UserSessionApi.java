/*
 * Stand-in for the sign-in SDK's session holder (com.ixnerex.whitelabel.auth.common.UserSessionApi),
 * which no registry serves. Holds the current session in memory only; null while nobody is signed
 * in. AuthApi.signIn / logout (the stand-in's) set it.
 */
package com.ixnerex.whitelabel.auth.common;

import com.ixnerex.whitelabel.auth.model.UserSession;

public final class UserSessionApi {

    private static final UserSessionApi INSTANCE = new UserSessionApi();

    private volatile UserSession userSession;

    private UserSessionApi() {
    }

    public static UserSessionApi get() {
        return INSTANCE;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }
}
