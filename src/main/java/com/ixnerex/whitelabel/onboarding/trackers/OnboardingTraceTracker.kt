/*
 * Lists the events the onboarding flow reports. These cover start, step shown, next step, native
 * action and its result, permission result and finish, plus exception and breadcrumb passthroughs.
 */
package com.ixnerex.whitelabel.onboarding.trackers

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel

interface OnboardingTraceTracker {
    fun logOnBoardingStart()
    fun logOnBoardingShow(stepModel: OnboardingStepModel?)
    fun logOnBoardingNextStep(stepModel: OnboardingStepModel?, skipped: Boolean)
    fun logOnBoardingNativeAction(stepModel: OnboardingStepModel?)
    fun logOnBoardingNativeActionResult(stepModel: OnboardingStepModel?, nativeActionResult: String)
    fun logOnBoardingRequestPermissionResult(stepModel: OnboardingStepModel?, nativeActionResult: String)
    fun logOnBoardingFinish()
    /**
     * The caller, message and attributes default to null, so callers can report just the
     * exception.
     */
    fun trackException(exception: Exception, caller: String? = null, message: String? = null, attributes: Map<String, Any?>? = null)
    fun trackBreadcrumbs(data: Map<String, String>?)
}
