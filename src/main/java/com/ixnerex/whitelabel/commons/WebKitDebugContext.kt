package com.ixnerex.whitelabel.commons

import com.ixnerex.webkit.config.DebugConfig

/** The web views' debug settings outside production: the cookies a tester set for every page (none until set). */
object WebKitDebugContext : DebugConfig {
    /**
     * Null means no debug cookies; assigning a map replaces the earlier one.
     */
    override var customDebugCookies: Map<String, String>? = null
}
