/*
 * Renders the welcome step by passing the DTO's content and step models to OnboardingWelcomeView
 * and turning its completion into a callback for this step.
 */
package com.ixnerex.whitelabel.onboarding.ui.providers

import androidx.compose.runtime.Composable
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.ui.OnboardingWelcomeView

class OnBoardingWelcomeStepRenderer : OnBoardingStepRender {
    @Composable
    override fun Render(stepDto: OnBoardingScreenDto, onStepCompleted: (OnboardingStepModel, Boolean) -> Unit) {
        // The flag is fixed at true here, and the step reported is the DTO's own step model,
        // whatever the view passes to onComplete.
        OnboardingWelcomeView(
            model = stepDto.onboardingStepContentModel,
            step = stepDto.onboardingStepModel,
            onComplete = { onStepCompleted(stepDto.onboardingStepModel, true) }
        )
    }
}
