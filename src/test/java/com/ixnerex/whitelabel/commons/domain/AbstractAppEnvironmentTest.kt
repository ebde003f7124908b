/*
 * Checks how AbstractAppEnvironment derives its country code and locale from the given country and
 * default language. The country is uppercased and picks the language, while a null country leaves
 * the default language alone to make the locale.
 */
package com.ixnerex.whitelabel.commons.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.util.Locale

class AbstractAppEnvironmentTest {

    @Test
    fun countryIsUppercasedAndPicksTheLanguage() {
        // "br" becomes "BR" and selects Portuguese, overriding the "es" default that
        // testEnvironment passes in.
        val brazil = testEnvironment("br")
        assertEquals("BR", brazil.countryCode)
        assertEquals(Locale("pt", "BR"), brazil.locale)
        // AR keeps Spanish.
        assertEquals("es", testEnvironment("AR").language)
    }

    @Test
    fun withoutCountryTheDefaultLanguageAloneMakesTheLocale() {
        val none = object : AbstractAppEnvironment(null, "en", null) {
            override val channelId = ""
            override val portal = com.ixnerex.whitelabel.commons.domain.environment.Portal.DESPEGAR
            override val partnerId: String? = null
            override fun pageViewId() = ""
            override fun webKitDomain(): String? = null
            override fun agencyID(): String? = null
        }
        assertFalse(none.hasCountry)
        assertEquals(Locale("en"), none.locale)
    }
}
