/*
 * Hands ViewModelProvider an OnBoardingViewModel wired to the repository, step resolver and
 * tracker singletons whenever it asks for one.
 */
package com.ixnerex.whitelabel.onboarding.ui.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.whitelabel.onboarding.flow.repository.OnBoardingRepositoryImpl
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl
import com.ixnerex.whitelabel.onboarding.ui.steps.OnBoardingStepResolverImpl

/** Builds the [OnBoardingViewModel] from the repository, step resolver and tracker singletons. */
class OnBoardingViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked, so the cast only holds when OnBoardingViewModel is the requested
     * class; applicationContext keeps the resolver singleton from holding the activity.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OnBoardingViewModel(
        OnBoardingRepositoryImpl.getInstance(),
        OnBoardingStepResolverImpl.getInstance(context.applicationContext),
        OnboardingTraceTrackerImpl
    ) as T
}
