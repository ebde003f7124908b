/*
 * Defines how a Uri is checked and turned into an Android Intent. The three resolveIntent
 * overloads take the uri alone, an explicit UriHandler list, or web view and navigation details.
 * Each can be narrowed by an optional set of NavigationType values, where null means no
 * restriction is passed.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler
import kotlin.text.Regex

interface UriHandlerManager {

    /**
     * Result of every resolveIntent overload. The intent may be null, so callers must check it,
     * and intentionallySkipped is reported alongside it.
     */
    data class ResolveIntentInfo(val intent: Intent?, val intentionallySkipped: Boolean)

    val appDomainRegex: Regex?

    fun canResolveInternally(uri: Uri): Boolean

    fun resolveIntent(uri: Uri, restrictToNavigationTypes: Set<NavigationType>? = null): ResolveIntentInfo

    fun resolveIntent(
        uri: Uri,
        uriHandlers: List<UriHandler>,
        restrictToNavigationTypes: Set<NavigationType>?
    ): ResolveIntentInfo

    fun resolveIntent(
        uri: Uri,
        webViewId: String?,
        navigationType: NavigationType,
        navigationTitle: String?,
        restrictToNavigationTypes: Set<NavigationType>?
    ): ResolveIntentInfo
}
