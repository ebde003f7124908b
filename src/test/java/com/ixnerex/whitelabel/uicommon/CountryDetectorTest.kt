/*
 * Checks the order in which the country detector picks a country. With empty SIM and network
 * codes, the es-rAR locale gives "AR" even though "BR" is passed in. Once the SIM reports "cl",
 * that value wins and comes back as given, in lower case.
 */
package com.ixnerex.whitelabel.uicommon

import android.content.Context
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.CountryDetector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CountryDetectorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    @Config(qualifiers = "es-rAR", application = android.app.Application::class)
    fun simCountryFirstThenTheLocale() {
        val telephony = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // Both telephony codes are blanked first so that only the locale can decide the first
        // result.
        telephony.setSimCountryIso("")
        telephony.setNetworkCountryIso("")
        assertEquals("AR", CountryDetector(context).getDetectedCountry("BR"))
        telephony.setSimCountryIso("cl")
        assertEquals("cl", CountryDetector(context).getDetectedCountry("BR"))
    }
}
