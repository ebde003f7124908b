package com.ixnerex.whitelabel.home.ui.country.onboarding.viewstate

import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

/** What the country picker shows: nothing yet, the list with the preselected index, or a saved choice. */
sealed class CountryViewState {
    object Idle : CountryViewState()
    /**
     * index selects the row to check in countries; for example, 2 checks the third country.
     */
    data class LoadCountries(val countries: List<Country>, val index: Int) : CountryViewState()
    data class SelectedCountry(val skip: Boolean) : CountryViewState()
    object SelectedDefaultCountry : CountryViewState()
}
