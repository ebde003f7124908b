/*
 * Handles tel links by opening the phone dialer: canResolve checks the scheme and navigate builds
 * the dial intent.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * [TelephoneResolver] Esta clases define el manejo de links con scheme TEL, para realizar llamadas telefonicas
 */
object TelephoneResolver : NavigationResolver {
    private const val TEL_SCHEME = "tel"
    private const val ERROR_MESSAGE = "TelephoneResolver :: could not parse link to URI"

    override fun canResolve(link: String?, context: Context?): Boolean {
        return try {
            // The scheme comparison is exact, so "tel:123" matches but "TEL:123" does not; any
            // exception while parsing is logged as a warning and counts as not resolvable.
            Uri.parse(link).scheme == TEL_SCHEME
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                ERROR_MESSAGE, e
            )
            false
        }
    }

    override fun navigate(link: String?, context: Context) {
        link?.let {
            // ACTION_DIAL fills in the dialer without placing the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(it))
            context.startActivity(intent)
        }
    }
}
