/*
 * A singleton provider looks up a renderer by the step model's type and lets it compose the step,
 * falling back to a full-screen text message otherwise. The registry is built once, when the
 * object is first initialised, and holds three renderers.
 */
package com.ixnerex.whitelabel.onboarding.ui.providers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.ui.screen.OnBoardingScreen

object OnboardingViewProviderImpl : OnBoardingViewProvider {
    private val registry = OnBoardingViewProviderRegistry().apply {
        // If two of these type strings were equal, the later registration would replace the
        // earlier one.
        register(OnBoardingScreen.Welcome.type, OnBoardingWelcomeStepRenderer())
        register(OnBoardingScreen.Default.type, OnBoardingDefaultStepRenderer())
        register(OnBoardingScreen.Login.type, OnBoardingLoginFullStepRenderer())
    }

    @Composable
    override fun getStepScreen(stepDto: OnBoardingScreenDto, onStepCompleted: (OnboardingStepModel, Boolean) -> Unit) {
        // A null type also finds no renderer, so the fallback shows "Unknown step type: null".
        val renderer = registry.getRenderer(stepDto.onboardingStepModel.type)
        if (renderer != null) {
            renderer.Render(stepDto, onStepCompleted)
        } else {
            Box(modifier = Modifier.fillMaxSize()) {
                Text("Unknown step type: ${stepDto.onboardingStepModel.type}")
            }
        }
    }
}
