package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.account.view.MyAccountFragment
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator

/** Opens my account for its link (/app/account). */
class MyAccountIntentFactory(context: Context) : IntentCreator(context), NativeIntentFactory {

    override fun canResolve(uri: Uri): Boolean = uri.path?.trimEnd('/') == PATH

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent = createIntent(MyAccountFragment::class.java, uri, navigationType, tabId, navigationTitle, webViewId)

    companion object {
        const val PATH = "/app/account"
    }
}
