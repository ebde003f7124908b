/*
 * Handles homeProduct links by delegating to SearchBoxIntentFactory. Every argument is forwarded
 * except tabId, which is always sent as null.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

class SearchIntentAbstractFactory(context: Context) : IntentCreator(context), IntentFactory {

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent? {
        // A new factory is created on each call, using this instance's context.
        val searchIntentFactory: IntentFactory = SearchBoxIntentFactory(context)
        return searchIntentFactory.createIntent(
            uri = uri,
            navigationType = navigationType,
            tabId = null, // the tab id is not forwarded to the search box
            navigationTitle = navigationTitle,
            webViewId = webViewId
        )
    }
}
