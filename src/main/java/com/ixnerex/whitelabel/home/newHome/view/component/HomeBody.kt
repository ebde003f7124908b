/*
 * Hosts a web fragment inside Compose. A FragmentContainerView gets a remembered id, and a
 * fragment from HomeWebViewFactory is put into that id through the activity's fragment manager.
 * scrollChange is handed to the fragment.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.home.newHome.factory.HomeWebViewFactory

@Composable
internal fun HomeBody(
    activity: FragmentActivity?,
    uri: Uri,
    webViewId: String?,
    userLogged: Boolean,
    scrollChange: (scroll: ScrollModel) -> Unit,
) {

    // rememberSaveable keeps the same id across recomposition and saved-state restore, so the
    // container and the transaction below keep pointing at the same view.
    val viewId = rememberSaveable {
        createViewId()
    }

    // Re-creates the web fragment in the container whenever the login state changes
    LaunchedEffect(key1 = userLogged) {
        // If activity is null, the chain stops and the container stays empty.
        // commitNowAllowingStateLoss runs the transaction at once, even after state has been
        // saved.
        activity?.supportFragmentManager?.beginTransaction()
            ?.apply {
                // replace removes any fragment already in the container, so a login change swaps
                // the fragment instead of stacking a second one.
                replace(
                    viewId.value,
                    HomeWebViewFactory.create(
                        uri = uri.toString(),
                        webViewId = webViewId,
                        scrollChange = scrollChange
                    )
                )
            }?.commitNowAllowingStateLoss()
    }

    AndroidView(
        factory = { context ->
            FragmentContainerView(context).apply {
                // This id must equal the one given to replace, because the fragment manager uses
                // it to find where to place the fragment's view.
                id = viewId.value
            }
        },
        modifier = Modifier
            .background(color = Color.White)
            .fillMaxSize()
    )
}
