package com.ixnerex.whitelabel.services.uri.handler

import android.net.Uri
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/** The arguments every opened fragment reads: its uri, navigation type, title and web view id. */
object FragmentArgumentCreator {
    const val URI = "com.ixnerex.whitelabel.fragment.argument.URI"
    const val NAVIGATION_TYPE = "com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE"
    const val NAVIGATION_TITLE = "com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE"
    const val WEB_VIEW_ID = "com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID"

    fun createFragmentArguments(
        uri: Uri,
        navigationType: NavigationType,
        navigationTitle: String?,
        webViewId: String? = null
    ): Bundle = Bundle().apply {
        putParcelable(URI, uri)
        putString(NAVIGATION_TYPE, navigationType.name)
        navigationTitle?.let { putString(NAVIGATION_TITLE, it) }
        webViewId?.let { putString(WEB_VIEW_ID, it) }
    }
}
