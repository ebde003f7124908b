package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.UserAgentGenerator
import com.ixnerex.whitelabel.commons.utils.UserAgent

/** The web views send the app's user agent. */
object WebKitUserAgentGenerator : UserAgentGenerator {
    /**
     * Built again on each call, so a debug agent set later is used.
     */
    override fun getUserAgent(): String = UserAgent.buildUserAgent()
}
