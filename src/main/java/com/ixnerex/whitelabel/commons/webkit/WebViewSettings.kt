package com.ixnerex.whitelabel.commons.webkit

import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/** The web views' settings from remote config: the extra cookies every page gets. */
class WebViewSettings(val commonExtraCookies: Map<String, String>? = null) {
    companion object {
        private const val AND_WEBVIEW_SETTINGS = "AND_WEBVIEW_SETTINGS"

        /** The settings under [key], or under AND_WEBVIEW_SETTINGS when null; none set gives empty settings. */
        fun getWebViewSettings(key: String?): WebViewSettings =
            RemoteConfig.getProperty(key ?: AND_WEBVIEW_SETTINGS, WebViewSettings::class.java) ?: WebViewSettings()
    }
}
