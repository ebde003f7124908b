/*
 * Provides the view model factory for the onboarding country selector. The repository and detector
 * are created once, when the factory is built, so every view model this factory makes shares those
 * two instances.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingViewModel
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorTracker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepositoryImpl

internal class CountrySelectorViewModelFactory(application:AbstractApplication): ViewModelProvider.Factory {
    private val countryRepository: CountryRepositoryImpl = CountryRepositoryImpl(application)
    private val countryDetector: CountryDetector = CountryDetector(application.applicationContext)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read: each call builds a new CountrySelectorOnBoardingViewModel, and
        // the unchecked cast assumes the caller asked for that type. CountrySelectorTracker is
        // passed by name, not constructed here.
        return CountrySelectorOnBoardingViewModel(countryRepository,countryDetector,CountrySelectorTracker) as T
    }

}
