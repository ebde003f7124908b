package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator

/** The web container: shows the page of its uri argument in a WebView with the app's web settings. */
class WebViewFragment : Fragment() {

    /**
     * Read from the arguments on each access; null without arguments or a URI.
     */
    val uri: Uri?
        get() = arguments?.let { BundleCompat.getParcelable(it, FragmentArgumentCreator.URI, Uri::class.java) }

    /**
     * A new WebView for each view creation; without a uri it stays blank.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { uri?.let { loadWithWebKit(it.toString()) } }
}
