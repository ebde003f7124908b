/*
 * Stand-in for the sign-in SDK's entry point (com.ixnerex.whitelabel.auth.api.AuthApi), which no
 * registry serves; written from the app's calls, with only the members they use.
 *
 * Plain stand-in: nobody is signed in unless a test's own call signs one in:
 *     AuthApi.init(application, null)   // or the app's AuthInitializer; every init starts signed out
 *     AuthApi.get().signIn(new UserSession(token, date, new User(id, email)))
 * logout(...) signs out again. The login screens do not exist here: startLoginActivity and
 * startLoginBottomSheetActivity tell the callback onDismiss() at once (the user left the login
 * without signing in). silentLogin only returns the session already held. No network.
 * The session itself is held by UserSessionApi, which the app also reads directly.
 */
package com.ixnerex.whitelabel.auth.api;

import android.app.Application;
import android.content.Context;

import com.ixnerex.whitelabel.auth.api.config.AppConfig;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.LoggedLevel;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;

import java.net.HttpCookie;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class AuthApi {

    /** Told whenever the session's access token changes (sign-in, logout). */
    public interface LoginTokenChangeListener {
        void onLoginTokenChanged();
    }

    /** The cookie that carries the access token to web pages (the app sends the same one). */
    private static final String SESSION_COOKIE = "dss2";

    private static AuthApi instance;

    private final Application application;
    private final AppConfig appConfig;
    private LoginTokenChangeListener loginTokenChangeListener;

    private AuthApi(Application application, AppConfig appConfig) {
        this.application = application;
        this.appConfig = appConfig;
    }

    public static synchronized void init(Application application, AppConfig appConfig) {
        instance = new AuthApi(application, appConfig);
        UserSessionApi.get().setUserSession(null);
    }

    public static synchronized AuthApi get() {
        if (instance == null) {
            throw new IllegalStateException("AuthApi.init(...) has not been called");
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /** The stand-in's sign-in entry for tests: holds the session as the SDK would after a login. */
    public void signIn(UserSession session) {
        getUserSessionApi().setUserSession(session);
        notifyLoginTokenChanged();
    }

    public UserSessionApi getUserSessionApi() {
        return UserSessionApi.get();
    }

    public boolean isUserLoggedIn() {
        return getUserSessionApi().getUserSession() != null;
    }

    /** The signed-in user, or null. */
    public User getUserLogged() {
        UserSession session = getUserSessionApi().getUserSession();
        return session == null ? null : session.getUser();
    }

    public Date getAccessTokenCreationDate() {
        UserSession session = getUserSessionApi().getUserSession();
        return session == null ? null : session.getAccessTokenCreationDate();
    }

    public LoggedLevel getUserLoggedLevel() {
        return isUserLoggedIn() ? LoggedLevel.LOGGED_IN : LoggedLevel.NOT_LOGGED_IN;
    }

    /** The cookies that web pages need for the session; null when nobody is signed in. */
    public List<HttpCookie> getAuthenticationCookies() {
        UserSession session = getUserSessionApi().getUserSession();
        if (session == null) {
            return null;
        }
        return Collections.singletonList(new HttpCookie(SESSION_COOKIE, session.getAccessToken()));
    }

    /**
     * Returns the session held, or null when nobody is signed in (there is no server to refresh
     * it at); the callback, when given, hears the same.
     */
    public UserSession silentLogin(String caller, boolean force, BasicAuthCallback<UserSession> callback,
                                   String pageViewId) {
        UserSession session = getUserSessionApi().getUserSession();
        if (callback != null) {
            if (session != null) {
                callback.onSuccess(session);
            } else {
                callback.onFailure(new IllegalStateException("No user signed in"));
            }
        }
        return session;
    }

    public void startLoginActivity(Context context, BasicAuthCallback<UserSession> callback, String referrer) {
        callback.onDismiss();
    }

    public void startLoginBottomSheetActivity(Context context, BasicAuthCallback<UserSession> callback,
                                              String referrer) {
        callback.onDismiss();
    }

    public void logout(Context context, BasicAuthCallback<Void> callback, boolean notify, String caller) {
        boolean wasLoggedIn = isUserLoggedIn();
        getUserSessionApi().setUserSession(null);
        if (wasLoggedIn) {
            notifyLoginTokenChanged();
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void setLoginTokenChangeListener(LoginTokenChangeListener listener) {
        this.loginTokenChangeListener = listener;
    }

    private void notifyLoginTokenChanged() {
        if (loginTokenChangeListener != null) {
            loginTokenChangeListener.onLoginTokenChanged();
        }
    }
}
