/*
 * Loads the user's campaigns once, when created, and takes the steps of the first ONBOARDING
 * campaign. The screen follows state: no steps gives NoCampaignsForOnBoarding, a load failure
 * FailedShowOnBoarding, otherwise the first step is shown at once. After that the caller moves on
 * with canNextStep and nextStep, or posts a permission request for the current step.
 */
package com.ixnerex.inappmessages.commons.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.commons.adapters.CampaignFacade
import com.ixnerex.inappmessages.commons.ui.onboarding.viewstate.OnBoardingState
import com.ixnerex.inappmessages.domain.model.CampaignType
import com.ixnerex.inappmessages.onboarding.OnBoarding
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Steps through the onboarding campaign's steps, one state per step.
 */
class OnBoardingViewModel(
    private val repository: InAppMessageRepository,
    private val campaignFacade: CampaignFacade
) : ViewModel() {

    private val _state = MutableStateFlow<OnBoardingState>(OnBoardingState.Idle)
    val state: StateFlow<OnBoardingState> = _state

    private var steps: List<OnBoarding> = emptyList()
    /**
     * -1 means no step shown yet, so the first nextStep shows index 0.
     */
    private var currentStep = -1

    init {
        viewModelScope.launch {
            try {
                steps = campaignFacade.fetchCampaigns(repository)
                    .firstOrNull { it.type == CampaignType.ONBOARDING }
                    ?.content?.onBoarding.orEmpty()
                if (steps.isEmpty()) {
                    _state.value = OnBoardingState.NoCampaignsForOnBoarding
                } else {
                    nextStep()
                }
            } catch (e: Exception) {
                InAppMessages.loggerException?.logWarningExceptionInAppMessage("Exception loading the onboarding", e)
                _state.value = OnBoardingState.FailedShowOnBoarding
            }
        }
    }

    /**
     * Example: 3 steps with index 1 shown gives 2 < 3, true; with index 2 shown, false.
     */
    fun canNextStep(): Boolean = currentStep + 1 < steps.size

    /**
     * Call only when canNextStep is true; past the last step the list index is out of range.
     */
    fun nextStep() {
        currentStep++
        _state.value = OnBoardingState.ShowStep(steps[currentStep])
    }

    /**
     * Asks for the step's permission; false when there is none to ask for.
     */
    fun requestPermission(onBoarding: OnBoarding): Boolean {
        val permissionRequest = campaignFacade.getPermissionRequest(onBoarding) ?: return false
        _state.value = OnBoardingState.RequestPermission(permissionRequest)
        return true
    }
}
