package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

/**
 * Countries come from the app's country catalogue; choosing one is a user action that the app's
 * services apply.
 */
class CountryRepositoryImpl(private val application: AbstractApplication) : CountryRepository {
    /**
     * The list comes straight from the app's country catalogue; this repository keeps no state of
     * its own.
     */
    override fun getCountries(): List<Country> = AppCountries.countries

    override fun updateCountry(country: Country) {
        // Only the code reaches the services; the name and countryDomain of the passed country are
        // not used here.
        application.applicationServices.updateCountry(country.code, true)
    }
}
