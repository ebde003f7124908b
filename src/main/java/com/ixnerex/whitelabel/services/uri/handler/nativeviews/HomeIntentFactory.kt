/*
 * Builds the intent for the native home screen. It tags the incoming URI with a fixed query
 * parameter and reports the tagged URI to two trackers. It then wraps HomeFragment with arguments
 * built from that URI and a fixed web view id, and passes these to the inherited createIntent.
 */
package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.home.newHome.tracker.BenefitsTracker
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import com.ixnerex.whitelabel.home.newHome.view.HomeFragment
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentCreator
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

class HomeIntentFactory(context: Context) : IntentCreator(context), IntentFactory {

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent {
        val modifiedUri = uri.buildUpon()
            .appendQueryParameter(KEY_QUERY_PARAM_NAME, KEY_QUERY_PARAM_VALUE)
            .build()
        // Both trackers receive the tagged URI, so they see the added parameter.
        BenefitsTracker.trackUserAbTestingBranch(modifiedUri)
        HomeTraceTracker.trackUserOpenHomeNative(modifiedUri)
        return createIntent(
            fragmentInfo = FragmentInfo(
                fragmentClass = HomeFragment::class.java,
                fragmentArguments = getBundle(modifiedUri, navigationType, navigationTitle)
            ),
            navigationType = navigationType,
            tabId
        )
    }

    /**
     * The caller's webViewId never reaches this method; every home fragment gets
     * CONFIG_WEB_VIEW_ID.
     */
    private fun getBundle(
        uri: Uri,
        navigationType: NavigationType,
        navigationTitle: String?
    ): Bundle {
        return FragmentArgumentCreator.createFragmentArguments(
            uri = uri,
            navigationType = navigationType,
            navigationTitle = navigationTitle,
            webViewId = CONFIG_WEB_VIEW_ID
        )
    }

    companion object {
        private const val CONFIG_WEB_VIEW_ID = "homeWebviewNativeShifu"
        private const val KEY_QUERY_PARAM_NAME = "test"
        private const val KEY_QUERY_PARAM_VALUE = "newNav"
    }
}
