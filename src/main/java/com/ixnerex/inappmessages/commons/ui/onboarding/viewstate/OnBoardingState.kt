/*
 * Lists the onboarding view's states: idle, no campaigns, failed, a permission request, or an
 * onboarding step to display.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding.viewstate

import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.whitelabel.commons.permissions.PermissionRequestModel

sealed class OnBoardingState {

    object Idle : OnBoardingState()

    object NoCampaignsForOnBoarding : OnBoardingState()

    object FailedShowOnBoarding : OnBoardingState()

    /**
     * Only this state and ShowStep carry a payload; the others are singletons.
     */
    data class RequestPermission(val permissionRequestModel: PermissionRequestModel) : OnBoardingState()
    data class ShowStep(val onBoarding: OnBoarding) : OnBoardingState()

}
