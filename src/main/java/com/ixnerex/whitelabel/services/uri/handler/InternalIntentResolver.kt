/*
 * Builds the Intent for a deep-link URI, either for a native screen chosen by its nativeId alias
 * or for a web view hosted in a fragment. createNativeIntent resolves the alias through
 * NativeId.fromAlias. It then hands the URI to one of several per-feature factories, which also
 * receive the navigation type, tab, title and web view id, or it asks an activity for its intent
 * using only the context and the URI. createWebViewIntent builds fragment arguments, adds the web
 * view id when one is given, and passes a FragmentInfo to the inherited createIntent together with
 * the navigation type and tab. A null result from createNativeIntent means no native screen was
 * built for the URI.
 */
package com.ixnerex.whitelabel.services.uri.handler

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity
import com.ixnerex.whitelabel.app.ui.LoginTransparentActivity
import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity
import com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.pocBottomSheetWeb.BottomSheetWebActivity
import com.ixnerex.whitelabel.reels.view.ReelsActivity
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.HomeIntentFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.NativeIntentAbstractFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.SearchIntentAbstractFactory
import com.ixnerex.whitelabel.services.uri.handler.nativeviews.TripModeIntentFactory
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.BoardingPassActivity
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.FlightStatusActivity
import com.ixnerex.whitelabel.tripmode.flow.handlerDeeplink.TripModeUriResolverFactory

/**
 * Each branch below builds its intent from the context held by IntentCreator.
 */
class InternalIntentResolver(context: Context) : IntentCreator(context) {

    /**
     * Returns null when fromAlias rejects the alias, because the safe call skips the whole when
     * block. It also returns null when the chosen factory or resolver yields no intent.
     */
    fun createNativeIntent(
        uri: Uri,
        nativeId: String,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent? =
        NativeId.fromAlias(nativeId)?.run {
            // Known ids with no branch here, NOTIFICATIONS and ENROLLMENT, fall to the else branch
            // and also produce null.
            when (this) {
                // The custom-native factory tries its own sub-factories in order and falls back to
                // the home intent when none of them produces one.
                NativeId.CUSTOM_NATIVE -> NativeIntentAbstractFactory(context).createIntent(
                    uri,
                    navigationType,
                    tabId,
                    navigationTitle,
                    webViewId
                )

                // homeProduct goes to the search factory, which drops tabId before delegating.
                NativeId.HOME_PRODUCT -> SearchIntentAbstractFactory(context).createIntent(
                    uri,
                    navigationType,
                    tabId,
                    navigationTitle,
                    webViewId
                )

                // The home factory tags the URI with an extra query parameter before building the
                // HomeFragment intent.
                NativeId.NATIVE_HOME -> HomeIntentFactory(context).createIntent(
                    uri,
                    navigationType,
                    tabId,
                    navigationTitle,
                    webViewId
                )

                NativeId.TRIP_MODE -> {
                    // The trip mode manager is checked on every call, so the same URI can lead to
                    // different screens depending on its current state.
                    if (AbstractApplication.getInstance()
                            .applicationServices.tripModeManager.canTripModeBeShown()
                    ) {
                        TripModeIntentFactory(context).createIntent(
                            uri,
                            navigationType,
                            tabId,
                            navigationTitle,
                            webViewId
                        )
                    } else {
                        // The resolver is chosen from the URI itself; when no resolver matches,
                        // the safe call makes this branch return null.
                        TripModeUriResolverFactory(context).getUriResolver(uri)
                            ?.createIntent(uri, context)
                    }
                }

                // Only this branch passes the URI as a string rather than as a Uri.
                NativeId.LOGIN -> LoginTransparentActivity.getIntent(context, uri.toString())
                NativeId.PERMISSION -> PermissionTransparentActivity.getIntent(
                    context,
                    uri,
                    "webview"
                )

                NativeId.CONFIRM_ACCOUNT -> ConfirmAccountTransparentActivity.getIntent(
                    context,
                    uri
                )

                NativeId.RECOVER_ACCOUNT -> RecoverAccountTransparentActivity.getIntent(
                    context,
                    uri
                )

                // The URI is ignored here; every app rating link opens the same screen.
                NativeId.APP_RATING -> AppReviewTransparentActivity.getIntent(context)

                NativeId.REELS -> ReelsActivity.getIntent(context, uri)

                NativeId.FLIGHT_STATUS -> FlightStatusActivity.getIntent(context, uri)
                NativeId.BOARDING_PASS -> BoardingPassActivity.getIntent(context, uri)
                NativeId.BOTTOM_SHEET_WEB -> BottomSheetWebActivity.getIntent(context, uri)
                else -> null
            }
        }

    /**
     * Picks the fragment class for webViewId, then delegates to the private overload that holds
     * the argument-building logic.
     */
    fun createWebViewIntent(
        uri: Uri,
        webViewId: String?,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?
    ): Intent = createWebViewIntent(
        getWebViewFragmentClass(webViewId),
        uri,
        webViewId,
        navigationType,
        tabId,
        navigationTitle
    )

    private fun createWebViewIntent(
        fragmentClass: Class<out Fragment>,
        uri: Uri,
        webViewId: String?,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?
    ): Intent =
        FragmentArgumentCreator.createFragmentArguments(uri, navigationType, navigationTitle).apply {
            // Null, empty and whitespace-only ids such as " " are skipped, so the fragment
            // receives no web view id entry at all rather than a blank one.
            if (!webViewId.isNullOrBlank()) {
                putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", webViewId)
            }
        }.let { createIntent(FragmentInfo(fragmentClass, it), navigationType, tabId) }

    /**
     * webViewId is not read; every input returns WebViewFragment.
     */
    private fun getWebViewFragmentClass(
        webViewId: String?
    ): Class<out Fragment> =
        WebViewFragment::class.java
}
