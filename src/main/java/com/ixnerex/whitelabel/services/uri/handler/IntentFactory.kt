package com.ixnerex.whitelabel.services.uri.handler

import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

/** Builds the intent that opens a uri's screen; null when it can't. */
interface IntentFactory {
    fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent?
}
