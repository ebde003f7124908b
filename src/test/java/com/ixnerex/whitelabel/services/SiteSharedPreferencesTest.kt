/*
 * Checks that SiteSharedPreferences persists the country, so a second instance on the same context
 * can read it. It also checks that UserEnvironmentImpl stores, keeps and removes the agency id
 * through those preferences. The Derbia repository passed to UserEnvironmentImpl does nothing and
 * returns null, because only agency handling is under test.
 */
package com.ixnerex.whitelabel.services

import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.services.derbia.repository.DerbiaRepository
import com.ixnerex.whitelabel.userEnvironment.UserEnvironmentImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SiteSharedPreferencesTest {

    @Test
    fun countryAndAgencyAreKeptUntilRemoved() {
        val preferences = SiteSharedPreferences(ApplicationProvider.getApplicationContext())
        assertNull(preferences.getCountryCode())
        preferences.saveCountry("MX")
        // A fresh instance shows the value reached storage rather than staying in the first
        // object's memory.
        assertEquals("MX", SiteSharedPreferences(ApplicationProvider.getApplicationContext()).getCountryCode())

        val userEnvironment = UserEnvironmentImpl(object : DerbiaRepository {
            override fun getDerbiaStatus() = null
            override suspend fun updateDerbiaStatus() {}
            override fun forceDerbiaStatus(derbiaTripStatus: String) {}
        }, preferences)
        userEnvironment.saveAgencyID("A1")
        // A null agency id must leave the stored A1 in place; only removeAgencyID clears it.
        userEnvironment.saveAgencyID(null) // ignored
        assertEquals("A1", preferences.getAgencyId())
        userEnvironment.removeAgencyID()
        assertNull(preferences.getAgencyId())
    }
}
