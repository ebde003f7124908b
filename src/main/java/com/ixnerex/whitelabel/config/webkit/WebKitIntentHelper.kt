package com.ixnerex.whitelabel.config.webkit

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.webkit.config.IntentHelper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/** A link followed in a web view opens the app's screen for it, as the app's navigator resolves it. */
object WebKitIntentHelper : IntentHelper {
    /**
     * Null when the navigator resolves no screen; the web view then offers the link to the
     * browser.
     */
    override fun getIntent(context: Context, uri: Uri): Intent? =
        AbstractApplication.instance.applicationServices.navigator.getIntent(context, uri)
}
