/*
 * Not an activity but an object building the intent that opens the reels link as a modal web view
 * in the shared fragment container.
 */
package com.ixnerex.whitelabel.reels.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentInfo
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator

/** The reels link's screen: its page in the web container. */
object ReelsActivity {
    /**
     * The same MODAL type goes to both the fragment's arguments and the container, so both treat
     * the screen as modal.
     */
    fun getIntent(context: Context, uri: Uri): Intent = FragmentContainerActivity.getIntent(
        context,
        FragmentInfo(WebViewFragment::class.java, FragmentArgumentCreator.createFragmentArguments(uri, NavigationType.MODAL, null)),
        NavigationType.MODAL,
        null
    )
}
