package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.home.domain.AppCountries

/**
 * Resolves the app's links: on one of the app's domains, a path that a handler knows opens its
 * native screen (InternalIntentResolver) and any other path opens in the web container; a link
 * elsewhere goes to the browser.
 */
class UriHandlerManagerImpl(context: Context) : UriHandlerManager {

    /** A path of the app's domains and the native screen that it opens. */
    data class AppUriHandler(
        val path: Regex,
        val nativeId: NativeId,
        val navigationType: NavigationType = NavigationType.PUSH
    ) : UriHandler

    private val internalIntentResolver = InternalIntentResolver(context)

    private val uriHandlers: List<UriHandler> = listOf(
        AppUriHandler(Regex("/app/home/?"), NativeId.NATIVE_HOME),
        AppUriHandler(Regex("/app/tripMode/?"), NativeId.TRIP_MODE),
        AppUriHandler(Regex("/app/(account|widgetInstall)/?"), NativeId.CUSTOM_NATIVE),
        AppUriHandler(Regex("/app/boardingpass/?"), NativeId.BOARDING_PASS),
        AppUriHandler(Regex("(/app)?/flightStatus/?"), NativeId.FLIGHT_STATUS),
        AppUriHandler(Regex("/app/(shifu-products|survey)/?"), NativeId.BOTTOM_SHEET_WEB, NavigationType.MODAL),
        AppUriHandler(Regex("/app/reels/?"), NativeId.REELS, NavigationType.MODAL),
        AppUriHandler(Regex("/app/login/?"), NativeId.LOGIN, NavigationType.MODAL),
        AppUriHandler(Regex("/app/permission/\\w+"), NativeId.PERMISSION, NavigationType.MODAL),
        AppUriHandler(Regex("/app/confirm-account/?"), NativeId.CONFIRM_ACCOUNT, NavigationType.MODAL),
        AppUriHandler(Regex("/app/recover-account/?"), NativeId.RECOVER_ACCOUNT, NavigationType.MODAL),
        AppUriHandler(Regex("/app/rating/?"), NativeId.APP_RATING, NavigationType.MODAL),
    )

    /** Any host on the cookie domains of the app's countries; null until the countries are loaded. */
    override val appDomainRegex: Regex?
        get() = AppCountries.getAllCookiesDomains().takeIf { it.isNotEmpty() }
            ?.let { domains -> Regex("(.+\\.)?(" + domains.joinToString("|") { Regex.escape(it) } + ")") }

    override fun canResolveInternally(uri: Uri): Boolean =
        (uri.scheme == "https" || uri.scheme == "http") && appDomainRegex?.matches(uri.host.orEmpty()) == true

    override fun resolveIntent(uri: Uri, restrictToNavigationTypes: Set<NavigationType>?): UriHandlerManager.ResolveIntentInfo =
        resolveIntent(uri, uriHandlers, restrictToNavigationTypes)

    override fun resolveIntent(
        uri: Uri,
        uriHandlers: List<UriHandler>,
        restrictToNavigationTypes: Set<NavigationType>?
    ): UriHandlerManager.ResolveIntentInfo {
        if (!canResolveInternally(uri)) {
            return UriHandlerManager.ResolveIntentInfo(Intent(Intent.ACTION_VIEW, uri), false)
        }
        val handler = uriHandlers.filterIsInstance<AppUriHandler>().firstOrNull { it.path.matches(uri.path.orEmpty()) }
        val navigationType = navigationTypeFor(handler?.navigationType ?: NavigationType.PUSH, restrictToNavigationTypes)
        val intent = handler?.let {
            internalIntentResolver.createNativeIntent(uri, it.nativeId.alias, navigationType, null, null, null)
        } ?: internalIntentResolver.createWebViewIntent(uri, null, navigationType, null, null)
        return UriHandlerManager.ResolveIntentInfo(intent, false)
    }

    override fun resolveIntent(
        uri: Uri,
        webViewId: String?,
        navigationType: NavigationType,
        navigationTitle: String?,
        restrictToNavigationTypes: Set<NavigationType>?
    ): UriHandlerManager.ResolveIntentInfo = UriHandlerManager.ResolveIntentInfo(
        internalIntentResolver.createWebViewIntent(
            uri, webViewId, navigationTypeFor(navigationType, restrictToNavigationTypes), null, navigationTitle
        ),
        false
    )

    /** A container that allows only some navigation types gets its first one instead of another. */
    private fun navigationTypeFor(wanted: NavigationType, allowed: Set<NavigationType>?): NavigationType =
        if (allowed.isNullOrEmpty() || wanted in allowed) wanted else allowed.first()
}
