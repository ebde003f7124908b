/*
 * Base environment that derives country, language and locale from an optional country code,
 * leaving channel, portal, partner, page view id and web domains to subclasses.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.commons.domain.environment.Portal
import java.util.Locale

abstract class AbstractAppEnvironment(countryCode: String?, defaultLanguage: String, defaultCountry: String?) {
    // Never matches anything
    private val nothingRegex = Regex(".^")
    val countryCode: String? = countryCode?.uppercase() ?: defaultCountry
    /**
     * Language follows the argument, not the default country: "br" in any case gives pt, any other
     * code gives es, and a null code gives defaultLanguage even when defaultCountry is set.
     */
    val language = countryCode?.let { if (it.equals("BR", ignoreCase = true)) "pt" else "es" } ?: defaultLanguage
    val hasCountry: Boolean = countryCode != null
    /**
     * Uses the raw argument, so a null code yields a language-only locale even when countryCode
     * falls back to defaultCountry.
     */
    val locale = countryCode?.let { Locale(language, it) } ?: Locale(language)
    val isProductionEnvironment: Boolean = true
    val tcli: String = "mobile-it"

    abstract val channelId: String
    abstract val portal: Portal
    abstract val partnerId: String?

    abstract fun pageViewId(): String

    /**
     * When the URI handler has no domain regex, this returns the never-matching regex, so no URL
     * is treated as an app domain.
     */
    fun webKitDomainRegex(): Regex = AbstractApplication.instance.applicationServices.uriHandlerManager.appDomainRegex ?: this.nothingRegex

    abstract fun webKitDomain(): String?

    open fun webKitCookiesDomains(): List<String> = emptyList()

    /**
     * Agency ID.
     */
    abstract fun agencyID(): String?
}
