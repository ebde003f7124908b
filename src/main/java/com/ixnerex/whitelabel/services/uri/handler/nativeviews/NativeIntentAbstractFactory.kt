/*
 * Resolves customNative URIs by asking each sub-factory, in list order, whether it can handle the
 * URI, and the first one that accepts builds the intent. If none accepts, or the accepting one
 * returns null, a NAVIGATION breadcrumb with the request details is recorded. The navigator's home
 * intent is then returned instead.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

class NativeIntentAbstractFactory(context: Context) : IntentCreator(context), IntentFactory {

    /**
     * Order matters: when both factories can resolve a URI, the one listed first wins.
     */
    private val nativeIntentResolverList: List<NativeIntentFactory> = listOf(
        MyAccountIntentFactory(context),
        InstallWidgetIntentFactory(context)
    )

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent? {

        // Only the first matching factory is tried; if its createIntent returns null, later
        // factories are not consulted and control falls through to the fallback.
        nativeIntentResolverList.firstOrNull { it.canResolve(uri) }?.let { resolver ->
            resolver.createIntent(
                uri,
                navigationType,
                tabId,
                navigationTitle,
                webViewId
            )?.let { intent ->
                return intent
            }
        }

        // Reached only when no intent was returned above.
        AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(
            "NAVIGATION",
            mapOf(
                "error_message" to "Error trying to get Intent for native view",
                "nativeId" to "customNative",
                "uri" to uri.toString(),
                "navigationType" to navigationType,
                "tabId" to tabId,
                "navigationTitle" to navigationTitle
            )
        )
        // Falls back to the home screen instead of leaving the navigation without a destination.
        return AbstractApplication.getInstance().applicationServices.navigator.getHomeIntent(
            context
        )
    }
}
