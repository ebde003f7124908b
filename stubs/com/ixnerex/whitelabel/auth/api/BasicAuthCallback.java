/*
 * Stand-in for the sign-in SDK's callback type (com.ixnerex.whitelabel.auth.api.BasicAuthCallback),
 * which no registry serves.
 *
 * The app's callers use it in two forms: generic with a result (onSuccess(T), onFailure(Throwable),
 * onDismiss(); LoginCommand, OnBoardingLoginFullStepRenderer, LogoutNavigation) and without one
 * (onSuccess(), onFailure(); config/webkit/WebKitAuthApi). This one interface holds both: every
 * method has a body, and the forms with a result fall back on the ones without, so an implementer
 * overrides whichever form it uses. A Java interface, so that Kotlin implementers may take the
 * failure as Throwable or Throwable?. Callers still need: a type argument where they name it raw
 * (Kotlin has no raw types), and no "()" where they extend it as a class.
 */
package com.ixnerex.whitelabel.auth.api;

public interface BasicAuthCallback<T> {

    default void onSuccess(T result) {
        onSuccess();
    }

    default void onFailure(Throwable throwable) {
        onFailure();
    }

    /** The user left the login without signing in. */
    default void onDismiss() {
        onFailure();
    }

    default void onSuccess() {
    }

    default void onFailure() {
    }
}
