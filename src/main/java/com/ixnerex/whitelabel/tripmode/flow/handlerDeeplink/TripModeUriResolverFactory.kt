/*
 * Selects the first registered handler whose canResolve accepts a URI, passing along its stored
 * context. It returns null when none accepts.
 */
package com.ixnerex.whitelabel.tripmode.flow.handlerDeeplink

import android.content.Context
import android.net.Uri

class TripModeUriResolverFactory (private val context: Context) {
    private val resolvers: Set<TripModeUriResolver> = mutableSetOf<TripModeUriResolver>(FlightStatusUriResolver())

    fun getUriResolver(uri: Uri): TripModeUriResolver? {
        return resolvers.firstOrNull { it.canResolve(uri, context) }
    }
}
