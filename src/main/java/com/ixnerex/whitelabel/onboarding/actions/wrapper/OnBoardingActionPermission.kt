/*
 * Handles the "location" and "notification" strings in any letter case, and builds an Action of
 * kind "permission" for both.
 */
package com.ixnerex.whitelabel.onboarding.actions.wrapper

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

class OnBoardingActionPermission: OnBoardingAction {

    /**
     * Any other string returns false, which lets the wrapper move on to the next factory.
     */
    override fun canResolver(nativeAction: String): Boolean =
        nativeAction.equals(other = NATIVE_ACTION_PERMISSION_LOCATION, ignoreCase = true) ||
        nativeAction.equals(other = NATIVE_ACTION_PERMISSION_NOTIFICATION, ignoreCase = true)

    /**
     * The second argument, for example "Location", is the only part that tells the two permissions
     * apart.
     */
    override fun create(nativeAction: String):Action =
        Action("permission", nativeAction)

    companion object {
        private const val NATIVE_ACTION_PERMISSION_LOCATION = "location"
        private const val NATIVE_ACTION_PERMISSION_NOTIFICATION = "notification"
    }
}
