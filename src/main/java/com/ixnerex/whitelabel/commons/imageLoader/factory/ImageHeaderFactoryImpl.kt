/*
 * Builds the header map for image requests by asking a fixed list of header sources for their
 * pairs. A source that returns null is left out, and the remaining pairs are collected into a map.
 * The sources read their values on each call, so every create reflects the current session, forced
 * social id and client info.
 */
package com.ixnerex.whitelabel.commons.imageLoader.factory

import android.content.Context
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.forcedSocialId.ForcedSocialIdStorage
import com.ixnerex.whitelabel.commons.imageLoader.headers.ImageHeader
import com.ixnerex.whitelabel.commons.imageLoader.headers.ImageXClientInfoTokenHeader
import com.ixnerex.whitelabel.commons.imageLoader.headers.ImageXDespForcedSocialIdHeader
import com.ixnerex.whitelabel.commons.imageLoader.headers.ImageXSessionTokenHeader
import com.ixnerex.whitelabel.utils.context.clientInfo.ClientInfoProvider
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider

class ImageHeaderFactoryImpl(
    context: Context = AbstractApplication.instance.applicationContext,
    userSessionApi: UserSessionApi = UserSessionApi.get(),
    forcedSocialIdStorage: ForcedSocialIdStorage = ForcedSocialIdStorage.create(context),
    clientInfoProvider: ClientInfoProvider = WLClientInfoProvider
) : ImageHeaderFactory {

    /**
     * The list is built once at construction, so it captures the dependencies passed in here,
     * while the header values themselves are read anew on each create call.
     */
    private val headers: List<ImageHeader> = listOf(
        ImageXSessionTokenHeader(userSessionApi),
        ImageXDespForcedSocialIdHeader(forcedSocialIdStorage),
        ImageXClientInfoTokenHeader(context, clientInfoProvider)
    )

    override fun create(): Map<String, String> {
        // toMap keeps the last pair for a repeated name, though the three names used here are all
        // different.
        return headers
            .mapNotNull { it.getHeader() }
            .toMap()
    }
}
