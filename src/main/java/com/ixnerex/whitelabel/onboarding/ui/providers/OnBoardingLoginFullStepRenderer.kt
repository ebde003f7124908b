/*
 * Shows an empty full-size screen for a login onboarding step and, on entering composition,
 * records tracing before handing control to the login activity from AuthApi. The login callback
 * decides the flag sent through onStepCompleted: a non-null session gives true, a null session
 * gives false, and failure or dismissal give true. Every tracker call is skipped when the tracker
 * is null.
 */
package com.ixnerex.whitelabel.onboarding.ui.providers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl

/**
 * The tracker defaults to OnboardingTraceTrackerImpl; passing null turns off all tracking while
 * login still runs.
 */
class OnBoardingLoginFullStepRenderer(
    private val trace: OnboardingTraceTracker? = OnboardingTraceTrackerImpl
) : OnBoardingStepRender {

    companion object {
        private const val REFERRER = "onboarding"
    }

    @Composable
    override fun Render(
        stepDto: OnBoardingScreenDto,
        onStepCompleted: (OnboardingStepModel, Boolean) -> Unit
    ) {
        val context = LocalContext.current

        // Keyed on Unit, the effect runs once each time this step enters composition, so
        // recompositions do not start login again.
        LaunchedEffect(Unit) {
            trace?.trackBreadcrumbs(
                mapOf(
                    "message" to "LoginFull step was shown",
                    "step_id" to stepDto.onboardingStepModel.id.toString()
                )
            )
            trace?.logOnBoardingShow(stepDto.onboardingStepModel)
            AuthApi.get().startLoginActivity(context, object : BasicAuthCallback<UserSession> {
                override fun onSuccess(session: UserSession?) {
                    // The tracker gets session == null, the opposite of the flag passed to
                    // onStepCompleted on the next line.
                    trace?.logOnBoardingNextStep(stepDto.onboardingStepModel, session == null)
                    onStepCompleted(stepDto.onboardingStepModel, session != null)
                }

                // A failed login moves on as a dismissed one does, so the flow is not left on this
                // step's empty screen.
                override fun onFailure(exception: Throwable) {
                    trace?.logOnBoardingNextStep(stepDto.onboardingStepModel, true)
                    onStepCompleted(stepDto.onboardingStepModel, true)
                }

                override fun onDismiss() {
                    trace?.logOnBoardingNextStep(stepDto.onboardingStepModel, true)
                    onStepCompleted(stepDto.onboardingStepModel, true)
                }
            }, REFERRER)
        }

        // The box stays empty and only fills the screen while the login activity is in front.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {}
    }
}
