package com.ixnerex.whitelabel.commons.utils

/**
 * Remote config AND_STRING_RESOURCES: for each text key, its text by country code, with
 * "default" for the countries not listed. JSON: {"strings": {"KEY_X": {"default": "..", "BR": ".."}}}
 */
class StringResourcesResolverConfiguration(
    private val strings: Map<String, Map<String, String>>?
) {
    /** The text, or the key itself when no text exists for it. */
    fun resolveLocale(key: String, country: String): String = resolveOptionalLocale(key, country) ?: key

    /**
     * The country is uppercased, so "br" finds "BR". A key with no entry, or with neither the
     * country nor "default", gives null.
     */
    fun resolveOptionalLocale(key: String, country: String): String? =
        strings?.get(key)?.let { it[country.uppercase()] ?: it[DEFAULT] }

    private companion object {
        const val DEFAULT = "default"
    }
}
