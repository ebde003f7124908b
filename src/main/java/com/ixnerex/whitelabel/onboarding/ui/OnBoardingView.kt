/*
 * Runs the onboarding flow in Compose. It collects the view model's overall state and its current
 * step, and once the state is Success it shows a NavHost with one destination per step. Step
 * screens come from OnboardingViewProviderImpl, and when a screen reports it is finished the view
 * model either advances or, on the last step, onFinished is called. Navigation is reactive:
 * changing currentStep triggers an effect that moves the NavHost to that step's route. Error and
 * Finish states also end the flow through onFinished.
 */
package com.ixnerex.whitelabel.onboarding.ui

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl
import com.ixnerex.whitelabel.onboarding.ui.providers.OnboardingViewProviderImpl
import com.ixnerex.whitelabel.onboarding.ui.viewModel.OnBoardingViewModel
import com.ixnerex.whitelabel.onboarding.ui.viewModel.OnBoardingViewModelFactory
import com.ixnerex.whitelabel.onboarding.ui.viewModel.OnBoardingViewState

@Composable
fun OnBoardingView(
    viewModel: OnBoardingViewModel = viewModel(factory = OnBoardingViewModelFactory(LocalContext.current)),
    trace: OnboardingTraceTracker? = OnboardingTraceTrackerImpl,
    onFinished: () -> Unit
) {
    val onBoardingState by viewModel.onBoardingState.collectAsState()
    // The step's id is used directly as the navigation route, so each step needs a distinct id.
    val currentStep by viewModel.currentStep.collectAsState()
    val navController = rememberNavController()

    // The Unit key means the start trace is logged once when this composable enters composition,
    // not on each recomposition.
    LaunchedEffect(Unit) {
        trace?.logOnBoardingStart()
    }

    LaunchedEffect(currentStep) {
        currentStep?.id?.let { stepId ->
            if (stepId != navController.currentBackStackEntry?.destination?.route) {
                navController.navigate(stepId) {
                    // If this route is already in the back stack, that entry and everything above
                    // it are removed, so revisiting a step keeps a single copy of it.
                    popUpTo(stepId) { inclusive = true }
                }
            }
        }
    }

    when (val state = onBoardingState) {
        is OnBoardingViewState.Loading -> {
            Box(modifier = Modifier.fillMaxSize())
        }

        is OnBoardingViewState.Success -> {
            // With no current step this falls back to an empty route, which matches a destination
            // only if some step's id was null.
            val startDestination = currentStep?.id ?: ""
            NavHost(
                navController = navController,
                startDestination = startDestination,
                enterTransition = {
                    slideInHorizontally(
                        animationSpec = tween(400),
                        initialOffsetX = { it }
                    ) + fadeIn(animationSpec = tween(400), initialAlpha = 0f)
                },
                exitTransition = {
                    slideOutHorizontally(
                        animationSpec = tween(400),
                        targetOffsetX = { -it }
                    ) + fadeOut(animationSpec = tween(400), targetAlpha = 0f)
                },
                popEnterTransition = {
                    slideInHorizontally(
                        animationSpec = tween(400),
                        initialOffsetX = { -it }
                    ) + fadeIn(animationSpec = tween(400), initialAlpha = 0f)
                },
                popExitTransition = {
                    slideOutHorizontally(
                        animationSpec = tween(400),
                        targetOffsetX = { it }
                    ) + fadeOut(animationSpec = tween(400), targetAlpha = 0f)
                }
            ) {
                // This runs while the navigation graph is built, so an empty step list ends
                // onboarding without registering any destination.
                if (state.steps.isEmpty()) {
                    onFinished()
                } else {
                    state.steps.forEach { screenDto ->
                        composable(screenDto.onboardingStepModel.id ?: "") {
                            // Only the finish flag is checked here, so a callback with finish set
                            // to false does nothing.
                            OnboardingViewProviderImpl.getStepScreen(screenDto) { onBoardingStep, finish ->
                                if (finish) {
                                    if (!viewModel.isLastStep()) {
                                        // This only advances the view model; the screen changes
                                        // through the currentStep effect above.
                                        viewModel.nextStep()
                                    } else {
                                        onFinished()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        is OnBoardingViewState.Error -> {
            // An error ends onboarding the same way completion does, handing control back to the
            // caller.
            onFinished()
        }

        is OnBoardingViewState.Finish -> {
            onFinished()
        }

        else -> {}
    }
}
