/*
 * Contract mapping an onboarding step id to its skip strategy, if one exists.
 */
package com.ixnerex.whitelabel.onboarding.ui.steps

interface OnBoardingStepResolver {
    suspend fun getStrategyResolveStep(stepId: String): OnBoardingStepSkipStrategy?
}
