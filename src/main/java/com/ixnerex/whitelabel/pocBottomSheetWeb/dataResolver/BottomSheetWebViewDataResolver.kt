/*
 * Base for resolvers that claim a deep link when its path matches the regex, and then supply the
 * page url and the json data that page receives.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.dataResolver

import android.content.Context
import android.net.Uri
import com.ixnerex.webkit.extensions.pathMatchesAny

abstract class BottomSheetWebViewDataResolver {

    abstract val regex: Regex

    fun canResolve(uri: Uri) = uri.pathMatchesAny(listOf(regex))

    abstract suspend fun resolveUrl(): String?

    abstract suspend fun getJsonContent(context: Context): String

}
