// Stand-in for the webkit library's cookie hook (com.ixnerex.webkit.config.CommonCookiesProvider), which
// no registry serves; the members the app's config/webkit/WebKitCommonCookieProvider implements.
package com.ixnerex.webkit.config

import com.ixnerex.webkit.CookieForPaths

interface CommonCookiesProvider {
    val commonCookies: Map<String, String>
    val cookiesForPaths: List<CookieForPaths>
    fun getCommonCookiesTag(): String
}
