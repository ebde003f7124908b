/*
 * Describes one bottom navigation tab as parsed from JSON, and exposes it through the
 * NavigationItem interface. The annotations map imageURL and selectedImageURL onto the icon fields
 * for both Jackson and Gson. isAvailableForCountry decides whether the tab applies to a given
 * country.
 */
package com.ixnerex.whitelabel.home.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName

data class BottomNavigationItem(
  private val id: String,
  private val title: String,
  private val url: String,
  @JsonProperty("imageURL")
  @SerializedName("imageURL")
  private val iconURL: String,
  @JsonProperty("selectedImageURL")
  @SerializedName("selectedImageURL")
  private val selectedIconURL: String?,
  @JsonProperty("activeCountries") private val activeCountries: String?,
  @JsonProperty("badgeEnabled")
  private val badgeEnabled: Boolean = false,
  @JsonProperty("alwaysReload")
  private val alwaysReload: Boolean = false
) : BottomNavigationItemView.NavigationItem {

  override fun getID() = id

  override fun getTitle() = title

  override fun getSelectedIconURL() = selectedIconURL

  override fun getIconURL() = iconURL

  override fun isBadgeEnabled() = badgeEnabled

  override fun isAlwaysReload() = alwaysReload

  override fun getURL() = url

  /**
   * activeCountries is matched as a case-insensitive substring, so "BR,AR" accepts "ar". A null
   * list allows every country, and a null code is logged as a warning and then allowed.
   */
  fun isAvailableForCountry(countryCode: String?) =
    if (countryCode != null) activeCountries?.contains(countryCode, ignoreCase = true) ?: true
    else {
      AbstractApplication.instance.applicationServices.exceptionTracker
        .logWarningException("Found countryCode null for BottomNavigationItem")
      true
    }
}
