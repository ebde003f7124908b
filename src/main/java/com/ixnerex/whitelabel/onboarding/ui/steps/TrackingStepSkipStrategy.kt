package com.ixnerex.whitelabel.onboarding.ui.steps

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker

class TrackingStepSkipStrategy(
    private val traceTracker: OnboardingTraceTracker?
) : OnBoardingStepSkipStrategy {
    /**
     * The tracking prompt is always skipped. Its breadcrumb and next-step skip are still logged so
     * traces show that the step was passed over.
     */
    override suspend fun shouldSkipStep(step: OnboardingStepModel): Boolean {
        traceTracker?.trackBreadcrumbs(
            mapOf(
                "message" to "Skip Tracking Step",
                "step_id" to step.id.toString(),
                "native_action" to step.nativeAction.toString()
            )
        )
        traceTracker?.logOnBoardingNextStep(step, skipped = true)
        return true
    }
}
