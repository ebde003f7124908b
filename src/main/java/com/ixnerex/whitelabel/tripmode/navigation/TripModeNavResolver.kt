/*
 * Catch-all resolver for trip mode. It claims links coming from its own context. Links containing
 * the GOOGLE_DOMAIN text go to the navigator as deep links. Every other link goes through the URI
 * handler manager, and any intent it resolves is started with home kept in the back stack.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

import java.util.EnumSet

class TripModeNavResolver(private val tripModeContext: Context) : NavigationResolver {

    override fun canResolve(link: String?, context: Context?): Boolean {
        // Claims every link, whatever its text, but only when called with the exact trip mode
        // context instance this resolver was built with; a null link is never claimed.
        return link != null && context == tripModeContext
    }

    override fun navigate(link: String?, context: Context) {
        // This is a substring test anywhere in the link, so a link that only carries that URL
        // inside a query also takes this branch.
        if (link?.contains(GOOGLE_DOMAIN) == true) {
            AbstractApplication.instance.applicationServices.navigator.startWithDeepLink(context, Uri.parse(link))
        } else {
            val nav = AbstractApplication.instance.applicationServices.uriHandlerManager
            // Modal is passed as the preferred navigation type, with push and modal as the allowed
            // set.
            nav.resolveIntent(
                Uri.parse(link),
                "",
                NavigationType.MODAL,
                "",
                EnumSet.of(NavigationType.PUSH, NavigationType.MODAL)
            ).intent?.let { intent ->
                AbstractApplication.instance.applicationServices.navigator.startActivityWithHomeInStack(context, intent) }
        }
    }

    companion object{
        const val GOOGLE_DOMAIN = "https://www.google.com/"
    }

}
