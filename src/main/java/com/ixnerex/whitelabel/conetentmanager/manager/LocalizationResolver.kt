/*
 * Turns placeholders in a content string into localized text; the key is only used for error
 * reporting.
 */
package com.ixnerex.whitelabel.conetentmanager.manager

interface LocalizationResolver {
    fun resolveLocalization(string: String, key: String): String
}
