/*
 * Claims travel-video links that carry a reels parameter and starts the intent the shared
 * navigator builds for them.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeReelsResolver : NavigationResolver {
    override fun canResolve(link: String?, context: Context?): Boolean {
        link?.let { return link.matches(regex) } ?: return false
    }

    override fun navigate(link: String?, context: Context) {
        context.startActivity(
            AbstractApplication.instance.applicationServices.navigator.getIntent(
                context, Uri.parse(link)
            )
        )
    }
    companion object {
        /**
         * Requires the videos-de-viaje path followed somewhere later by reels=. For example,
         * ...videos-de-viaje?reels=5 matches and ...videos-de-viaje?id=5 does not.
         */
        private val regex = "^(.*)app/videos-de-viaje?(.*)reels=(.*)\$".toRegex()
    }
}
