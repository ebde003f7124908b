package com.ixnerex.whitelabel.onboarding.ui.providers

import androidx.compose.runtime.Composable

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel

/**
 * Interface that defines the contract for rendering an onboarding step.
 * This interface is used to render the UI of a onboarding step
 */
interface OnBoardingStepRender {
    /**
     * @param stepDto The data transfer object containing information about the onboarding step.
     * @param onStepCompleted A lambda function to be called when the step is completed. It takes a boolean parameter indicating whether the step was completed successfully or not.
     */
    @Composable
    fun Render(stepDto: OnBoardingScreenDto, onStepCompleted: (OnboardingStepModel, Boolean) -> Unit)
}
