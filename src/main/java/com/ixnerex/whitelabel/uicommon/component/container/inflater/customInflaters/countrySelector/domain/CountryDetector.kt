package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

class CountryDetector(context: Context) {

    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * The first configured locale is read once here, so locale changes after construction are not
     * seen.
     */
    private val locale: Locale = context.resources.configuration.locales[0]

    fun getDetectedCountry(defaultCountryIsoCode: String?): String? {
        // Sources are tried in order: SIM, network, locale, then the default. The next one is used
        // only when the previous returns null (telephony reports an unknown country as blank, read
        // here as null), so a result from an earlier source always wins.
        return detectSIMCountry() ?: detectNetworkCountry() ?: detectLocaleCountry() ?: defaultCountryIsoCode
    }

    private fun detectSIMCountry(): String? {
        // Any exception becomes null, so the caller moves on to the next source.
        return try {
            telephonyManager.simCountryIso.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun detectNetworkCountry(): String? {
        return try {
            telephonyManager.networkCountryIso.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun detectLocaleCountry(): String? {
        return try {
            locale.country
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
