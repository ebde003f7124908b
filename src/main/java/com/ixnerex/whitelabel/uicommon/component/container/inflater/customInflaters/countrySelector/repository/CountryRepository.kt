/*
 * Source of the selectable countries and the place where a chosen country is applied.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.repository

import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

interface CountryRepository {
    fun getCountries(): List<Country>
    fun updateCountry(country: Country)
}
