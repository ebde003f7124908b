/*
 * Adds the forced social id header only when storage holds a value, reading storage on every call
 * so a changed id applies to later maps.
 */
package com.ixnerex.whitelabel.commons.imageLoader.headers

import com.ixnerex.whitelabel.commons.forcedSocialId.ForcedSocialIdStorage

class ImageXDespForcedSocialIdHeader(private val forcedSocialIdStorage: ForcedSocialIdStorage)  :
    ImageHeader {

    override fun getHeader(): Pair<String, String>? {
        val forcedSocialId = forcedSocialIdStorage.get()
        return forcedSocialId?.let { X_DESP_FORCE_SOCIAL_ID to forcedSocialId }
    }

    companion object {
        private const val X_DESP_FORCE_SOCIAL_ID = "xdesp-force-social-id"
    }
}
