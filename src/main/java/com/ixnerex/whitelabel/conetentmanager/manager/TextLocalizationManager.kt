/*
 * Loads localized strings and looks up the text for a given key.
 */
package com.ixnerex.whitelabel.conetentmanager.manager

interface TextLocalizationManager {
    suspend fun loadLocalizations()
    fun localize(key: String): String
}
