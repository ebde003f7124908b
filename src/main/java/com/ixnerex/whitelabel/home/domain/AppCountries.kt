/*
 * Holds the country catalogue read from a bundled JSON asset, plus lookups built from it for
 * country domains and cookie domains. load reads the asset on the IO dispatcher, then replaces the
 * list, the map keyed by code and the cookie-domain list, in that order. Until load finishes, the
 * getters return empty results. getDomain searches the map with an uppercased code, and on a miss
 * it logs a warning unless the portal is HOTEL_DO.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.environment.Portal
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppCountries {
  var countries = listOf<Country>()
    private set
  private var countriesMap = mapOf<String, Country>()
  private var allCookiesDomains = listOf<String>()

  suspend fun load() {
    withContext(Dispatchers.IO) {
      countries = loadCountries()
      countriesMap = buildCountriesMap(countries)
      allCookiesDomains = buildCookiesDomains(countries)
    }
  }

  fun getAllCookiesDomains() = allCookiesDomains

  fun getDomain(countryCode: String): String? {
    // Map keys are uppercased in buildCountriesMap, so "br" and "BR" both find the same entry.
    val code = countryCode.uppercase()
    val domain = countriesMap[code]?.countryDomain

    if (domain != null) {
      return domain
    }

    if (AbstractApplication.instance.applicationServices.environment.portal != Portal.HOTEL_DO) {
      AbstractApplication.instance.applicationServices.exceptionTracker
        .logWarningException("Domain no found for countryCode=$countryCode")
    }

    return null
  }

  internal fun buildCountriesMap(countries: List<Country>): Map<String, Country> {
    // If two codes are the same after uppercasing, associateBy keeps the last country.
    return countries.associateBy { it.code.uppercase() }
  }

  internal fun buildCookiesDomains(countries: List<Country>): List<String> {
    return countries.map { it.countryDomain.substringAfter(".") }
  }
}

/** The app's country catalogue, bundled as the asset countries.json. */
private fun loadCountries(): List<Country> =
  AbstractApplication.instance.assets.open(COUNTRIES_ASSET).bufferedReader().use {
    // The TypeToken keeps the generic List<Country> type for Gson, and use closes the reader even
    // if parsing fails.
    GsonParser.gson.fromJson(it, object : TypeToken<List<Country>>() {}.type)
  }

private const val COUNTRIES_ASSET = "countries.json"
