package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.RemoteConfig as AppRemoteConfig

/** The web views read the app's remote config. */
object WebKitRemoteConfig : RemoteConfig {
    /**
     * Same store as the app; absent keys give null.
     */
    override fun getString(key: String): String? = AppRemoteConfig.getString(key)
}
