package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo

/** Builds the intent that opens a fragment in the app's container activity. */
open class IntentCreator(protected val context: Context) {

    fun createIntent(fragmentInfo: FragmentInfo, navigationType: NavigationType, tabId: String?): Intent =
        FragmentContainerActivity.getIntent(context, fragmentInfo, navigationType, tabId)

    /** The intent that opens [fragmentClass] with the link's arguments. */
    fun createIntent(
        fragmentClass: Class<out Fragment>,
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent = createIntent(
        FragmentInfo(fragmentClass, FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle, webViewId)),
        navigationType,
        tabId
    )
}
