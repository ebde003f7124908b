package com.ixnerex.whitelabel.commons.domain

/**
 * A remote config text that differs by country: {"items": {"default": "..", "BR": ".."}}.
 */
class StringByCountryConfiguration(private val items: Map<String, String>?) {
    /** The country's text, else the default one. */
    fun getItem(countryCode: String?): String? =
        items?.let { it[countryCode?.uppercase()] ?: it["default"] }
}
