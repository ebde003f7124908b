/*
 * Claims links whose text contains /flightStatus and hands them to the shared navigator as deep
 * links.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeFlightStatusResolver(
    private val navigator: Navigator = AbstractApplication.instance.applicationServices.navigator
) : NavigationResolver {

    override fun canResolve(link: String?, context: Context?): Boolean {
        link?.let { return link.matches(regex) } ?: return false
    }

    override fun navigate(link: String?, context: Context) {
        // A null link starts nothing.
        link?.let { navigator.startWithDeepLink(context, Uri.parse(it)) }
    }

    companion object {
        /**
         * The match is case-sensitive. For example, /app/flightStatus?f=1 is claimed, but
         * /app/flightstatus?f=1 is not.
         */
        private val regex = "^(.*)/(flightStatus)(.*)\$".toRegex()
    }
}
