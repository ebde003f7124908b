/*
 * Adds common app fields to geo tracking data and hands the result to MobileGeoTopicTracker. track
 * copies the caller's map, and the lambda it passes to the tracker builds the final map, adding
 * company id, channel, tcli, app version and selected country code.
 */
package com.ixnerex.whitelabel.services.geo

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileGeoTracker
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.upa.tracker.MobileGeoTopicTracker

object AppMobileGeoTracker : MobileGeoTracker {

    private const val TCLI = "tcli"
    private const val SELECTED_COUNTRY_CODE = "selected_country_code"
    private const val COMPANY_ID = "company_id"
    private const val APPV = "appv"
    private const val CH = "ch"

    override fun track(data: Map<String, String>) {
        MobileGeoTopicTracker.track {
            // Copying first leaves the caller's map unchanged, since buildEventData mutates its
            // argument.
            buildEventData(data.toMutableMap())
        }
    }

    internal fun buildEventData(data: MutableMap<String, String>): MutableMap<String, String> {
        data.putAll(buildCommonData())
        return data
    }

    /**
     * The values are read again on every call; a null country code becomes an empty string, and
     * putAll lets these values replace caller entries with the same keys.
     */
    private fun buildCommonData(): Map<String, String> = mapOf(
            COMPANY_ID to AbstractApplication.instance.applicationServices.brandConfig.companyID,
            CH to "bestday-app",
            TCLI to AbstractApplication.instance.applicationServices.environment.tcli,
            APPV to AndroidUtils.getAppVersion(),
            SELECTED_COUNTRY_CODE to AbstractApplication.instance.applicationServices.environment.countryCode.orEmpty(),
    )
}
