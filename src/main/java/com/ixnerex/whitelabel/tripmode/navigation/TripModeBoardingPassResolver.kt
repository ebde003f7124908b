/*
 * Claims links that contain /app/boardingpass and opens them by starting whatever intent the
 * shared navigator builds from the parsed URI.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeBoardingPassResolver(
    private val navigator: Navigator = AbstractApplication.instance.applicationServices.navigator
) : NavigationResolver {

    override fun canResolve(link: String?, context: Context?): Boolean {
        link?.let { return link.matches(regex) } ?: return false
    }

    override fun navigate(link: String?, context: Context) {
        context.startActivity(navigator.getIntent(context, Uri.parse(link)))
    }

    companion object {
        private val regex = "^(.*)/app/boardingpass(.*)\$".toRegex()
    }
}
