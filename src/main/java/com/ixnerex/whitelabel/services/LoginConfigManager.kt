/*
 * Reads login-related settings from remote config for the auth setup, and each getter returns a
 * fresh read. Missing list and string values become empty rather than null. Only obtainLoginConfig
 * alters what it reads.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

object LoginConfigManager {

    private const val AND_LOGINWL_CONFIG = "AND_LOGINWL_CONFIG"
    private const val AND_ONE_LOYALTY_COUNTRIES = "AND_LOYALTY_ENABLED_COUNTRIES"
    private const val INSTALLATION_GOOGLE = "GooglePlay"
    private const val US_AND_ATH_CONFIG = "US_AND_ATH_CONFIG"

    fun obtainLoginConfig(): LoginWLModel? {
        val loginModel = RemoteConfig.getProperty(AND_LOGINWL_CONFIG, AppLoginWLModel::class.java)
        // For any other installation source, Google and Google One Tap sign-in are turned off by
        // mutating the loaded model. A null model stays null.
        return if (InstallationContext.getInstallationSource() == INSTALLATION_GOOGLE) {
            loginModel
        } else {
            loginModel?.google = false
            loginModel?.googleOneTap = false
            loginModel
        }
    }


    fun obtainLoyaltyEnabledCountries(): List<String> {
        return RemoteConfig.getStringList(AND_ONE_LOYALTY_COUNTRIES, false) ?: emptyList()
    }

    fun obtainUsAndAthConfigJson(): String {
        return RemoteConfig.getString(US_AND_ATH_CONFIG) ?: ""
    }
}
