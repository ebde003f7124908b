/*
 * Saves and reads the chosen country code and agency id as strings in a preferences file of its
 * own, using the editor and sharedPreferences that PreferenceManager provides. Writes use apply(),
 * so they reach memory at once and disk later. Reads return null for a key that was never saved.
 */
package com.ixnerex.whitelabel.services

import android.content.Context

import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class SiteSharedPreferences(context: Context) : PreferenceManager(context) {

    /**
     * PreferenceManager uses this as the name of the preferences file, so changing it makes values
     * saved earlier unreadable.
     */
    override fun getPreferenceName(): String {
        return "siteSharePreferences"
    }

    fun saveCountry(countryCode: String) {
        editor.putString(COUNTRY_CODE, countryCode).apply()
    }

    fun getCountryCode(): String? {
        return sharedPreferences.getString(COUNTRY_CODE, null)
    }

    fun saveAgencyId(agencyId: String) {
        // The agency id is logged at debug level both on save and on read.
        LogInstrumentation.d("AgencyRepository", " saveAgencyId: $agencyId")
        editor.putString(AGENCY_ID_KEY, agencyId).apply()
    }

    fun getAgencyId(): String? {
        val agency = sharedPreferences.getString(AGENCY_ID_KEY, null)
        LogInstrumentation.d("AgencyRepository", " getAgencyId: $agency")
        return agency
    }

    /**
     * Clears only the agency id and leaves the country code in place.
     */
    fun removeAgency() {
        remove(AGENCY_ID_KEY)
    }

    companion object {
        private const val COUNTRY_CODE = "siteCode"
        private const val AGENCY_ID_KEY = "agency_id_key"
    }
}
