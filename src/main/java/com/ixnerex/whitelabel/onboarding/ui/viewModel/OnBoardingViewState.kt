/*
 * Models the onboarding states: Loading until steps arrive, Success holding them, Error with its
 * exception, and Finish.
 */
package com.ixnerex.whitelabel.onboarding.ui.viewModel

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto

sealed class OnBoardingViewState {
    object Loading : OnBoardingViewState()
    data class Success(val steps: List<OnBoardingScreenDto>) : OnBoardingViewState()
    data class Error(val exception: Exception) : OnBoardingViewState()
    object Finish : OnBoardingViewState()
}
