package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory
import com.ixnerex.whitelabel.tripmode.flow.TripModeFragment

/** Opens the trip-mode home; the link's query (e.g. a flight to show) reaches the fragment. */
class TripModeIntentFactory(context: Context) : IntentCreator(context), IntentFactory {

    /**
     * Passes every argument on unchanged with TripModeFragment as the target, so the fragment
     * receives the link and can read the flight from its query.
     */
    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent = createIntent(TripModeFragment::class.java, uri, navigationType, tabId, navigationTitle, webViewId)
}
