package com.ixnerex.whitelabel.config.webkit

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.webkit.config.WebBrowserHelper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/** Opens a page outside the app; false when nothing can show it. */
object WebKitBrowserHelper : WebBrowserHelper {
    /**
     * ACTION_VIEW lets the system choose the app; false means none could open it.
     */
    override fun openInBrowser(context: Context, uri: Uri): Boolean =
        AbstractApplication.instance.applicationServices.navigator.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri))
}
