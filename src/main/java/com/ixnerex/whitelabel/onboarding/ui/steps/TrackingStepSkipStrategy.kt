package com.ixnerex.whitelabel.onboarding.ui.steps

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker

class TrackingStepSkipStrategy(
    private val traceTracker: OnboardingTraceTracker?
) : OnBoardingStepSkipStrategy {
    /**
     * The tracking prompt is always skipped. Its breadcrumb is still logged so traces show that the
     * step was passed over; the view model logs its next-step skip.
     */
    override suspend fun shouldSkipStep(step: OnboardingStepModel): Boolean {
        traceTracker?.trackBreadcrumbs(
            mapOf(
                "message" to "Skip Tracking Step",
                "step_id" to step.id.toString(),
                "native_action" to step.nativeAction.toString()
            )
        )
        return true
    }
}
