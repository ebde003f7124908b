/*
 * Picks the first registered factory whose canResolver accepts a native action string, and lets
 * that factory build the Action.
 */
package com.ixnerex.whitelabel.onboarding.actions.wrapper

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

object OnboardingActionWrapper {

    /**
     * mutableSetOf keeps insertion order, so the login factory is checked before the permission
     * one.
     */
    private val factoryActions: MutableSet<OnBoardingAction> = mutableSetOf(
        OnBoardingActionLogin(),
        OnBoardingActionPermission()
    )

    /**
     * An unmatched string, including an empty one, yields null instead of an Action.
     */
    fun getAction(nativeAction:String): Action? = getFactoryActionFromAction(nativeAction)?.create(nativeAction)

    private fun getFactoryActionFromAction(nativeAction:String):OnBoardingAction? =
        factoryActions.firstOrNull { it.canResolver(nativeAction)}
}
