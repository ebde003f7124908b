// Stand-in for the sign-in SDK's environment settings
// (com.ixnerex.whitelabel.auth.api.config.Environment), which no registry serves; the members the
// app's AuthInitializer.AuthEnvironment implements.
package com.ixnerex.whitelabel.auth.api.config

interface Environment {
    fun getClientInfo(): String
    fun getExtraHeaders(): Map<String, String>?
    fun getLanguage(): String
    fun getSite(): String
    fun getUow(): String
    fun getCompanyId(): String
    fun getLoginCompanyId(): String
    fun getDomain(): String
    fun getUserAgent(): String
    fun getUpaId(): String
    fun getAppVersion(): String
    fun getChannel(): String
    fun getFacebookId(): String
}
