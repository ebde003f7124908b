/*
 * Accepts the native action "login" in any letter case and builds an Action of kind "login".
 */
package com.ixnerex.whitelabel.onboarding.actions.wrapper

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

class OnBoardingActionLogin: OnBoardingAction {

    override fun canResolver (nativeAction: String): Boolean =
        nativeAction.equals(NATIVE_ACTION_LOGIN, ignoreCase = true)

    /**
     * Passes the caller's string unchanged, so "LOGIN" stays uppercase inside the Action.
     */
    override fun create(nativeAction: String):Action =
        Action("login", nativeAction)

    companion object {
        private const val NATIVE_ACTION_LOGIN = "login"
    }
}
