package com.ixnerex.whitelabel.onboarding.model

/**
 * One onboarding step: its definition (from "onboardingSteps") with its content (from
 * "onboardingContent"), matched by id.
 */
data class OnBoardingScreenDto(
    val onboardingStepModel: OnboardingStepModel,
    val onboardingStepContentModel: OnboardingStepContentModel
)
