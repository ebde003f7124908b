package com.ixnerex.whitelabel.conetentmanager.search

/**
 * Lets callers resolve a component's URL without knowing where files live.
 */
interface FileLocator {
    suspend fun getComponentUrl(
        featurePath: String?,
        filename: String?,
        fileExtension: String?,
        language: String?,
        country: String?
    ): String?
}
