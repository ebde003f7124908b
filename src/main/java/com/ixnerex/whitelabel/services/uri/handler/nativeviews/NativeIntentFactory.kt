package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.net.Uri
import com.ixnerex.whitelabel.services.uri.handler.IntentFactory

/** An IntentFactory for one native screen, which says which uris it opens. */
interface NativeIntentFactory : IntentFactory {
    fun canResolve(uri: Uri): Boolean
}
