/*
 * Lets callers check whether a native action string is handled, then build its Action.
 */
package com.ixnerex.whitelabel.onboarding.actions.wrapper

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

interface OnBoardingAction {
    fun canResolver(nativeAction: String): Boolean
    fun create(nativeAction: String): Action
}
