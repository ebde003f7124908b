package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.AppInfo
import com.ixnerex.whitelabel.commons.utils.AndroidUtils

/** The app's version, for the web views. */
object WebKitAppInfo : AppInfo {
    /**
     * Read again on each access.
     */
    override val appVersion: String
        get() = AndroidUtils.getAppVersion()
}
