package com.ixnerex.whitelabel.commons.domain

/** Resolves texts by key for the current country; args are printf arguments. */
interface StringResourcesResolver {
    fun resolveLocale(key: String, vararg args: Any): String
    /**
     * Null where no text exists for the key, unlike resolveLocale.
     */
    fun resolveOptionalLocale(key: String, vararg args: Any): String?
    fun resolveOptionalLocale(keyPrefix: String, portalName: String, vararg args: Any): String?
}
