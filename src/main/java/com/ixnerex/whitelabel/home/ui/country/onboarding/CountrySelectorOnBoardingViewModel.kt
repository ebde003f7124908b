/*
 * Drives an onboarding country picker. It reads the country list from the repository, chooses a
 * preselected entry from the detector's answer, and publishes the result through a state flow.
 * loadCountries must run first, because it sets the preselected country that selectCountry later
 * reports. Both ways of choosing, the user's pick and the default pick, store the country in the
 * repository, send the AB event and then emit a selection state.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.ui.country.onboarding.viewstate.CountryViewState
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository.CountryRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CountrySelectorOnBoardingViewModel(
    private val countryRepository: CountryRepository,
    private val countryDetector: CountryDetector,
    private val countrySelectorTracker: CountrySelectorTracker,
) : ViewModel() {

    /**
     * Starts as Idle and is written only by this class; state exposes it as a read-only Flow.
     */
    private val _state = MutableStateFlow<CountryViewState>(CountryViewState.Idle)
    val state: Flow<CountryViewState>
        get() = _state
    /**
     * Set only by detectedCountry when the list is non-empty; reading it before that, as
     * selectCountry does, throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultCountrySelected: Country

    /**
     * The work runs on the IO dispatcher, so the repository read and the state assignment in
     * detectedCountry happen off the main thread.
     */
    fun loadCountries() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                detectedCountry()
            }
        }
    }

    /**
     * Passes the first country's code to the detector, or null when the list is empty, and returns
     * whatever code the detector gives back, which may be null.
     */
    private fun getCountryDevice(countries: List<Country>): String? {
        val defaultCountryCode: String? = countries.firstOrNull()?.code
        return countryDetector.getDetectedCountry(defaultCountryCode)
    }

    private fun detectedCountry() {
        val countries = countryRepository.getCountries()
        val defaultCountrySelectedCode = getCountryDevice(countries)
        // Matching ignores case, so a detected "fr" finds "FR"; a null or unknown code gives -1.
        val indexDeviceCountry = countries.indexOfFirst { it.code.equals(defaultCountrySelectedCode, ignoreCase = true) }

        // The breadcrumb is sent even for an empty list, and records the detected code and whether
        // it matched.
        AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
            "CountrySelectorOnBoarding",
            mapOf("countryUser" to defaultCountrySelectedCode, "countryUserFound" to (indexDeviceCountry != -1))
        )
        // Falls back to the first country when the detected one is not in the list
        val indexDefaultCountrySelected = if (indexDeviceCountry != -1) indexDeviceCountry else 0
        // With an empty list no country is chosen and state keeps its previous value.
        if (countries.isNotEmpty()) {
            // Example: for [ES, FR] a detected "fr" gives index 1, while "de" gives 0, so ES is
            // preselected.
            val defaultCountry = countries[indexDefaultCountrySelected]
            defaultCountrySelected = defaultCountry
            countrySelectorTracker.logCountryShow(defaultCountry.code)
            _state.value = CountryViewState.LoadCountries(countries, indexDefaultCountrySelected)
        }
    }

    /**
     * Needs loadCountries to have set defaultCountrySelected; the click event carries both the
     * user's pick and that preselected code.
     */
    fun selectCountry(country: Country) {
        saveSelectCountry(country = country, skip = false)
        countrySelectorTracker.selectCountry(
            countrySelectedUserCode = country.code,
            defaultSelectedCountryCode = defaultCountrySelected.code,
        )
    }

    /**
     * Repeats the detection lookup without switching to the IO dispatcher and falls back to the
     * first country; with an empty list it only logs a warning and emits nothing.
     */
    fun selectCountryDefault() {
        viewModelScope.launch {
            val countries = countryRepository.getCountries()
            val defaultCountryCode: String? = getCountryDevice(countries)
            val country = countries.find { it.code.equals(defaultCountryCode, ignoreCase = true) }
                ?: countries.firstOrNull()

            country?.let {
                countryRepository.updateCountry(it)
                trackSelectedCountryAB(it.code)
                _state.value = CountryViewState.SelectedDefaultCountry
            } ?: run {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                    "CountrySelectorOnBoardingViewModel:: No Found country for default"
                )
            }
        }
    }

    fun trackSelectedCountryAB(countryCode: String) {
        countrySelectorTracker.selectCountryAb(countryCode)
    }

    /**
     * Stores the country, sends the AB event, then emits SelectedCountry carrying skip, which its
     * only caller here passes as false.
     */
    private fun saveSelectCountry(country: Country, skip: Boolean) {
        viewModelScope.launch {
            countryRepository.updateCountry(country)
            trackSelectedCountryAB(country.code)
            _state.value = CountryViewState.SelectedCountry(skip)
        }
    }
}
