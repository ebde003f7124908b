/*
 * Supplies the X-ClientInfo header from the client info provider, converted with toString, and
 * never returns null, so the factory always includes it.
 */
package com.ixnerex.whitelabel.commons.imageLoader.headers

import android.content.Context
import com.ixnerex.whitelabel.utils.context.clientInfo.ClientInfoProvider

class ImageXClientInfoTokenHeader(
    private val context: Context,
    private val clientInfoProvider: ClientInfoProvider
) : ImageHeader {

    override fun getHeader(): Pair<String, String> {
        return X_CLIENT_INFO to clientInfoProvider.getClientInfo(context).toString()
    }

    companion object {
        private const val X_CLIENT_INFO = "X-ClientInfo"
    }
}
