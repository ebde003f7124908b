/*
 * Abstracts reading a string value by key, with an optional default and optional tracking when the
 * key is not found.
 */
package com.ixnerex.whitelabel.conetentmanager.repository

interface RemoteConfigBridge {
    fun getString(
        key: String,
        defaultValue: String? = null,
        trackExceptionIfNotFound: Boolean = false
    ): String?
}
