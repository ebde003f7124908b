/*
 * Creates the fragment for the home's web body, with the page uri and an optional view id in its
 * arguments and a scroll handler set on the instance. When its view is created, the fragment makes
 * a WebView, tags it with the id, forwards every scroll change to the handler and loads the uri.
 */
package com.ixnerex.whitelabel.home.newHome.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.commons.webkit.loadWithWebKit
import com.ixnerex.whitelabel.commons.webkit.scroll.WebViewHandlerScroll
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel

/** Builds the web body of the native home: the home's web page with the app's web settings, reporting its scroll. */
object HomeWebViewFactory {
    fun create(uri: String, webViewId: String?, scrollChange: (ScrollModel) -> Unit): Fragment =
        HomeWebViewFragment().apply {
            arguments = bundleOf(URI to uri, WEB_VIEW_ID to webViewId)
            // The handler lives only on this instance, not in the arguments. A fragment recreated
            // by the system therefore has none, and its scroll changes are dropped.
            onScrollChange = WebViewScrollHandlerFactory.create(scrollChange)
        }

    internal const val URI = "uri"
    internal const val WEB_VIEW_ID = "webViewId"
}

class HomeWebViewFragment : Fragment() {
    internal var onScrollChange: WebViewHandlerScroll.WebViewOnScrollChange? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            tag = arguments?.getString(HomeWebViewFactory.WEB_VIEW_ID)
            setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChange?.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
            }
            arguments?.getString(HomeWebViewFactory.URI)?.let { loadWithWebKit(it) }
        }
}
