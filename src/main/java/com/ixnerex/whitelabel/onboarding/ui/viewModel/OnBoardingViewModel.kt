/*
 * Loads the onboarding screen list once at construction and then walks it one step at a time for
 * the UI. A strategy looked up by step id can mark a step as skipped; the tracker then logs that
 * step and the walk moves on. currentStepIndex holds the position in the Success list, and
 * currentStep exposes the step being shown. nextStep advances that position and switches the state
 * to Finish once the list runs out.
 */
package com.ixnerex.whitelabel.onboarding.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.onboarding.flow.repository.OnBoardingRepository
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import com.ixnerex.whitelabel.onboarding.ui.steps.OnBoardingStepResolver

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class OnBoardingViewModel(
    private val onBoardingRepository: OnBoardingRepository,
    private val onBoardingStepResolver: OnBoardingStepResolver,
    private val onboardingTraceTracker: OnboardingTraceTracker,
) : ViewModel() {

    private val _onBoardingState = MutableStateFlow<OnBoardingViewState>(OnBoardingViewState.Loading)
    val onBoardingState: StateFlow<OnBoardingViewState> = _onBoardingState

    /**
     * Starts at -1 so that index + 1 points at the first step before any step has been resolved.
     */
    private val currentStepIndex = MutableStateFlow<Int>(-1)

    private val _currentStep = MutableStateFlow<OnboardingStepModel?>(null)
    val currentStep: StateFlow<OnboardingStepModel?> = _currentStep

    init {
        loadSteps()
    }

    private fun loadSteps() {
        viewModelScope.launch {
            try {
                val onboardingSteps = onBoardingRepository.getOnBoardingSteps()
                // Resolving also sets the index and the current step, so Success is published only
                // once a visible step exists. An empty list, or one where every step is skipped,
                // goes straight to Finish.
                if (resolveFirstStep(onboardingSteps) != null) {
                    _onBoardingState.value = OnBoardingViewState.Success(onboardingSteps)
                } else {
                    _onBoardingState.value = OnBoardingViewState.Finish
                }
            } catch (e: Exception) {
                // Any exception from fetching or resolving becomes an Error with a fixed message,
                // and the caught exception is not passed on.
                _onBoardingState.value = OnBoardingViewState.Error(
                    Exception("Failed to load onboarding steps")
                )
            }
        }
    }

    private suspend fun resolveFirstStep(
        steps: List<OnBoardingScreenDto>,
    ): OnboardingStepModel? {
        steps.forEachIndexed { index, step ->
            val strategy = onBoardingStepResolver.getStrategyResolveStep(step.onboardingStepModel.id)
            // A step with no strategy for its id is never skipped.
            val shouldSkip = strategy?.shouldSkipStep(step.onboardingStepModel) ?: false
            if (shouldSkip) {
                onboardingTraceTracker.logOnBoardingNextStep(step.onboardingStepModel, true)
            } else {
                currentStepIndex.value = index
                _currentStep.value = step.onboardingStepModel
                return step.onboardingStepModel
            }
        }
        return null
    }

    fun nextStep() {
        // Outside Success there is no list to walk, so the call does nothing.
        val steps = (_onBoardingState.value as? OnBoardingViewState.Success)?.steps
            ?: return

        if (isLastStep()) {
            _onBoardingState.value = OnBoardingViewState.Finish
        } else {
            val nextStep = steps.getOrNull(currentStepIndex.value + 1)
            if (nextStep != null) {
                viewModelScope.launch {
                    val strategy = onBoardingStepResolver.getStrategyResolveStep(nextStep.onboardingStepModel.id)
                    if (strategy != null) {
                        if (strategy.shouldSkipStep(nextStep.onboardingStepModel)) {
                            onboardingTraceTracker.logOnBoardingNextStep(nextStep.onboardingStepModel, true)
                            currentStepIndex.value += 1
                            // Recursing repeats the last-step check from the new index, so
                            // consecutive skipped steps are passed over until a visible step or
                            // Finish is reached.
                            this@OnBoardingViewModel.nextStep()
                        } else {
                            currentStepIndex.value += 1
                            _currentStep.value = nextStep.onboardingStepModel
                        }
                    } else {
                        currentStepIndex.value += 1
                        _currentStep.value = nextStep.onboardingStepModel
                    }
                }
            } else {
                _onBoardingState.value = OnBoardingViewState.Finish
            }
        }
    }

    fun isLastStep(): Boolean {
        // Example: with 3 steps and index 2, 2 + 1 >= 3 is true. Outside Success the size counts
        // as 0, so this is true for any index of -1 or more.
        return currentStepIndex.value + 1 >= ((_onBoardingState.value as? OnBoardingViewState.Success)?.steps?.size ?: 0)
    }
}
