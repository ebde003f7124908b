/*
 * One suspend check deciding whether an onboarding step is skipped; true means skip.
 */
package com.ixnerex.whitelabel.onboarding.ui.steps

import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel

interface OnBoardingStepSkipStrategy {
    suspend fun shouldSkipStep(step: OnboardingStepModel): Boolean
}
