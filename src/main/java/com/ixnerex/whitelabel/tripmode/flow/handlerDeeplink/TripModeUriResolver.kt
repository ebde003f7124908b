/*
 * Contract for deep link handlers: check whether a link applies, then build the intent to open it.
 */
package com.ixnerex.whitelabel.tripmode.flow.handlerDeeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

interface TripModeUriResolver {
    fun canResolve(link: Uri?, context: Context?): Boolean
    fun createIntent(uri: Uri, context: Context): Intent
}
