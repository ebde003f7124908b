/*
 * Sends the country picker's analytics events, all under the "onboarding" category through one
 * shared helper. Each public method picks an action and builds a data map keyed by the constants
 * below. SHOW marks the display of the preselected country, CLICK marks a user's pick, and AB
 * marks any stored choice.
 */
package com.ixnerex.whitelabel.home.ui.country.onboarding

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

internal object CountrySelectorTracker {

    private const val CATEGORY_ON_BOARDING = "onboarding"
    private const val DEFAULT_SELECTED_COUNTRY = "defaultCountrySelected"
    private const val SELECTED_COUNTRY = "selectedCountry"

    /**
     * Looks up the interaction tracker from the application instance on each call instead of
     * keeping a reference to it.
     */
    private fun logEvent(action: MobileInteractionsTracker.Action, data: Map<String, String>) {
        AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker.track(
            action = action,
            category = CATEGORY_ON_BOARDING,
            data = data,
        )
    }

    fun logCountryShow(defaultSelectedCountryCode: String) {
        logEvent(
            action = MobileInteractionsTracker.Action.SHOW,
            data =
                mutableMapOf(
                    DEFAULT_SELECTED_COUNTRY to defaultSelectedCountryCode,
                ),
        )
    }

    fun selectCountry(
        countrySelectedUserCode: String,
        defaultSelectedCountryCode: String,
    ) {
        // Sends both codes in a single event, under selectedCountry and defaultCountrySelected.
        logEvent(
            action = MobileInteractionsTracker.Action.CLICK,
            data =
                mutableMapOf(
                    SELECTED_COUNTRY to countrySelectedUserCode,
                    DEFAULT_SELECTED_COUNTRY to defaultSelectedCountryCode,
                ),
        )
    }

    /**
     * The view model calls this from both of its choosing paths, so it fires for default and
     * manual selections alike.
     */
    fun selectCountryAb(countrySelectedUserCode: String) {
        logEvent(
            action = MobileInteractionsTracker.Action.AB,
            data =
                mutableMapOf(
                    SELECTED_COUNTRY to countrySelectedUserCode,
                ),
        )
    }
}
