/*
 * Declares how one onboarding step is composed from its DTO, with completion reported through a
 * callback taking the step and a flag.
 */
package com.ixnerex.whitelabel.onboarding.ui.providers

import androidx.compose.runtime.Composable
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel

interface OnBoardingViewProvider {
    @Composable
    fun getStepScreen(stepDto: OnBoardingScreenDto, onStepCompleted: (OnboardingStepModel, Boolean) -> Unit)
}
