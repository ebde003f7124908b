/*
 * Provides app environment values that depend on the country, taking WebKit domains from
 * AppCountries and the portal from a portal name. These lookups return only what AppCountries has
 * loaded, so they come back empty or null until its load finishes.
 */
package com.ixnerex.whitelabel.domain

import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.environment.Portal
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.services.SiteSharedPreferences
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl

class AppEnvironment(
  private val portalName: String,
  private val siteSharedPreferences: SiteSharedPreferences,
  countryCode: String?,
  defaultLanguage: String,
  defaultCountry: String?,
  override val partnerId: String?,
  override val channelId: String,
) : AbstractAppEnvironment(
  countryCode = countryCode,
  defaultLanguage = defaultLanguage,
  defaultCountry = defaultCountry
) {

  override fun webKitCookiesDomains(): List<String> = AppCountries.getAllCookiesDomains()

  /**
   * The result is null when no country code is set, and AppCountries can also return null for an
   * unknown code.
   */
  override fun webKitDomain(): String? = countryCode?.let { AppCountries.getDomain(it) }

  override fun pageViewId(): String = PageViewIdRepositoryImpl.getInstance().getValue()

  /**
   * The portal is worked out again from portalName on every read.
   */
  override val portal: Portal
    get() = Portal.from(portalName)

  /**
   * Only the HOTEL_DO portal has an agency ID, which is read from site shared preferences; every
   * other portal gets null.
   */
  override fun agencyID(): String? {
    return when(portal) {
      Portal.HOTEL_DO -> siteSharedPreferences.getAgencyId()
      else -> null
    }
  }
}
