// Stand-in for the sign-in SDK's text hook (com.ixnerex.whitelabel.auth.api.config.StringAuthResolver),
// which no registry serves; the members the app's AuthInitializer implements.
package com.ixnerex.whitelabel.auth.api.config

interface StringAuthResolver {
    fun resolveLocale(key: String): String
    fun contentManagerLocalizeResolver(key: String): String?
}
