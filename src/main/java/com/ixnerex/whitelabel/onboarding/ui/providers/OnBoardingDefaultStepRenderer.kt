package com.ixnerex.whitelabel.onboarding.ui.providers

import androidx.compose.runtime.Composable

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.ui.OnboardingDefaultView

/**
 * This class is responsible for rendering the default onboarding step.
 * It implements the [OnBoardingStepRender] interface.
 */
class OnBoardingDefaultStepRenderer : OnBoardingStepRender {

    /**
     * Renders the default onboarding step view.
     *
     * @param stepDto The data transfer object containing information about the
     *                onboarding step.
     * @param onStepCompleted A callback function that is invoked when the step
     *                        is completed. It provides the onboarding step model
     *                        and a boolean indicating whether the step was
     *                        completed successfully.
     */
    @Composable
    override fun Render(
        stepDto: OnBoardingScreenDto,
        onStepCompleted: (OnboardingStepModel, Boolean) -> Unit
    ) {
        val onboardingStepModel = stepDto.onboardingStepModel
        // The view reports only the success flag; the step model from the dto is paired with it so
        // the caller learns which step finished.
        return OnboardingDefaultView(stepDto.onboardingStepContentModel, onboardingStepModel) {
            onStepCompleted(stepDto.onboardingStepModel, it)
        }
    }
}
